/*
 * Preference screen that can inflate its own toolbar layout and hand the toolbar to a hosting
 * BasePreferenceActivity. It turns on card style when the ROM version is at least 15.
 * onCreatePreferences runs before the view exists, so cardStyle is already set when onViewCreated
 * reads it. onViewCreated then plainens any ListView, toggles the toolbar's title divider by
 * scroll state, adds CardDecoration to the preference RecyclerView in card style, and wires a
 * title click to scroll to the top.
 */
package settings.fragment;

import app.imagecache.Utilities;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.VPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.moodcube.R;
import com.vivo.moodcube.settings.BasePreferenceActivity;

import settingsutil.ListViewHelper;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Filled in onViewCreated from ListViewHelper.
     */
    public VRecyclerView recyclerView;
    public VToolbar toolbar;
    /**
     * Read only once, in onViewCreated. Changing it after the view exists has no effect on the
     * decoration.
     */
    public boolean cardStyle;

    /**
     * Card style: the rows of each group whose margin is set (VPreference) sit on a white card
     * with rounded ends, that margin away from the list's sides, instead of between dividers.
     */
    public void setCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
    }

    /**
     * Returns null under any other activity. onCreateView then falls back to the default layout.
     */
    public final BasePreferenceActivity getPreferenceActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof BasePreferenceActivity ? (BasePreferenceActivity) activity : null;
    }

    /**
     * A return of 0 means no custom layout. A subclass that returns a layout must include a view
     * with id settings_title, which is cast to VToolbar.
     */
    public int getToolbarLayoutId() {
        return 0;
    }

    public VToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        if (Utilities.getRomVersion() >= 15.0) {
            setCardStyle(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There are two fallbacks to the stock view: no custom layout, or no
        // BasePreferenceActivity host to receive the toolbar.
        int result = getToolbarLayoutId();
        if (result == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        BasePreferenceActivity activity = getPreferenceActivity();
        if (activity == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // Inflated without attaching to the container, as the fragment contract requires. The
        // toolbar must be handed to the activity before back navigation and the title are set up
        // on it.
        View view = inflater.inflate(result, container, false);
        toolbar = view.findViewById(R.id.settings_title);
        activity.setToolbar(toolbar);
        activity.setupNavigationBack();
        activity.setTitle(activity.getTitle());
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getPreferenceActivity() != null && getPreferenceActivity().nestedScrollLayout != null) {
            getPreferenceActivity().nestedScrollLayout.removeAllViews();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any ListView found is stripped of padding, dividers and selector highlight.
        final ListView listView = ListViewHelper.getListView(this);
        if (listView != null) {
            listView.setPadding(0, 0, 0, 0);
            listView.setDivider(null);
            listView.setSelector(android.R.color.transparent);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                }

                // State 0 is SCROLL_STATE_IDLE. While the list is dragging or flinging, the
                // divider shows. When it stops, the divider hides only if there are no children or
                // the first visible child's top is exactly 0, and otherwise stays as it was.
                public void onScrollStateChanged(AbsListView absListView, int i) {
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
        this.recyclerView = ListViewHelper.getRecyclerView(this);
        // getListView() here is the preference RecyclerView, not the ListView above. The
        // fragment's own divider is removed so that only the cards separate groups.
        if (cardStyle && getListView() != null) {
            setDivider(null);
            getListView().addItemDecoration(new CardDecoration());
        }
        if (getToolbar() != null && listView != null) {
            getToolbar().setOnTitleClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Scrolling to the top only happens when Utilities.isSdkAtLeast(8) holds;
                    // otherwise the click does nothing.
                    if (Utilities.isSdkAtLeast(8)) {
                        listView.smoothScrollToPosition(0);
                    }
                }
            });
        }
    }

    /**
     * Draws the cards of card style behind the rows and keeps the rows within them.
     */
    public static final class CardDecoration extends RecyclerView.ItemDecoration {
        /**
         * The same paint and path are reused for every row on every frame, so onDraw allocates
         * nothing except the radii array.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        public CardDecoration() {
            paint.setColor(Color.WHITE);
        }

        private static Preference preferenceAt(RecyclerView parent, View child) {
            // Rows being removed report NO_POSITION. Any adapter other than PreferenceGroupAdapter
            // also gives null, which makes the decoration a no-op.
            int position = parent.getChildAdapterPosition(child);
            if (!(parent.getAdapter() instanceof PreferenceGroupAdapter) || position == RecyclerView.NO_POSITION) {
                return null;
            }
            return ((PreferenceGroupAdapter) parent.getAdapter()).getItem(position);
        }

        /**
         * The card group of a row, or of a group's own title row; null outside any.
         */
        private static VPreference cardOf(Preference preference) {
            // A VPreference is its own card, which is the case for a group's title row. A plain
            // row uses its parent group.
            if (preference instanceof VPreference) {
                return (VPreference) preference;
            }
            PreferenceGroup group = preference == null ? null : preference.getParent();
            return group instanceof VPreference ? (VPreference) group : null;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            VPreference card = cardOf(preferenceAt(parent, view));
            if (card != null) {
                // Insets both sides by the group's margin so that row content sits inside the
                // card. Rows outside any card keep zero offsets, and the title row is inset too.
                outRect.set(card.getMarginStartAndEnd(), 0, card.getMarginStartAndEnd(), 0);
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            // For example, a density of 3 gives a 48 px corner radius.
            float radius = 16 * parent.getResources().getDisplayMetrics().density;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                Preference preference = preferenceAt(parent, child);
                VPreference card = cardOf(preference);
                // The title row and groups with no positive margin get no white background, even
                // though the title row still receives offsets.
                if (card == null || preference == card || card.getMarginStartAndEnd() <= 0) {
                    continue;
                }
                // Only the group's first and last children round their top or bottom corners, so a
                // one-row group rounds all four. The radii array lists top-left, top-right,
                // bottom-right and bottom-left pairs.
                float top = card.getPreference(0) == preference ? radius : 0f;
                float bottom = card.getPreference(card.getPreferenceCount() - 1) == preference ? radius : 0f;
                path.reset();
                // Adds translationY so that rows moved by an item animation keep their card
                // underneath them.
                path.addRoundRect(child.getLeft(), child.getTop() + child.getTranslationY(), child.getRight(),
                        child.getBottom() + child.getTranslationY(),
                        new float[]{top, top, top, top, bottom, bottom, bottom, bottom}, Path.Direction.CW);
                canvas.drawPath(path, paint);
            }
        }
    }
}
