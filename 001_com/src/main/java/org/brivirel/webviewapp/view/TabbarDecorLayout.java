/*
 * Hosts a set of tab pages in a vertical layout, with a weighted page area above a fixed-height
 * tab bar. initTabs builds one TabInfo per configured tab item and wires tab clicks. A click never
 * switches tabs directly: it posts a "switchTab" route-event JSON message to the host, and the
 * switch happens only when selectTab or selectPage is later called. selectTab creates each tab's
 * Page2 and PageView on first use, swaps the attached view in pageViewContainer, and updates
 * currentPosition and the tab bar highlight. The tabBarHidden and animating flags guard showTabBar
 * and hideTabBar, and initTabs must run before any selection because createPage reads the appInfo
 * it stores.
 */
package org.brivirel.webviewapp.view;

import app.core.BasePageContainer;
import app.core.HybridHost;
import app.core.Page2;
import app.core.PageSwitchMonitor;
import app.core.PageViewFactory;
import app.core.TabBarConfig;
import app.core.TabItem;
import app.core.WebAppInfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.webappdynamic.R;
import org.json.JSONException;
import org.json.JSONObject;

public class TabbarDecorLayout extends BasePageContainer {
    public static final int TAB_BAR_HEIGHT_DP = 52;
    public static final int TAB_POSITION_BOTTOM = 1;
    public static final int TAB_POSITION_TOP = 2;
    public static final String TAG = "TabbarDecorLayout";
    public HybridHost host;
    public PageViewFactory pageFactory;
    /**
     * True only between an animator's start and end callbacks; while set, showTabBar and
     * hideTabBar both return false without acting.
     */
    public boolean animating;
    /**
     * Index into tabPages of the attached tab, or -1 before the first selection; initTabs resets
     * it to -1.
     */
    public int currentPosition = -1;
    public FrameLayout pageViewContainer;
    public WebAppInfo appInfo;
    public TabBarView tabBar;
    /**
     * Logical hidden state; an animated hide sets it only when the slide ends, while an animated
     * show clears it only at the end.
     */
    public boolean tabBarHidden;
    /**
     * Entry i always has index i, because initTabs assigns indexes in list order; page and
     * pageView start null and are filled lazily.
     */
    public List<TabInfo> tabPages = new ArrayList<>();
    public LinearLayout rootLayout;
    public FrameLayout pageWrapper;

    /**
     * initViews runs before host and pageFactory are assigned, which works because it uses
     * neither.
     */
    public TabbarDecorLayout(@NonNull Context context, HybridHost host, @NonNull PageViewFactory pageFactory) {
        super(context);
        initViews(context);
        this.host = host;
        this.pageFactory = pageFactory;
    }

    /**
     * Posts
     * {"type":"route-event","data":{"routeType":"switchTab","toPage":path,"toTabIndex":toIndex}}
     * and changes no local state. Nothing is sent when toIndex is out of range or fromIndex is
     * negative, so with three tabs, 0→2 is posted but -1→2 (no tab selected yet) is dropped.
     */
    public final void sendSwitchTabEvent(int fromIndex, int toIndex) {
        if (toIndex >= 0 && toIndex < this.tabPages.size() && fromIndex >= 0) {
            TabInfo tabInfo = this.tabPages.get(toIndex);
            try {
                JSONObject event = new JSONObject();
                JSONObject data = new JSONObject();
                event.put("type", "route-event");
                event.put("data", data);
                data.put("routeType", "switchTab");
                data.put("toPage", tabInfo.pagePath);
                data.put("toTabIndex", toIndex);
                String str = event.toString();
                this.host.postMessage(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Removes the tab bar from the layout when hidden, adds it back otherwise
    public final void setTabBarHidden(boolean hidden) {
        if (hidden) {
            this.rootLayout.removeView(this.tabBar);
        } else {
            // addView appends, so the bar returns after pageWrapper, below the page area.
            this.rootLayout.addView(this.tabBar);
        }
        this.rootLayout.requestLayout();
        // The page area's weight absorbs the bar's space, so the current page is told its size
        // changed.
        notifyPageResize();
    }

    /**
     * A view that already has a parent is rejected, so a view is never added twice.
     */
    public void attachPageView(PageView pageView) {
        if (this.pageViewContainer == null || pageView == null || pageView.getParent() != null) {
            Log.e(TAG, "mContent or pageView is null , return! pageView = " + pageView + ", mPageViewContainer = " + this.pageViewContainer);
            return;
        }
        this.pageViewContainer.addView(pageView);
        pageView.setVisibility(View.VISIBLE);
        pageView.resetNavigationTextStyle();
        pageView.invalidate();
        // While the host is paused, the view is still attached and shown; only the menubar refresh
        // is skipped.
        if (this.host.isPaused()) {
            Log.i(TAG, "resume webview fail : Activity is pause");
            return;
        }
        pageView.refreshMenubar();
    }

    /**
     * Each call makes a new page with a fresh id, and its resource directory is resolved from
     * appInfo's package, so appInfo must already be set by initTabs.
     */
    public final Page2 createPage(String pagePath) {
        return new Page2(Page2.generatePageId(), pagePath, true, this.appInfo, ApplicationContext.getResourceDir(getContext(), this.appInfo.getPackage()).getAbsolutePath());
    }

    /**
     * The view is only removed from the container, not destroyed; its TabInfo keeps it so
     * reselecting the tab reuses it.
     */
    public void detachPageView(PageView pageView) {
        if (this.pageViewContainer == null || pageView == null) {
            Log.e(TAG, "mContent is null , return!");
            return;
        }
        this.pageViewContainer.removeView(pageView);
        pageView.onPageLeave();
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 52 dp at density 2.625 is 136.5,
     * which becomes 137.
     */
    public final int dipToPx(Context context, float dip) {
        return (int)(dip * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Linear scan that returns the first match; tabs whose page has not been created yet are
     * skipped.
     */
    public Page2 findPageById(int pageId) {
        if (this.tabPages.size() > 0) {
            for (int i = 0; i < this.tabPages.size(); i++) {
                if (this.tabPages.get(i).page != null && this.tabPages.get(i).page.getPageId() == pageId)
                    return this.tabPages.get(i).page;
            }
            Log.e(TAG, "findPageById Can't find page, return null, pageid = " + pageId);
            return null;
        }
        Log.e(TAG, "findPageById There's no any TabPages, pageid = " + pageId);
        return null;
    }

    /**
     * Matches on the configured path, so it can return null without logging when the tab exists
     * but its page was never created.
     */
    public Page2 findPageByPath(String pagePath) {
        if (this.tabPages.size() > 0) {
            for (int i = 0; i < this.tabPages.size(); i++) {
                if (this.tabPages.get(i).pagePath != null && this.tabPages.get(i).pagePath.equals(pagePath))
                    return this.tabPages.get(i).page;
            }
            Log.e(TAG, "findPageByPath Can't find page, return null, pagePath = " + pagePath);
            return null;
        }
        Log.e(TAG, "findPageByPath There's no any TabPages, pagePath = " + pagePath);
        return null;
    }

    public PageView findPageViewById(int pageId) {
        if (this.tabPages.size() > 0) {
            for (int i = 0; i < this.tabPages.size(); i++) {
                if (this.tabPages.get(i).page != null && this.tabPages.get(i).page.getPageId() == pageId)
                    return this.tabPages.get(i).pageView;
            }
            Log.e(TAG, "findPageViewById Can't find page, return null, pageid = " + pageId);
            return null;
        }
        Log.e(TAG, "findPageViewById There's no any TabPages, pageid = " + pageId);
        return null;
    }

    /**
     * Destroys every loaded PageView and empties the list. It leaves currentPosition and pageView
     * as they are, so initTabs resets both itself after calling this.
     */
    @Override
    public void destroy() {
        Log.i(TAG, "destroy");
        for (int i = 0; i < this.tabPages.size(); i++) {
            if (this.tabPages.get(i).pageView != null) {
                this.tabPages.get(i).pageView.destroy();
            } else {
                Log.d(TAG, "no." + i + ": pageview hasn't been loaded.");
            }
        }
        this.tabPages.clear();
    }

    @Override
    public Page2 getPage() {
        if (this.currentPosition == -1) {
            Log.e(TAG, "check_page_error getPage page null mCurrentPosition : " + this.currentPosition);
            return null;
        }
        if (this.currentPosition >= 0 && this.currentPosition < this.tabPages.size())
            return this.tabPages.get(this.currentPosition).page;
        Log.e(TAG, "check_page_error getPage page null mCurrentPosition : " + this.currentPosition + " mTabPageInfos : " + this.tabPages.size());
        return null;
    }

    /**
     * Gives null for -1, which lets selectTab report a null previous page on the first switch.
     */
    public final Page2 getPageAtPosition(int position) {
        return (position >= 0 && position < this.tabPages.size()) ? this.tabPages.get(position).page : null;
    }

    public int getPageCount() {
        if (this.tabPages != null)
            return this.tabPages.size();
        Log.e(TAG, "mTabPageInfos is null! pageCount is 0!");
        return 0;
    }

    /**
     * Only emptiness is checked, so callers must pass an index from 0 to size-1, or List.get
     * throws.
     */
    public Page2 getPageByIndex(int index) {
        if (this.tabPages.size() > 0)
            return this.tabPages.get(index).page;
        Log.e(TAG, "mTabPageInfos is null , return null!");
        return null;
    }

    @Override
    public int getPageId() {
        if (this.currentPosition == -1)
            return -1;
        if (this.currentPosition >= 0 && this.currentPosition < this.tabPages.size()) {
            Page2 page = this.tabPages.get(this.currentPosition).page;
            if (page != null)
                return page.getPageId();
        }
        return -1;
    }

    @Override
    public String getPageName() {
        // The name is unique per container only as far as hashCode is.
        return "tabBarPage_" + String.valueOf(hashCode());
    }

    /**
     * Same precondition as getPageByIndex: the index must be within the list.
     */
    public PageView getPageViewByIndex(int index) {
        if (this.tabPages.size() > 0)
            return this.tabPages.get(index).pageView;
        Log.e(TAG, "mTabPageInfos is null , return null!");
        return null;
    }

    public TabBarView getTabBarView() {
        return this.tabBar;
    }

    /** True when a tab page asks for a transparent status bar: the container sets one status bar for all its tabs. */
    public boolean v() {
        // Tabs whose page has not been created yet never count.
        for (TabInfo tab : this.tabPages) {
            if (tab.page != null && tab.page.isStatusBarTransparent())
                return true;
        }
        return false;
    }

    /** Shows or hides the tab bar; false when it already is so. */
    public boolean E(boolean enabled) {
        // Never animates, so the bar changes at once.
        return enabled ? showTabBar(false) : hideTabBar(false);
    }

    /** Back on a tab other than the entry page's asks the app to switch to the entry tab; false when not taken. */
    public boolean w(boolean enableBackEvent) {
        // The entry path comes from the host's app info, not from the stored appInfo. Example:
        // entry at tab 0 and current tab 2 sends a 2→0 switch and returns true.
        if (!enableBackEvent || !hasEntryPage())
            return false;
        for (TabInfo tab : this.tabPages) {
            if (TextUtils.equals(tab.pagePath, this.host.getAppInfo().getEntryPath()) && tab.index != this.currentPosition) {
                sendSwitchTabEvent(this.currentPosition, tab.index);
                return true;
            }
        }
        return false;
    }

    public boolean hasEntryPage() {
        WebAppInfo appInfo = this.host.getAppInfo();
        if (appInfo == null) {
            Log.e(TAG, "appInfo is null , hasEntryPage false!");
            return false;
        }
        if (this.tabPages.size() > 0) {
            for (int i = 0; i < this.tabPages.size(); i++) {
                if (TextUtils.equals(this.tabPages.get(i).pagePath, appInfo.getEntryPath()))
                    return true;
            }
            return false;
        }
        Log.e(TAG, "mTabPageInfos is null , hasEntryPage false!");
        return false;
    }

    /**
     * Animated: slides the bar down by its own height over 300 ms, then marks it hidden and
     * removes it from the layout. Returns false if it is already hidden or an animation is
     * running.
     */
    public boolean hideTabBar(boolean animated) {
        if (!this.tabBarHidden && !this.animating) {
            if (animated) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.tabBar, "translationY", new float[]{0.0F, this.tabBar.getHeight()});
                objectAnimator.setDuration(300L);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        TabbarDecorLayout.this.animating = false;
                        TabbarDecorLayout.this.tabBarHidden = true;
                        TabbarDecorLayout.this.setTabBarHidden(true);
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        TabbarDecorLayout.this.animating = true;
                    }
                });
                objectAnimator.start();
                return true;
            }
            // Even without animation, the offset is set so that the bar's translation matches the
            // hidden state.
            this.tabBar.setTranslationY(this.tabBar.getHeight());
            this.tabBarHidden = true;
            setTabBarHidden(true);
            return true;
        }
        return false;
    }

    /**
     * Tab paths come from appInfo's tab bar items, while the bar's appearance comes from
     * tabBarInfo. A missing config or item list gives zero tabs. No tab is selected here, so a
     * later selectTab or selectPage is needed before any page shows.
     */
    public void initTabs(WebAppInfo appInfo, TabBarView.TabBarConfig tabBarInfo) {
        this.appInfo = appInfo;
        Log.d(TAG, "initTabs");
        List<TabInfo> tabs = new ArrayList<>();
        TabBarConfig tabBarConfig = appInfo.getTabBar();
        if (tabBarConfig != null && tabBarConfig.getItems() != null) {
            List<TabItem> list = tabBarConfig.getItems();
            for (int i = 0; i < list.size(); i++) {
                TabItem tabItem = list.get(i);
                TabInfo tabInfo = new TabInfo();
                tabInfo.index = i;
                tabInfo.pagePath = tabItem.getPagePath();
                Log.d(TAG, "initTabs adding : mPosition = " + tabInfo.index + ", mPagePath = " + tabInfo.pagePath);
                tabs.add(tabInfo);
            }
        }
        // The old view is detached before destroy so that a destroyed view is not left in the
        // container.
        if (this.pageView != null && this.pageView.getParent() != null)
            detachPageView(this.pageView);
        destroy();
        this.pageView = null;
        this.currentPosition = -1;
        this.tabPages.addAll(tabs);
        this.tabBar.setTabBarConfig(tabBarInfo, ApplicationContext.getResourceDir(getContext(), appInfo.getPackage()).getAbsolutePath());
        this.tabBar.setOnTabClickListener(new TabBarView.OnTabClickListener() {
            @Override
            public void onTabClick(int index, TabBarView.Tab tab) {
                Log.i(TabbarDecorLayout.TAG, "tabSelected index = " + index);
                // A click on the current tab is ignored. A click before any selection reaches
                // sendSwitchTabEvent, which drops it because the from index is -1.
                if (TabbarDecorLayout.this.tabPages.size() > 0 && index != TabbarDecorLayout.this.currentPosition)
                    TabbarDecorLayout.this.sendSwitchTabEvent(TabbarDecorLayout.this.currentPosition, index);
            }
        });
    }

    /**
     * Builds this → rootLayout (vertical) → [pageWrapper → pageViewContainer] followed by tabBar.
     * A height of 0 with weight 1 gives the page area all the height the 52 dp bar leaves: 2000 px
     * at density 3 leaves 2000 - 156 = 1844 px.
     */
    public final void initViews(Context context) {
        this.rootLayout = new LinearLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.rootLayout.setLayoutParams(layoutParams);
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        addView(this.rootLayout);
        this.pageWrapper = new FrameLayout(context);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams1.weight = 1.0F;
        this.pageWrapper.setLayoutParams(layoutParams1);
        this.rootLayout.addView(this.pageWrapper);
        this.pageViewContainer = new FrameLayout(context);
        this.pageViewContainer.setId(R.id.tab_content_fragment_container);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.pageViewContainer.setLayoutParams(containerParams);
        this.pageWrapper.addView(this.pageViewContainer);
        this.tabBar = new TabBarView(context);
        layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dipToPx(context, 52.0F));
        this.tabBar.setLayoutParams(layoutParams1);
        this.rootLayout.addView(this.tabBar);
    }

    /**
     * Posts {"type":"page-eventhandle","action":"onResize","pageId":id} for the current tab.
     * Nothing is sent before a selection or if the position is past the list.
     */
    public final void notifyPageResize() {
        if (this.currentPosition >= 0) {
            if (this.currentPosition >= this.tabPages.size())
                return;
            try {
                JSONObject event = new JSONObject();
                event.put("type", "page-eventhandle");
                event.put("action", "onResize");
                event.put("pageId", this.tabPages.get(this.currentPosition).page.getPageId());
                String str = event.toString();
                this.host.postMessage(str);
            } catch (JSONException e) {
                Log.e(TAG, "Error:" + e);
            }
        }
    }

    @Override
    public void onResume() {
        // The tab root has nothing to go back to, so its back button is hidden again on resume.
        if (this.pageView != null) {
            this.pageView.hideBackpressButton();
            return;
        }
        Log.e(TAG, "mPageView is null, return!");
    }

    @Override
    public void setPageVisible(boolean visible) {
        if (this.pageView != null) {
            this.pageView.showBackpressButton(visible);
            return;
        }
        Log.e(TAG, "mPageView is null, return!");
    }

    @Override
    public String toString() {
        PageView pageView = this.currentPosition >= 0 ? getPageViewByIndex(this.currentPosition) : null;
        return new StringBuilder().append("[TabbarDecor: ").append(pageView == null ? "null" : pageView.toString()).append("]").toString();
    }

    /**
     * The first tab whose path matches takes this page, so selectTab uses it instead of creating
     * one. Returns false when no path matches or that tab is already current.
     */
    public boolean selectPage(Page2 page) {
        for (TabInfo tabInfo : this.tabPages) {
            if (TextUtils.equals(tabInfo.pagePath, page.getPath())) {
                tabInfo.page = page;
                return selectTab(tabInfo.index);
            }
        }
        return false;
    }

    /**
     * Order matters: start monitor, detach old view, lazily create page and view, attach, hide
     * back button, update position and highlight, end monitor. On the first selection the guard is
     * skipped because currentPosition is -1, and the detach branch only logs because pageView is
     * still null.
     */
    public boolean selectTab(int position) {
        if (this.currentPosition != -1 && position == this.currentPosition)
            return false;
        if (position >= 0 && position < this.tabPages.size()) {
            int previousPosition = this.currentPosition;
            // Reads currentPosition before it is updated, so the monitor gets the outgoing page.
            PageSwitchMonitor.getInstance().onSwitchStart(previousPosition, position, getPageAtPosition(this.currentPosition), getPageAtPosition(position));
            if (this.pageView != null && this.pageView.getParent() != null) {
                detachPageView(this.pageView);
            } else {
                Log.e(TAG, "curPageView detach Content error! mPageView= " + this.pageView);
            }
            if (this.tabPages.get(position).pageView == null) {
                TabInfo tabInfo = this.tabPages.get(position);
                if (tabInfo.page == null)
                    tabInfo.page = createPage(tabInfo.pagePath);
                PageView pageView = this.pageFactory.createPageView(getContext(), tabInfo.page);
                this.tabPages.get(position).pageView = pageView;
            }
            // Switching from tab 0 to a new tab 2 leaves tab 0's view in tabPages[0] and attaches
            // tab 2's freshly created view.
            this.pageView = this.tabPages.get(position).pageView;
            attachPageView(this.pageView);
            this.pageView.hideBackpressButton();
            this.currentPosition = position;
            this.tabBar.setSelect(position);
            PageSwitchMonitor.getInstance().onSwitchEnd(previousPosition, position, getPageAtPosition(previousPosition), getPageAtPosition(this.currentPosition));
            return true;
        }
        return false;
    }

    /**
     * Returns false if the bar is already shown or an animation is running; otherwise it shows the
     * bar, with or without the slide.
     */
    public boolean showTabBar(boolean animated) {
        if (this.tabBarHidden && !this.animating) {
            if (animated) {
                // The animated show starts from translationY = height. The bar is re-added to the
                // layout before the slide, so it is seen moving into place.
                setTabBarHidden(false);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.tabBar, "translationY", new float[] { this.tabBar.getHeight(), 0.0F });
                objectAnimator.setDuration(300L);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        TabbarDecorLayout.this.animating = false;
                        TabbarDecorLayout.this.tabBarHidden = false;
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        TabbarDecorLayout.this.animating = true;
                    }
                });
                objectAnimator.start();
                return true;
            }
            // Resets any offset left by a hide, then re-adds the bar to the layout.
            this.tabBar.setTranslationY(0.0F);
            this.tabBarHidden = false;
            setTabBarHidden(false);
            return true;
        }
        return false;
    }

    /**
     * Source-retention marker for the TAB_POSITION values; it is not kept in compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface POSITION {}

    /**
     * One tab's state; the private constructor limits creation to the enclosing class, which does
     * it in initTabs.
     */
    public static class TabInfo {
        public int index;

        public String pagePath;

        /**
         * Stays null until the tab is first selected or a page is supplied through selectPage.
         */
        public Page2 page;

        /**
         * Created on the first selection of the tab and kept while other tabs are shown, until
         * destroy.
         */
        public PageView pageView;

        private TabInfo() {}
    }
}
