/*
 * Image button used as the toolbar's navigation control; its constructor sets its content
 * description to what u_2.s returns for ToolbarStrings.navigationDescription.
 */
package app.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.torviria.core.utils.u_2;

import toolbarcore.ToolbarStrings;

public class NavigationButton extends ImageButton {
    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setContentDescription(u_2.s(mContext, ToolbarStrings.navigationDescription));
    }
}
