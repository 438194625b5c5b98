package settings.fragment;

import app.imagecache.Utilities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.moodcube.R;
import com.vivo.moodcube.settings.BasePreferenceActivity;

import settingsutil.ListViewHelper;

public class SettingsFragment extends PreferenceFragmentCompat {

    public VRecyclerView recyclerView;
    public VToolbar toolbar;

    /**
     * Null when the host activity is not a BasePreferenceActivity.
     */
    public final BasePreferenceActivity getPreferenceActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof BasePreferenceActivity ? (BasePreferenceActivity) activity : null;
    }

    /**
     * 0 means no custom layout. A subclass returns a layout that contains settings_title to get
     * the toolbar setup.
     */
    public int getToolbarLayoutId() {
        return 0;
    }

    public VToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Card style applies only from ROM version 15.0 on. Earlier versions keep the default list
        // style.
        if (Utilities.getRomVersion() >= 15.0) {
            setCardStyle(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int result = getToolbarLayoutId();
        if (result == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        BasePreferenceActivity activity = getPreferenceActivity();
        if (activity == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View view = inflater.inflate(result, container, false);
        toolbar = view.findViewById(R.id.settings_title);
        activity.setToolbar(toolbar);
        activity.setupNavigationBack();
        // Re-applies the activity's own title after the toolbar has been swapped in.
        activity.setTitle(activity.getTitle());
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Empties the activity's nestedScrollLayout on detach. Skipped when the host is not a
        // BasePreferenceActivity or has no such layout.
        if (getPreferenceActivity() != null && getPreferenceActivity().nestedScrollLayout != null) {
            getPreferenceActivity().nestedScrollLayout.removeAllViews();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView listView = ListViewHelper.getListView(this);
        if (listView != null) {
            listView.setPadding(0, 0, 0, 0);
            listView.setDivider(null);
            listView.setSelector(android.R.color.transparent);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                }

                public void onScrollStateChanged(AbsListView absListView, int i) {
                    // Any non-idle scroll state shows the title divider. Going idle hides it only
                    // when the list is empty or its first child sits at top 0.
                    if (SettingsFragment.this.getToolbar() != null) {
                        if (i != 0) {
                            SettingsFragment.this.getToolbar().setTitleDividerVisibility(true);
                        } else if (absListView.getChildCount() <= 0 || absListView.getChildAt(0).getTop() == 0) {
                            SettingsFragment.this.getToolbar().setTitleDividerVisibility(false);
                        }
                    }
                }
            });
        }
        // May be null; nothing here depends on it.
        this.recyclerView = ListViewHelper.getRecyclerView(this);
        // The title tap listener needs both the toolbar and the ListView. It scrolls the captured
        // list.
        if (getToolbar() != null && listView != null) {
            getToolbar().setOnTitleClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (Utilities.isSdkAtLeast(8)) {
                        listView.smoothScrollToPosition(0);
                    }
                }
            });
        }
    }
}
