// Stand-in for the light-effect library's animation switch: effects run only while the system's animator duration scale is not 0.
package support;

import android.animation.ValueAnimator;

public final class SpringSwitch {
    private static final SpringSwitch INSTANCE = new SpringSwitch();

    private SpringSwitch() {
    }

    public static SpringSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return ValueAnimator.areAnimatorsEnabled();
    }
}
