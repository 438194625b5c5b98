// Stand-in for the vendor UI kit's attribute parser: keeps one attribute record per view.
package com.torviria.resmap.attr;

import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public final class ParserUtil {
    private static final Map<View, BaseViewAttr> ATTRS = new WeakHashMap<>();

    private ParserUtil() {
    }

    /**
     * The view's record, a TextViewAttr for a TextView.
     */
    public static BaseViewAttr getOrCreateViewAttr(View view) {
        synchronized (ATTRS) {
            return ATTRS.computeIfAbsent(view, v -> v instanceof TextView ? new TextViewAttr((TextView) v) : new BaseViewAttr(v));
        }
    }
}
