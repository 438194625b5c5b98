/*
 * A preference fragment that, when a subclass supplies a layout, inflates it and takes its title
 * bar from the header of the HoldingLayout with id ceil, handing that bar to the hosting
 * BasePreferenceActivity. Once the view exists, the preference list loses its padding, divider and
 * selector. The title bar's divider then follows scrolling, and tapping the title scrolls the list
 * back to the top. If the layout id is 0, the host is another activity or no ceil view is found,
 * titleView stays null and the scroll and click hooks do nothing.
 */
package com.vivo.moodcube.settings;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.vivo.common.BbkTitleView;
import com.vivo.common.animation.HoldingLayout;
import com.vivo.moodcube.R;
import com.vivo.moodcube.utils.view.ListViewHelper;

import java.util.Map;

/**
 * BasePreferenceFragment used by BasePreferenceActivity.
 */
public class BasePreferenceFragment extends PreferenceFragment {

    public BbkTitleView titleView;

    protected BbkTitleView getTitleView() {
        // 未加载带 HoldingLayout 的布局时为空
        return titleView;
    }

    /**
     * getActivity() gives null while detached, and null fails instanceof, so a detached fragment
     * also gets null here.
     */
    private BasePreferenceActivity getPreferenceActivity() {
        final Activity activity = getActivity();
        if (activity instanceof BasePreferenceActivity) {
            return (BasePreferenceActivity) activity;
        }
        return null;
    }

    /** 定制 layoutRes_id */
    protected int getLayoutResId() {
        // The default of 0 keeps the platform's standard preference layout; subclasses override
        // this to opt into the HoldingLayout title bar.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final int layoutResId = getLayoutResId();
        if (layoutResId == 0) {
            // 不触发下面的逻辑
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // 以 HoldingLayout 头部的 BbkTitleView 作为标题栏

        final BasePreferenceActivity activity = getPreferenceActivity();
        // With a host that is not a BasePreferenceActivity, the custom layout is never inflated
        // and the platform view is returned instead.
        if (activity != null) {
            View container1 = inflater.inflate(layoutResId, container, false);
            holdingLayout = container1.findViewById(R.id.ceil);
            // The inflated layout is returned even without a ceil view, but titleView then stays
            // null.
            if (holdingLayout != null) {
                headerSubViews = holdingLayout.getHeaderSubViews();
                titleView = (BbkTitleView) headerSubViews.get("BbkTitleView");
                // titleView 交给 activity.
                activity.setTitleView(titleView);
                // The bar is handed to the activity first, so initTitleView and the setTitle call
                // that follows run with it already set.
                activity.initTitleView();
                activity.setTitle(activity.getTitle());
            }
            return container1;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView listView = ListViewHelper.findListView(this);
        if (listView != null) {
            // The list may be absent, for example in a custom layout without one, so all list
            // styling is skipped on null.
            listView.setPadding(0, 0, 0, 0);
            listView.setDivider(null);
            listView.setSelector(android.R.color.transparent);
            listView.setOnScrollListener(new ListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (getTitleView() == null) {
                        return;
                    }
                    // Any moving state shows the divider. When idle, it is hidden only for an
                    // empty list or when row 0 sits flush at the top, so stopping at row 3 leaves
                    // it shown.
                    if (scrollState != SCROLL_STATE_IDLE) {
                        // 列表滚动状态显示divider
                        getTitleView().showDivider(true);
                    } else if (view.getChildCount() <= 0
                            || (view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() == 0)) {
                        // 默认把divider隐藏掉.
                        getTitleView().showDivider(false);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                }
            });
        }

        // Both are needed: the listener scrolls this listView, captured as a final local.
        if (getTitleView() != null && listView != null) {
            getTitleView().setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    listView.smoothScrollToPosition(0);
                }
            });
        }
    }

    private HoldingLayout holdingLayout;
    private Map<String, Object> headerSubViews;
}
