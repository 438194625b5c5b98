/*
 * Turns a byte count into a short number and a localized unit, then wraps the text for
 * right-to-left locales. formatFileSize divides by sizeUnit while the value exceeds 900, chooses
 * the number of decimals from the remaining magnitude and the flags, and can round the result back
 * to a byte total. getFileSizeText joins the number and unit through a resource format and passes
 * the result to wrapRtl.
 */
package app.imagecache;

import android.content.Context;
import android.content.res.Resources;
import android.text.BidiFormatter;
import android.text.TextUtils;

import com.vivo.moodcube.R;

import java.util.Locale;

public abstract class FileSizeUtils {


    public static long sizeUnit = 1000;

    public static String wrapRtl(Context context, String size) {
        Locale locale = context.getResources().getConfiguration().locale;
        // 1 为从右到左的布局方向
        if (TextUtils.getLayoutDirectionFromLocale(locale) == 1) {
            return BidiFormatter.getInstance(true).unicodeWrap(size);
        }
        return size;
    }

    public static FormattedSize formatFileSize(Resources resources, long bytes, int flags) {
        long unit = sizeUnit;
        // Scaling works on the magnitude and the sign is restored before formatting, so -2,000
        // bytes prints as "-2.00" with the kilobyte unit.
        boolean isNegative = bytes < 0;
        float result = isNegative ? -bytes : bytes;
        int suffix = R.string.byteShort;
        long mult = 1;
        // Because the threshold is 900, a value moves to the next unit before it reaches a full
        // unit: 950 bytes becomes 0.95 KB and prints as "0.95".
        if (result > 900.0f) {
            suffix = R.string.kilobyteShort;
            mult = unit;
            result /= (float) unit;
        }
        if (result > 900.0f) {
            suffix = R.string.megabyteShort;
            mult = unit * unit;
            result /= (float) unit;
        }
        if (result > 900.0f) {
            suffix = R.string.gigabyteShort;
            mult = unit * unit * unit;
            result /= (float) unit;
        }
        if (result > 900.0f) {
            suffix = R.string.terabyteShort;
            mult = unit * unit * unit * unit;
            result /= (float) unit;
        }
        if (result > 900.0f) {
            suffix = R.string.petabyteShort;
            mult = unit * unit * unit * unit * unit;
            result /= (float) unit;
        }
        int fractionDigits = 0;
        String pattern = "%.0f";
        // Plain bytes print without decimals. Scaled values below 1 get two decimals. From 1 up to
        // 10, flag bit 1 picks one decimal instead of two. From 10 up to 100 there are two
        // decimals unless bit 1 is set, in which case none. Example: 15,300 bytes prints "15" with
        // bit 1 set and "15.30" without it.
        if (mult != 1) {
            if (result < 1.0f) {
                pattern = "%.2f";
                fractionDigits = 2;
            } else if (result < 10.0f) {
                if ((flags & 1) != 0) {
                    pattern = "%.1f";
                    fractionDigits = 1;
                } else {
                    pattern = "%.2f";
                    fractionDigits = 2;
                }
            } else if (result < 100.0f) {
                if ((flags & 1) == 0) {
                    pattern = "%.2f";
                    fractionDigits = 2;
                }
            }
        }
        if (isNegative) {
            result = -result;
        }
        String value = String.format(pattern, result);
        long totalBytes = 0;
        // Flag bit 2 asks for totalBytes: the shown value is rounded to the chosen decimals and
        // scaled back by mult. For example, 1,234,567 bytes with flags 2 gives 1.23 MB and a total
        // of 1,230,000. Without the flag the total stays 0.
        if ((flags & 2) != 0) {
            int pow10 = 1;
            for (int i4 = 0; i4 < fractionDigits; i4++) {
                pow10 *= 10;
            }
            totalBytes = (mult * ((long) Math.round(result * ((float) pow10)))) / pow10;
        }
        return new FormattedSize(value, resources.getString(suffix), totalBytes);
    }

    public static String getFileSizeText(Context context, long bytes) {
        if (context == null) {
            return "";
        }
        FormattedSize formattedSize = formatFileSize(context.getResources(), bytes, 1);
        return wrapRtl(context, context.getString(R.string.fileSizeSuffix, formattedSize.text, formattedSize.unit));
    }

    public static class FormattedSize {
        public final String text;
        public final String unit;
        public final long value;

        public FormattedSize(String str, String str2, long j) {
            this.text = str;
            this.unit = str2;
            this.value = j;
        }
    }
}
