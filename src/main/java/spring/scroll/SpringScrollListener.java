/*
 * Declares five callbacks, for start, progress, scroll positions with deltas, end and cancel, that
 * implementers receive.
 */
package spring.scroll;

import android.view.View;

public interface SpringScrollListener {

    void onSpringCancel();

    void onSpringEnd();

    void onSpringProgress(float progress);

    void onSpringScroll(View view, int scrollX, int scrollY, int deltaX, int deltaY);

    void onSpringStart();
}
