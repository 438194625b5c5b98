// Stand-in for the light-effect library's short-named holder of the ambient layer's listener: a_2.a_3 is AmbientLightLayer.AnimationEndListener under its short name.
package com.vivo.systemlighteffect.ambientlight;

public final class a_2 {
    private a_2() {
    }

    /**
     * An end listener whose callback is named a(); it can be passed wherever an
     * AmbientLightLayer.AnimationEndListener is taken.
     */
    public interface a_3 extends AmbientLightLayer.AnimationEndListener {
        void a();

        @Override
        default void onAnimationEnd() {
            a();
        }
    }
}
