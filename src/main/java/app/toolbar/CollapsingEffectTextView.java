/*
 * Text view that can draw a TextEffectHolder under its text. The holder is created only when
 * toolbar.A() is true at construction. It draws before the normal text pass and takes the effect
 * start index that setPerTextEffectValidStart forwards.
 */
package app.toolbar;

import android.content.Context;
import android.graphics.Canvas;

import com.torviria.widget.toolbar.VToolbar;

public abstract class CollapsingEffectTextView extends FontLimitedTextView {
    public VToolbar toolbar;

    public Object textEffect;

    public CollapsingEffectTextView(Context context, VToolbar toolbar) {
        super(context);
        this.toolbar = toolbar;
        if (toolbar.A()) {
            textEffect = new TextEffectHolder(this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (toolbar.A() && textEffect != null && textEffect instanceof TextEffectHolder) {
            ((TextEffectHolder) textEffect).onDraw(canvas);
        }
        // The effect is drawn first, so the text paints over it.
        super.onDraw(canvas);
    }

    public void setPerTextEffectValidStart(int validStart){
        if (textEffect != null && textEffect instanceof TextEffectHolder) {
            ((TextEffectHolder) textEffect).setEffectValidStart(validStart);
        }
    }

}
