/*
 * Context-only factory that creates a ThemedCheckedView using the style returned by
 * DialogUtils.getDialogStyle.
 */
package ui.themed;

import android.content.Context;
import android.view.View;

public class ThemedViewFactory extends ContextViewFactory {
    public ThemedViewFactory(Context context) {
        super(context);
    }

    @Override // ui.themed.ContextViewFactory
    public View createView(Context context) {
        return new ThemedCheckedView(context, DialogUtils.getDialogStyle());
    }
}
