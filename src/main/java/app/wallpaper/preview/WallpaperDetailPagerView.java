/*
 * Drives a ViewPager2 whose page 0 is the origin wallpaper list and page 1 is the behavior
 * section. Page 1 exists only after showBehaviorPager sets the flag that getItemCount reads.
 * Scroll callbacks scale and fade the two title views by the page offset. They pick title and
 * gallery-icon colors from night mode and from whether the behavior page is empty with an empty
 * view, and they hand a running refresh from the page being left to the one arriving. Title clicks
 * and drags set a click-switching flag that makes the next idle state report the chosen page.
 * initPager must run after the constructor and before updateTitleColors, which calls the adapter
 * without a null check.
 */
package app.wallpaper.preview;

import app.imagecache.DeviceInfo;
import app.imagecache.FontSizeUtils;
import app.imagecache.PelsaLiaLog;
import app.imagecache.PrefsHelper;
import app.imagecache.Utilities;
import app.imagecache.VCodeReport;
import app.theme.ThemeUtils;
import app.wallpaper.ui.WallpaperStats;
import ui.nightmode.NightModeHelper;
import accessibility.AccessibilityUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.wallpaper.ExpendNestedScrollLayout3;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.List;

/**
 * 壁纸详情页面视图管理类
 * 功能描述：
 * 1. 管理壁纸详情页面的ViewPager和原始/行为壁纸列表
 * 2. 处理页面切换、标题更新、气泡提示等交互逻辑
 * 3. 提供页面初始化、重置、显示/隐藏etc方法
 *
 */
public class WallpaperDetailPagerView implements View.OnClickListener {
    /**
     * Log tag for the messages this class writes.
     */
    private static final String TAG = "PelsaLia_WallpaperDetailPagerView";

    // 核心视图组件
    private final View mRootView;
    private final Context mContext;
    private final ViewPager2 mPager;
    private final ExpendNestedScrollLayout3 mNestedScrollLayout;
    private final TextView mOriginTitleView;
    private final TextView mBehaviorTitleView;
    private final ImageView mGalleryIcon;

    // 页面适配器和数据
    private WallpaperDetailPagerAdapter mAdapter;

    // 状态管理变量
    private boolean mScrolling;
    /**
     * Gates the second page: getItemCount returns 2 only while this is true, and a behavior-title
     * click moves to page 1 only then.
     */
    private boolean mShowBehaviorPager = false;
    /**
     * Set by drags and title clicks and cleared after the idle report, so each switch is reported
     * once.
     */
    private boolean mClickSwitching = false;

    // 壁纸来源类型
    private final int mSourceType;

    /**
     * 页面变化监听器内部类
     * 功能：监听ViewPager的页面切换状态变化
     */
    private final class PageChangeListener extends ViewPager2.OnPageChangeCallback {

        /**
         * Runs on each scroll state change. Besides colors and the refresh handoff, it tracks
         * mScrolling, which onPageScrolled checks before touching the titles.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // 状态说明：
            // SCROLL_STATE_IDLE: 页面静止
            // SCROLL_STATE_DRAGGING: 用户拖拽中
            // SCROLL_STATE_SETTLING: 页面自动定位中
            // 更新滚动状态标志
            mScrolling = (state == ViewPager2.SCROLL_STATE_DRAGGING || state == ViewPager2.SCROLL_STATE_SETTLING);

            // 页面静止时更新标题颜色和可见性
            if (mScrolling) {
                // 滚动中，两个页面都设为选中
                mOriginPage.setPageSelected(true);
                // While moving, both pages count as selected, so hasContent accepts data from
                // either page during a swipe.
                mBehaviorPage.setPageSelected(true);
            } else {
                // 处理不同页面的标题显示逻辑
                if (getPager().getCurrentItem() == 0) {
                    // 当前是原始壁纸页面
                    mOriginPage.setPageSelected(true);
                    mBehaviorPage.setPageSelected(false);

                    // 夜间模式下的标题颜色处理
                    if (NightModeHelper.isNightModeEnabled()) {
                        // Night-mode colors for the origin page; outside night mode the colors are
                        // left as they are.
                        getOriginTitle().setTextColor(getContext().getColor(R.color.wallpaper_expand_origin_focus_origin_night));
                        getBehaviorTitle().setTextColor(getContext().getColor(R.color.wallpaper_expand_origin_focus_behavior_night));
                        getGalleryIcon().setImageDrawable(getContext().getDrawable(R.drawable.welravex_wallpaper_expand_down_arrow_gallery_icon_night));
                    }

                    // Any refresh running on the behavior page moves to the origin page.
                    switchPage(getBehaviorPage(), getOriginPage());

                } else {
                    // 当前是行为壁纸页面
                    // 夜间模式下的标题颜色处理
                    if (NightModeHelper.isNightModeEnabled()) {
                        // Night colors stay when the behavior page has items or has no empty view;
                        // only an empty list with an empty view switches the titles to black and
                        // the day icon.
                        if ((getBehaviorPage().items != null && !getBehaviorPage().items.isEmpty()) || getBehaviorPage().emptyView == null) {
                            getOriginTitle().setTextColor(getContext().getColor(R.color.wallpaper_expand_behavior_focus_origin_night));
                            getBehaviorTitle().setTextColor(getContext().getColor(R.color.wallpaper_expand_behavior_focus_behavior_night));
                            getGalleryIcon().setImageDrawable(getContext().getDrawable(R.drawable.welravex_wallpaper_expand_down_arrow_gallery_icon_night));
                        } else {
                            getOriginTitle().setTextColor(Color.BLACK);
                            getBehaviorTitle().setTextColor(Color.BLACK);
                            getGalleryIcon().setImageDrawable(getContext().getDrawable(R.drawable.welravex_wallpaper_expand_down_arrow_gallery_icon));
                        }
                    }
                    getBehaviorPage().setPageSelected(true);
                    getOriginPage().setPageSelected(false);

                    // Moves any running refresh from the origin page to the behavior page.
                    switchPage(getOriginPage(), getBehaviorPage());
                }
                // Spoken descriptions are rebuilt for whichever page the pager settled on.
                announceTitles(getPager().getCurrentItem() == 0);
            }
            // 数据采集逻辑
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                // 开始拖拽页面
                setClickSwitching(true);
            } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                // 页面切换完成
                if (isClickSwitching()) {
                    // Reports true for the origin page and false for the behavior page, once per
                    // drag or title click.
                    VCodeReport.reportWallpaperType(getPager().getCurrentItem() == 0);
                    setClickSwitching(false);
                }
            }
        }

        /**
         * positionOffset is the fraction toward page position + 1; with two pages it runs from 0
         * on the origin page toward 1 as the behavior page nears.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 滚动中：更新标题透明度动画
            if (isScrolling()) {
                // A zero offset is skipped, so settling on page 1 (position 1, offset 0) does not
                // snap the titles back to the origin look.
                if (positionOffset != 0.0f) {
                    updateTitleOffset(positionOffset);
                }
            }
        }

        /**
         * Page choice is handled on the idle state in onPageScrollStateChanged instead.
         */
        @Override
        public void onPageSelected(int position) {
            // 页面选中回调（当前未使用）
        }
    }

    /**
     * 页面适配器内部类
     * 功能：管理ViewPager的页面创建和数据绑定
     */
    public class WallpaperDetailPagerAdapter extends RecyclerView.Adapter {

        /**
         * 构造函数
         * 初始化日志
         */
        public WallpaperDetailPagerAdapter() {
            // reset and updateTitleColors refresh this instance through notifyDataSetChanged
            // rather than creating a new one.
            PelsaLiaLog.info(TAG, "new WallpaperDetailPagerAdapter");
        }

        /**
         * 创建页面视图持有者
         * @param parent 父容器
         * @param viewType 视图类型
         * @return 页面视图持有者
         */
        @Override
        public PagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 通过LayoutInflater加载布局
            ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_wallpaper_list, parent, false);
            // Each page inflates the same list layout; onBindViewHolder decides which section
            // fills it.
            PelsaLiaLog.info(TAG, "onCreateViewHolder");
            return new PagerViewHolder(rootView);
        }

        /**
         * 绑定页面数据
         * @param holder 页面视图持有者
         * @param position 页面位置
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PagerViewHolder pagerViewHolder = (PagerViewHolder) holder;
            PelsaLiaLog.info(TAG, "onBindViewHolder, position : " + position);
            // 根据位置设置不同的布局
            if (position == 0) {
                // Position 0 builds the origin layout for the source type given to this view; any
                // other position binds the behavior section.
                getOriginPage().setupLayout(pagerViewHolder.itemView, getSourceType());
            } else {
                getBehaviorPage().bindView(pagerViewHolder.itemView);
            }
        }

        /**
         * 获取页面总数
         * @return 页面数量(根据是否显示行为壁纸页面决定)
         */
        @Override
        public int getItemCount() {
            // The flag is read on each call, so notifyDataSetChanged after the flag changes adds
            // or removes page 1.
            return isBehaviorShown() ? 2 : 1;
        }
    }

    /**
     * 页面视图持有者内部类
     * 功能：持有页面根视图引用
     */
    private static class PagerViewHolder extends RecyclerView.ViewHolder {
        public PagerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 原始壁纸页面视图模块
     * 功能：管理原始壁纸展示页面及其相关逻辑
     */
    private final OriginListView mOriginPage = new OriginListView();

    /**
     * 行为壁纸页面视图模块
     * 功能：管理行为壁纸展示页面及其相关逻辑
     */
    private final WallpaperBehaviorSection mBehaviorPage = new WallpaperBehaviorSection();

    // 气泡提示窗口
    private PopupWindow mBubbleTipWindow;

    /**
     * 构造函数
     * @param rootView 根视图
     * @param sourceType 壁纸来源类型
     */
    public WallpaperDetailPagerView(View rootView, int sourceType) {
        // Context, pager, nested scroll layout, titles and icon are all taken from the root view
        // given here.
        mRootView = rootView;
        mContext = mRootView.getContext();
        mSourceType = sourceType;

        // 初始化视图组件
        mPager = rootView.findViewById(R.id.wallpaper_detail_pager);
        mNestedScrollLayout = rootView.findViewById(R.id.nested_scroll);
        mOriginTitleView = rootView.findViewById(R.id.title_view_original);
        mBehaviorTitleView = rootView.findViewById(R.id.title_view_behavior);
        mGalleryIcon = rootView.findViewById(R.id.gallery_icon);

        // 创建气泡提示
        if (DeviceInfo.isFlipDevice()) {
            // Only flip devices get the bubble window; elsewhere it stays null, and the null
            // checks in showBubbleTip skip it.
            createBubbleTip();
        }
    }

    /**
     * 创建气泡提示窗口
     * 功能：初始化气泡提示的样式和行为
     */
    private void createBubbleTip() {
        // 加载气泡提示布局
        View layout = LayoutInflater.from(mContext).inflate(R.layout.view_bubble_tip, null, false);
        // 禁用夜间模式
        NightModeHelper.disableNightMode(layout);

        // 创建PopupWindow
        mBubbleTipWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 初始化关闭按钮和内容文本
        ImageView mCloseBtn = layout.findViewById(R.id.iv_tip_close);
        TextView mContentText = layout.findViewById(R.id.tv_tip_content);

        // 设置字体大小限制
        FontSizeUtils.limitTextViewFontSize(mContext, mContentText, 3);

        // 绑定关闭按钮事件
        mCloseBtn.setOnClickListener(this::dismissBubble);

        // 配置气泡提示窗口
        mBubbleTipWindow.setTouchable(true);
        // The window was created focusable (last constructor argument) and is made touchable, so
        // its close button receives taps.
        mBubbleTipWindow.setAnimationStyle(R.style.PopupAnimation);
        // The interceptor never consumes a touch, so events go on to the popup's normal handling.
        mBubbleTipWindow.setTouchInterceptor(WallpaperDetailPagerView::interceptTouch);
        // A ColorDrawable of 0 gives a fully transparent background around the bubble layout.
        mBubbleTipWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 触摸事件拦截器
     * @param view 触摸的视图
     * @param motionEvent 运动事件
     * @return 总是返回false，不拦截事件
     */
    private static boolean interceptTouch(View view, MotionEvent motionEvent) {
        // Referenced as the popup's touch interceptor in createBubbleTip.
        return false;
    }

    /**
     * 关闭气泡提示
     * @param view 触发关闭的视图
     */
    private void dismissBubble(View view) {
        // Used as the close button's click handler from createBubbleTip.
        mBubbleTipWindow.dismiss();
    }

    /**
     * 重置页面
     * 功能：将页面恢复到初始状态
     */
    public void reset() {
        // Both sections reset before the pager returns to page 0 and the behavior flag clears.
        mOriginPage.reset();
        mBehaviorPage.reset();
        mPager.setCurrentItem(0);
        mOriginPage.setPageSelected(true);
        mShowBehaviorPager = false;
        mBehaviorTitleView.setVisibility(View.GONE);
        // The adapter is null until initPager runs; once it is set, notifying it after clearing
        // the flag drops the pager back to one page.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // 重置点击切换标志
        mClickSwitching = false;
        // 重置标题偏移量
        updateTitleOffset(0.0f);
    }

    /**
     * 初始化页面
     * 功能：设置ViewPager的适配器和监听器
     */
    public void initPager() {
        // 初始化适配器
        mAdapter = new WallpaperDetailPagerAdapter();
        // A fresh adapter is created on each call.
        mPager.setAdapter(mAdapter);
        // 设置为横向方向
        mPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // 设置是否是viewPager-
        mNestedScrollLayout.setIsViewPager(true);
        // 添加页面切换监听器
        mPager.registerOnPageChangeCallback(new PageChangeListener());

        // 获取内部RecyclerView并设置SnapHelper
        for (int i = 0; i < mPager.getChildCount(); i++) {
            // ViewPager2 keeps its pages in an internal RecyclerView child; the loop finds it to
            // change overscroll and snapping.
            View childAt = mPager.getChildAt(i);
            if (childAt instanceof RecyclerView) {
                // 禁用过度滚动效果
                childAt.setOverScrollMode(View.OVER_SCROLL_NEVER);
                // 创建SnapHelper实现页面对齐
                // ViewPager2 has attached its own snap helper; its fling listener is cleared so this one can attach.
                ((RecyclerView) childAt).setOnFlingListener(null);
                // attachToRecyclerView refuses a RecyclerView that already has a fling listener,
                // which is why the listener is set to null above.
                PagerSnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView((RecyclerView) childAt);
                // 设置给嵌套滚动布局
                if (mNestedScrollLayout != null) {
                    // The nested scroll layout gets the same snap helper instance that is attached
                    // to the pager's list.
                    mNestedScrollLayout.setVivoPagerSnapHelper(snapHelper);
                }
            }
        }

        // 清除无障碍事件文本
        ThemeUtils.clearAccessibilityEventText(mPager);
        // 默认显示第一页（原始壁纸）
        mPager.setCurrentItem(0);
        // 重置标题偏移量
        updateTitleOffset(0.0f);
        // 显示原始壁纸页面
        mOriginPage.setPageSelected(true);
        // 根据是否显示行为页面设置标题可见性
        mBehaviorTitleView.setVisibility(mShowBehaviorPager ? View.VISIBLE : View.GONE);
        // 设置标题点击事件
        mOriginTitleView.setOnClickListener(this);
        // Both titles share this object as their listener; onClick tells them apart by view id.
        mBehaviorTitleView.setOnClickListener(this);
        // 初始化无障碍朗读
        announceTitles(true);
    }

    // 状态访问方法
    public boolean isBehaviorShown() { return mShowBehaviorPager; }
    /**
     * Read and written by onClick and the page callback to pair each switch with one report.
     */
    public boolean isClickSwitching() { return mClickSwitching; }
    public void setClickSwitching(boolean switching) { mClickSwitching = switching; }
    /**
     * True while dragging or settling, as set in onPageScrollStateChanged.
     */
    public boolean isScrolling() { return mScrolling; }

    // 更新标题颜色并刷新列表
    public void updateTitleColors(boolean isFromExpandableFull) {
        // Returns before the adapter is touched when the title view is missing.
        if (mOriginTitleView == null) return;

        // When true, night colors are used except when the behavior page is selected, empty and
        // has an empty view, which gets black. When false, the titles are black with the day icon.
        if (isFromExpandableFull) {
            if (!mOriginPage.isPageSelected()) {
                List wallpapers = mBehaviorPage.items;
                if (wallpapers == null || wallpapers.isEmpty()) {
                    if (mBehaviorPage.emptyView != null) {
                        mOriginTitleView.setTextColor(Color.BLACK);
                        mBehaviorTitleView.setTextColor(Color.BLACK);
                        mGalleryIcon.setImageDrawable(mContext.getDrawable(R.drawable.welravex_wallpaper_expand_down_arrow_gallery_icon));
                    } else {
                        mOriginTitleView.setTextColor(mContext.getColor(R.color.wallpaper_expand_behavior_focus_origin_night));
                        mBehaviorTitleView.setTextColor(mContext.getColor(R.color.wallpaper_expand_behavior_focus_behavior_night));
                        mGalleryIcon.setImageDrawable(mContext.getDrawable(R.drawable.welravex_wallpaper_expand_down_arrow_gallery_icon_night));
                    }
                } else {
                    mOriginTitleView.setTextColor(mContext.getColor(R.color.wallpaper_expand_behavior_focus_origin_night));
                    mBehaviorTitleView.setTextColor(mContext.getColor(R.color.wallpaper_expand_behavior_focus_behavior_night));
                    mGalleryIcon.setImageDrawable(mContext.getDrawable(R.drawable.welravex_wallpaper_expand_down_arrow_gallery_icon_night));
                }
            } else {
                mOriginTitleView.setTextColor(mContext.getColor(R.color.wallpaper_expand_behavior_focus_origin_night));
                mBehaviorTitleView.setTextColor(mContext.getColor(R.color.wallpaper_expand_behavior_focus_behavior_night));
                mGalleryIcon.setImageDrawable(mContext.getDrawable(R.drawable.welravex_wallpaper_expand_down_arrow_gallery_icon_night));
            }
        } else {
            mOriginTitleView.setTextColor(Color.BLACK);
            mBehaviorTitleView.setTextColor(Color.BLACK);
            mGalleryIcon.setImageDrawable(mContext.getDrawable(R.drawable.welravex_wallpaper_expand_down_arrow_gallery_icon));
        }

        // 更新适配器
        RecyclerView.Adapter originAdapter = mOriginPage.adapter;
        // The origin list adapter, the behavior empty view and the pager adapter are all refreshed
        // so bound items pick up the new colors.
        if (originAdapter != null) {
            originAdapter.notifyDataSetChanged();
        }
        if (mBehaviorPage != null) {
            mBehaviorPage.refreshEmptyTheme(isFromExpandableFull);
        }
        // mAdapter has no null check here, so initPager must have run first.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Jumps without smooth scrolling, so the titles are set here at offset 0 or 1 rather than
     * through onPageScrolled.
     */
    public void selectPage(boolean showOriginPage) {
        if (showOriginPage) {
            mPager.setCurrentItem(0, false);
            updateTitleOffset(0.0f);
            applyOriginFocusColors();
            mOriginPage.setPageSelected(true);
            mBehaviorPage.setPageSelected(false);
            switchPage(mBehaviorPage, mOriginPage);
        } else if (mShowBehaviorPager) {
            // Reached only when page 1 exists. Otherwise no page changes, but the descriptions and
            // the delayed event below still run.
            mPager.setCurrentItem(1, false);
            // Offset 1 gives the behavior title scale about 1.2 and alpha about 0.8, and the
            // origin title 1.0 and 0.6.
            updateTitleOffset(1.0f);
            if (NightModeHelper.isNightModeEnabled()) {
                List wallpapers = mBehaviorPage.items;
                if (wallpapers == null || wallpapers.isEmpty()) {
                    if (mBehaviorPage.emptyView != null) {
                        mOriginTitleView.setTextColor(Color.BLACK);
                        mBehaviorTitleView.setTextColor(Color.BLACK);
                        mGalleryIcon.setImageDrawable(mContext.getDrawable(R.drawable.welravex_wallpaper_expand_down_arrow_gallery_icon));
                    } else {
                        mOriginTitleView.setTextColor(mContext.getColor(R.color.wallpaper_expand_behavior_focus_origin_night));
                        mBehaviorTitleView.setTextColor(mContext.getColor(R.color.wallpaper_expand_behavior_focus_behavior_night));
                        mGalleryIcon.setImageDrawable(mContext.getDrawable(R.drawable.welravex_wallpaper_expand_down_arrow_gallery_icon_night));
                    }
                } else {
                    mOriginTitleView.setTextColor(mContext.getColor(R.color.wallpaper_expand_behavior_focus_origin_night));
                    mBehaviorTitleView.setTextColor(mContext.getColor(R.color.wallpaper_expand_behavior_focus_behavior_night));
                    mGalleryIcon.setImageDrawable(mContext.getDrawable(R.drawable.welravex_wallpaper_expand_down_arrow_gallery_icon_night));
                }
            }
            mBehaviorPage.setPageSelected(true);
            mOriginPage.setPageSelected(false);
            switchPage(mOriginPage, mBehaviorPage);
        }
        announceTitles(showOriginPage);
        // After 400 ms the title chosen by the captured showOriginPage flag sends an accessibility
        // event.
        mOriginTitleView.postDelayed(new Runnable() {
            public void run() {
                if (showOriginPage) {
                    getOriginTitle().sendAccessibilityEvent(128);
                } else {
                    getBehaviorTitle().sendAccessibilityEvent(128);
                }
            }
        }, 400);
    }

    /**
     * Schedules a refresh on the selected page, checking origin first since both can be selected
     * mid-swipe.
     */
    public void runPendingLayout() {
        if (mOriginPage.isPageSelected()) {
            runOnceLaidOut(mOriginPage);
        } else if (mBehaviorPage.isPageSelected()) {
            runOnceLaidOut(mBehaviorPage);
        }
    }

    private void runOnceLaidOut(final ExpandWallpaperListView expandWallpaperListView) {
        // Nothing is scheduled if the page is already refreshing.
        if (!expandWallpaperListView.isRefreshing()) {
            mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    expandWallpaperListView.startRefresh();
                    // The listener removes itself after the first layout pass, so the refresh
                    // starts once.
                    getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Stops the refresh on the selected page, checking origin first.
     */
    public void finishPageLayout() {
        if (mOriginPage.isPageSelected()) {
            finishPage(mOriginPage);
        } else if (mBehaviorPage.isPageSelected()) {
            finishPage(mBehaviorPage);
        }
    }

    private void finishPage(ExpandWallpaperListView expandWallpaperListView) {
        if (expandWallpaperListView.isRefreshing()) {
            expandWallpaperListView.stopRefresh();
        }
    }

    /**
     * The first argument is the page being left and the second the one arriving; the arriving page
     * starts only if the leaving one was refreshing.
     */
    private void switchPage(ExpandWallpaperListView expandWallpaperListView, ExpandWallpaperListView expandWallpaperListView2) {
        if (expandWallpaperListView.isRefreshing()) {
            expandWallpaperListView.stopRefresh();
            expandWallpaperListView2.startRefresh();
        }
    }

    /**
     * Offset 0 means the origin title is focused and 1 the behavior title. Each title scales
     * between 1.0 and about 1.2 and fades between 0.6 and about 0.8, in opposite directions.
     */
    private void updateTitleOffset(float offset) {
        // At offset 0.5 both titles sit at scale about 1.1 and alpha about 0.7.
        float behaviorScale = 1.0f + offset * 0.20000005f;
        mBehaviorTitleView.setScaleX(behaviorScale);
        mBehaviorTitleView.setScaleY(behaviorScale);
        mBehaviorTitleView.setAlpha(0.6f + offset * 0.19999999f);
        float originScale = 1.0f + (1.0f - offset) * 0.20000005f;
        mOriginTitleView.setScaleX(originScale);
        mOriginTitleView.setScaleY(originScale);
        mOriginTitleView.setAlpha(0.6f + (1.0f - offset) * 0.19999999f);
    }

    /**
     * Builds spoken labels from string resources joined by commas; the origin-selected labels are
     * applied first.
     */
    private void announceTitles(boolean showOriginPage) {
        String originFocus = Utilities.concatToString(mContext.getString(R.string.speech_text_checked_already), ",", mContext.getString(R.string.original_wallpaper), ",", mContext.getString(R.string.speech_text_btn));
        String originUnfocus = Utilities.concatToString(mContext.getString(R.string.behavior_wallpaper), ",", mContext.getString(R.string.speech_text_btn));
        AccessibilityUtils.getInstance().setSelectedDescription(mOriginTitleView, originFocus);
        AccessibilityUtils.setDescription(mBehaviorTitleView, originUnfocus);
        // For the behavior page both labels are overwritten: behavior becomes the selected one and
        // origin a plain button label.
        if (!showOriginPage) {
            String originFocus2 = Utilities.concatToString(mContext.getString(R.string.original_wallpaper), ",", mContext.getString(R.string.speech_text_btn));
            String behaviorFocus = Utilities.concatToString(mContext.getString(R.string.speech_text_checked_already), ",", mContext.getString(R.string.behavior_wallpaper), ",", mContext.getString(R.string.speech_text_btn));
            AccessibilityUtils.getInstance().setSelectedDescription(mBehaviorTitleView, behaviorFocus);
            mOriginTitleView.setContentDescription(originFocus2);
            AccessibilityUtils.setDescription(mOriginTitleView, originFocus2);
        }
    }

    /**
     * Outside night mode the colors are left as they are.
     */
    public void applyOriginFocusColors() {
        if (NightModeHelper.isNightModeEnabled()) {
            mOriginTitleView.setTextColor(mContext.getColor(R.color.wallpaper_expand_origin_focus_origin_night));
            mBehaviorTitleView.setTextColor(mContext.getColor(R.color.wallpaper_expand_origin_focus_behavior_night));
            mGalleryIcon.setImageDrawable(mContext.getDrawable(R.drawable.welravex_wallpaper_expand_down_arrow_gallery_icon_night));
        }
    }

    // 重新为ViewPager设置当前适配器
    public void reattachAdapter() {
        // Re-sets the existing adapter, which is null if initPager has not run.
        if (mPager != null) {
            mPager.setAdapter(mAdapter);
        }
    }

    /**
     * True only when a selected page has data; during a swipe both pages are selected, so either
     * one counts.
     */
    public boolean hasContent() {
        return (mOriginPage.isPageSelected() && mOriginPage.hasData()) || (mBehaviorPage.isPageSelected() && mBehaviorPage.hasData());
    }

    public WallpaperBehaviorSection getBehavior() { return mBehaviorPage; }

    /**
     * A null view and any id other than the two titles are ignored.
     */
    public void onClick(View view) {
        if (view != null) {
            int id = view.getId();
            if (id == R.id.title_view_original) {
                setClickSwitching(true);
                getPager().setCurrentItem(0);
                AccessibilityUtils.getInstance().announce(Utilities.concatToString(mContext.getString(R.string.speech_text_switched), ",", mContext.getString(R.string.original_wallpaper)));
            } else if (id == R.id.title_view_behavior) {
                setClickSwitching(true);
                // Without page 1, the click still sets the flag and announces but does not move
                // the pager.
                if (mShowBehaviorPager) {
                    getPager().setCurrentItem(1);
                }
                AccessibilityUtils.getInstance().announce(Utilities.concatToString(mContext.getString(R.string.speech_text_switched), ",", mContext.getString(R.string.behavior_wallpaper)));
            }
        }
    }

    /**
     * 显示行为壁纸页面
     * 功能：打开行为壁纸页面并更新UI
     */
    public void showBehaviorPager() {
        PelsaLiaLog.info(TAG, "showBehaviorPager, mShowBehaviorPager : " + mShowBehaviorPager);
        // Repeat calls do nothing, so the adapter is notified only on the first call.
        if (!mShowBehaviorPager) {
            mShowBehaviorPager = true;
            mBehaviorTitleView.setVisibility(View.VISIBLE);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // Titles are set to match the current page right away, since no scroll callback
            // follows.
            if (getPager().getCurrentItem() == 0) {
                updateTitleOffset(0.0f);
            } else {
                updateTitleOffset(1.0f);
            }
        }
    }

    /**
     * 气泡提示处理逻辑
     * 功能：根据偏好设置显示或关闭气泡提示
     * @param anchor 气泡提示的锚点视图
     */
    public void showBubbleTip(ViewGroup anchor) {
        try {
            // The bubble is shown when the preference helper returns true; otherwise an open
            // bubble is dismissed.
            if (PrefsHelper.consumeFlipWallpaperBubbleTip()) {
                if ((mBubbleTipWindow != null) && (anchor != null) && (mContext != null)) {
                    // Placed at the bottom of the anchor's window, with the vertical offset raised
                    // by the navigation bar height under gesture navigation.
                    mBubbleTipWindow.showAtLocation(anchor, Gravity.BOTTOM,
                            (int) mContext.getResources().getDimension(R.dimen.deform_panel_wallpaper_tip_offset_x),
                            (int) mContext.getResources().getDimension(R.dimen.deform_panel_wallpaper_tip_offset_y)
                                    + (Utilities.isGestureNavigation() ? Utilities.getNavKeyHeight() : 0)
                    );
                }
            }
            else {
                if ((anchor != null) && (mBubbleTipWindow != null) && (mBubbleTipWindow.isShowing())) {
                    mBubbleTipWindow.dismiss();
                }
            }
        }
        catch (Exception e) {
            // Any exception while showing or dismissing is logged and swallowed.
            PelsaLiaLog.error(TAG, "handleBubbleTip ex:" + e.getMessage());
        }
    }

    /**
     * 获取视图相关信息
     * 功能：提供各视图组件的访问接口
     */
    private TextView getOriginTitle() { return mOriginTitleView; }
    /**
     * Private accessors used by the inner listener and callbacks.
     */
    private TextView getBehaviorTitle() { return mBehaviorTitleView; }
    private View getRootView() { return mRootView; }
    private Context getContext() { return mContext; }
    private int getSourceType() { return mSourceType; }
    private ViewPager2 getPager() { return mPager; }
    /**
     * The sections are final fields created with this object, so these accessors never return
     * null.
     */
    private OriginListView getOriginPage() { return mOriginPage; }
    private WallpaperBehaviorSection getBehaviorPage() { return mBehaviorPage; }
    private ImageView getGalleryIcon() { return mGalleryIcon; }

    /**
     * 获取原始壁纸页面实例
     * @return 原始壁纸页面实例
     */
    public OriginListView getOriginPageInstance() { return mOriginPage; }

    /**
     * 获取页面描述信息
     * @return 页面描述信息
     */
    public String getDescription() { return WallpaperStats.joinNonNull(mOriginPage.getTitle(), mBehaviorPage.getTitle()); }
}
