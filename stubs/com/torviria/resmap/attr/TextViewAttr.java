// Stand-in for the vendor UI kit's text view attribute record: applies and remembers a text colour resource.
package com.torviria.resmap.attr;

import android.widget.TextView;

public class TextViewAttr extends BaseViewAttr {
    public int textColorRes;

    public TextViewAttr(TextView view) {
        super(view);
    }

    /**
     * Sets the text colour from a colour (or colour state list) resource.
     */
    public void setTextColor(int colorRes) {
        textColorRes = colorRes;
        TextView textView = (TextView) getView();
        if (colorRes != 0 && textView != null) {
            textView.setTextColor(textView.getContext().getColorStateList(colorRes));
        }
    }
}
