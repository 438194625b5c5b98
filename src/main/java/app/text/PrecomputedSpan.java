/*
 * Holds a value snapshot of PrecomputedText.Params. The constructor copies the paint, text
 * direction, break strategy and hyphenation frequency, and keeps the source object as well.
 * sameMetrics compares everything that affects measurement except direction, and equals adds
 * direction on top, so two Params can share metrics yet not be equal. hashCode uses a subset of
 * the fields equals compares, so equal objects always get equal hashes.
 */
package app.text;

import android.text.PrecomputedText;
import android.text.Spannable;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public abstract class PrecomputedSpan implements Spannable {

    public static final class Params {
        public final int breakStrategy;
        /**
         * Kept as received; the comparisons and hash use only the copied fields.
         */
        public final PrecomputedText.Params params;
        public final int hyphenationFrequency;
        public final TextPaint textPaint;
        public final TextDirectionHeuristic textDirection;

        public Params(PrecomputedText.Params params) {
            textPaint = params.getTextPaint();
            textDirection = params.getTextDirection();
            breakStrategy = params.getBreakStrategy();
            hyphenationFrequency = params.getHyphenationFrequency();
            this.params = params;
        }

        /**
         * Checks break strategy, hyphenation frequency, and then paint size, scale, skew, letter
         * spacing, font features, flags, locales and typeface, returning false at the first
         * difference. TextUtils.equals treats two null feature strings as equal. For the typeface,
         * both null passes and a null on this side only fails; otherwise equals decides.
         */
        public boolean sameMetrics(Params obj) {
            if (breakStrategy != obj.breakStrategy()) {
                return false;
            } else if (hyphenationFrequency != obj.hyphenationFrequency()) {
                return false;
            } else if (textPaint.getTextSize() != obj.textPaint().getTextSize()) {
                return false;
            } else if (textPaint.getTextScaleX() != obj.textPaint().getTextScaleX()) {
                return false;
            } else if (textPaint.getTextSkewX() != obj.textPaint().getTextSkewX()) {
                return false;
            } else if (textPaint.getLetterSpacing() != obj.textPaint().getLetterSpacing()) {
                return false;
            } else if (!TextUtils.equals(textPaint.getFontFeatureSettings(), obj.textPaint().getFontFeatureSettings())) {
                return false;
            } else if (textPaint.getFlags() != obj.textPaint().getFlags()) {
                return false;
            } else if (!textPaint.getTextLocales().equals(obj.textPaint().getTextLocales())) {
                return false;
            } else if (textPaint.getTypeface() == null) {
                if (obj.textPaint().getTypeface() != null) {
                    return false;
                }
            } else if (!textPaint.getTypeface().equals(obj.textPaint().getTypeface())) {
                return false;
            }
            return true;
        }

        public int breakStrategy() {
            return this.breakStrategy;
        }

        public int hyphenationFrequency() {
            return this.hyphenationFrequency;
        }

        public TextDirectionHeuristic textDirection() {
            return this.textDirection;
        }

        public TextPaint textPaint() {
            return this.textPaint;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Params)) {
                return false;
            }
            Params params = (Params) obj;
            // Text direction is compared with ==, so two distinct heuristic objects never match,
            // even if they behave alike.
            return sameMetrics(params) && textDirection == params.textDirection();
        }

        @Override
        public int hashCode() {
            // Leaves out font feature settings, which equals does check; omitting a compared field
            // keeps equal objects at equal hashes, whereas adding a field that equals ignores
            // would not.
            return Objects.hash(textPaint.getTextSize(), textPaint.getTextScaleX(), textPaint.getTextSkewX(), textPaint.getLetterSpacing(), textPaint.getFlags(), textPaint.getTextLocales(), textPaint.getTypeface(), textDirection, breakStrategy, hyphenationFrequency);
        }

        /**
         * Also prints elegant text height and font variation settings, which neither equals nor
         * hashCode looks at.
         */
        @Override
        public String toString() {
            String textSize = "textSize=" + textPaint.getTextSize();
            String textScaleX = ", textScaleX=" + textPaint.getTextScaleX();
            String textSkewX = ", textSkewX=" + textPaint.getTextSkewX();
            String letterSpacing = ", letterSpacing=" + textPaint.getLetterSpacing();
            String elegantTextHeight = ", elegantTextHeight=" + textPaint.isElegantTextHeight();
            String textLocale = ", textLocale=" + textPaint.getTextLocales();
            String typeface = ", typeface=" + textPaint.getTypeface();
            String variationSettings = ", variationSettings=" + textPaint.getFontVariationSettings();
            String textDir = ", textDir=" + textDirection;
            String breakStrategyText = ", breakStrategy=" + breakStrategy;
            String hyphenationFrequencyText = ", hyphenationFrequency=" + hyphenationFrequency;
            return "{" + textSize + textScaleX + textSkewX + letterSpacing + elegantTextHeight + textLocale + typeface
                    + variationSettings + textDir + breakStrategyText + hyphenationFrequencyText + "}";
        }
    }
}
