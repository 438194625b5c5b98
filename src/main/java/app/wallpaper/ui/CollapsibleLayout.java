/*
 * LinearLayout base that declares an expand and collapse contract: subclasses report their state
 * with isExpanded, switch it with toggle and take their content view through attachContent.
 */
package app.wallpaper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class CollapsibleLayout extends LinearLayout {

    public CollapsibleLayout(Context context) {
        super(context);
    }

    public CollapsibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract boolean isExpanded();

    public abstract void toggle();

    public abstract void attachContent(View view);
}
