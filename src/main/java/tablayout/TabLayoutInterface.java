// Stand-in for the vendor UI kit's tab-layout interface: what the tab strip asks of a concrete tab layout.
package tablayout;

import android.widget.TextView;

public interface TabLayoutInterface {
    /**
     * Applies the selected or unselected text weight and size to a tab's text.
     */
    void applyTextWeight(TextView textView, boolean isSelect);

    int getTabLayoutType();

    /**
     * Called after the tabs were laid out following a change of the tab list.
     */
    void onTabsUpdated();
}
