// Stand-in for the vendor preference kit's group (androidx.preference.VPreference): a preference category whose rows keep a margin from the list's sides.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public class VPreference extends PreferenceCategory {
    private int marginStartAndEnd;

    public VPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The margin in pixels between the list's sides and this group's rows.
     */
    public void setMarginStartAndEnd(int margin) {
        if (marginStartAndEnd != margin) {
            marginStartAndEnd = margin;
            notifyHierarchyChanged();
        }
    }

    public int getMarginStartAndEnd() {
        return marginStartAndEnd;
    }
}
