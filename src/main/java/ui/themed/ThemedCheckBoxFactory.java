/*
 * Factory whose createView builds a ThemedCheckBox for the given context and type; the constructor
 * just passes its arguments to ViewFactory.
 */
package ui.themed;

import android.content.Context;
import android.view.View;

public class ThemedCheckBoxFactory extends ViewFactory {
    public ThemedCheckBoxFactory(Context context, int type) {
        super(context, type);
    }

    @Override
    public View createView(Context context, int type) {
        return new ThemedCheckBox(context, type);
    }
}
