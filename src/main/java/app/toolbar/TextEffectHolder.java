/*
 * Holds a TextView together with two optional text-effect helpers that are set from outside. It
 * forwards drawing to whichever helpers are set and passes the valid start position to the
 * per-character generate effect.
 */
package app.toolbar;

import android.graphics.Canvas;
import android.widget.TextView;

import com.torviria.widget.motiontext.helper.GenerateTextEffectHelper;
import com.torviria.widget.motiontext.helper.ReplaceTextEffectHelper;

public class TextEffectHolder {
    public TextView textView;
    public GenerateTextEffectHelper generateEffectHelper;
    public ReplaceTextEffectHelper replaceEffectHelper;

    public TextEffectHolder(TextView textView) {
        this.textView = textView;
    }

    /**
     * Draws the generate effect before the replace effect, skipping any helper that is null.
     */
    public void onDraw(Canvas canvas) {
        if (generateEffectHelper != null) {
            generateEffectHelper.onDraw(canvas);
        }
        if (replaceEffectHelper != null) {
            replaceEffectHelper.onDraw(canvas);
        }
    }

    /**
     * 逐字出现动效：更新有效的起始位置
     */
    public void setEffectValidStart(int start) {
        if (generateEffectHelper != null) {
            generateEffectHelper.setPerTextEffectValidStart(start);
        }
    }
}
