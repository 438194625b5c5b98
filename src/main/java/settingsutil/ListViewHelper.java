package settingsutil;

import android.view.View;
import android.widget.ListView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.recyclerview.VRecyclerView;

/**
 * Finds the list of a settings fragment: the old framework ListView (android.R.id.list), or the
 * RecyclerView that the preference library makes (a VRecyclerView from res/layout/preference_recyclerview).
 */
public final class ListViewHelper {
    private ListViewHelper() {
    }

    /**
     * Null when the fragment's view holds no ListView, as with the preference library.
     */
    public static ListView getListView(PreferenceFragmentCompat fragment) {
        View root = fragment.getView();
        View list = root == null ? null : root.findViewById(android.R.id.list);
        return list instanceof ListView ? (ListView) list : null;
    }

    public static VRecyclerView getRecyclerView(PreferenceFragmentCompat fragment) {
        RecyclerView list = fragment.getListView();
        return list instanceof VRecyclerView ? (VRecyclerView) list : null;
    }
}
