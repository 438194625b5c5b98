// Stand-in for the vendor UI kit's view attribute record: the resources applied to one view.
package com.torviria.resmap.attr;

import android.view.View;

import java.lang.ref.WeakReference;

public class BaseViewAttr {
    /**
     * Weak, so that the record does not keep its view alive.
     */
    private final WeakReference<View> view;

    public BaseViewAttr(View view) {
        this.view = new WeakReference<>(view);
    }

    public View getView() {
        return view.get();
    }
}
