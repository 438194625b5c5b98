/*
 * Callback that AmbientLightDrawable.setListener passes along with a hide request. When a() runs
 * and effect.u() is true, it clears the 2 and 1 view flags on the drawable's view, the same pair
 * that AmbientLightDrawable.refreshView applies.
 */
package app.effect;

import android.view.View;

import app.platform.ViewEffectFlags;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.a_2;

public class ListenerAdapter implements a_2.a_3 {
    public final AmbientLightDrawable drawable;
    public final AmbientLightEffect effect;

    public ListenerAdapter(AmbientLightDrawable drawable, AmbientLightEffect ambientLightEffect) {
        this.drawable = drawable;
        this.effect = ambientLightEffect;
    }

    public static void refreshView(View view) {
        ViewEffectFlags.clear(view, 2, 1);
    }

    @Override
    public void a() {
        if (effect.u()) {
            drawable.applyToView(ListenerAdapter::refreshView);
        }
    }
}
