/*
 * A TextView whose onTouchEvent always returns false, so it never consumes touch events.
 */
package app.resource;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

public class NoTouchTextView extends TextView {
    public NoTouchTextView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
