package app.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.common.utils.TimeLogUtil;
import org.brivirel.webviewapp.view.PageView;
import org.brivirel.webviewapp.view.TabBarView;
import org.brivirel.webviewapp.view.TabbarDecorLayout;
import org.json.JSONException;
import org.json.JSONObject;

public class PageOperator {
    public static final String TAG = "PageOperator";
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";
    public static final String EVENT_ROUTE = "route-event";
    public static final String KEY_ROUTE_TYPE = "routeType";
    public static final String ROUTE_NAVIGATE_BACK = "navigateBack";
    public static final String KEY_TO_ID = "toId";

    public Context context;
    public HybridHost hybridHost;
    public ConfigError webView;
    public WebAppInfo appInfo;
    public PageStack pageStack;
    public String currentPagePath;
    public PageViewFactory pageViewFactory;

    /**
     * Cast of the host view's web view to ConfigError; every page transition is queued on it
     * through enqueuePageChange, and it is also asked to drop or remove pages.
     */
    public PageOperator(Context context,HybridHost hybridHost,WebAppInfo appInfo) {
        this.context =context;
        this.hybridHost = hybridHost;
        this.webView = (ConfigError)hybridHost.getHybridView().getWebView();
        this.appInfo = appInfo;
        pageStack = new PageStack();
        pageViewFactory = new PageViewFactory(this.hybridHost, appInfo);
    }

    /**
     * 跳转页面
     */
    public boolean openPage( Page2 page, boolean isRedirect, boolean isForPageOperator) {
        // Entry point for normal navigation; redirect and reLaunch also end here, passing
        // isRedirect true and isForPageOperator false.
        TimeLogUtil.webViewLog("openPage start");

        if (page == null) {
            Log.e(TAG, "openPage : page is null");
            return false;
        }


        // Old page and old index are read before anything touches the stack, so the switch monitor
        // gets the state before the change.
        Page2 oldPage = getTopPage();
        // currentPagePath is set here only; goBack does not update it, so after a back it still
        // holds the last opened path.
        currentPagePath = page.getPath();
        Log.i(TAG, "openPage mCurOpenPagePath = " + currentPagePath);
        int oldIndex = getCurrentPageIndex();
        // Example: depth 3 gives oldIndex 2; a push gives 3 and a redirect keeps 2. On an empty
        // stack oldIndex is -1, so even a redirect gives 0.
        int newIndex = (isRedirect && oldIndex >= 0) ? oldIndex : oldIndex + 1;

        // redirect and reLaunch pass false because they have already reported onSwitchStart with
        // their own indices. A redirect onto a non-empty stack keeps oldIndex as the new index.
        if (isForPageOperator) {
            PageSwitchMonitor.getInstance().onSwitchStart(oldIndex, newIndex, oldPage, page);
        }
        // The subpackage is loaded only when the app declares subpackages and the target path is
        // not yet loaded; loading starts before the page view is built.
        boolean shouldGoNative = !SubpackageManager.getInstance().isLoaded(currentPagePath) && (appInfo.getSubpackageInfos() != null);
        if (shouldGoNative){
            hybridHost.getSubpackageLoader().loadSubpackage(currentPagePath);
        }

        // The tab path returns nothing and always goes on to onSwitchEnd; a common page can fail
        // at the depth limit, which returns false before onPageChange and onSwitchEnd.
        if (page.isTabPage()) {
            openTabbarPageInner(page, isRedirect);
        } else if (!openCommonPageInner(page, isRedirect)) {
            return false;
        }

        // The host is notified and the orientation for the new path is applied only after the
        // container is on the stack.
        hybridHost.onPageChange();
        ((Activity) context).setRequestedOrientation(pageViewFactory.getScreenOrientation(page.getPath()));

        PageSwitchMonitor.getInstance().onSwitchEnd(oldIndex, newIndex, oldPage, page);

        TimeLogUtil.webViewLog("openPage end");
        return true;
    }

    /**
     * 打开指定tab页面
     */
    public final void openTabbarPageInner(Page2 page, boolean isRedirect) {
        // Opens a tab page: if a TabbarDecorLayout is already at the bottom of the stack it is
        // reused, otherwise a new one is pushed.
        TimeLogUtil.webViewLog("openTabbarPageInner start");
        Log.i(TAG, "openTabbarPageInner");
        // Depth and top are captured before dropCommonPages, so the transition below runs from the
        // container that was on top before the drop.
        int pageDepth = pageStack.getDepth();
        BasePageContainer topPageView = pageStack.getTop();

        //先将普通页面清除掉
        dropCommonPages();

        //检查是否已经包含了tab page
        TabbarDecorLayout pageView = getTabbarDecorLayout();
        // getTabbarDecorLayout only looks at the bottom entry, so a tab container that is not at
        // index 0 is not found and a new one is created.
        if (pageView == null) {
            //创建一个tab page来容纳其他tab页
            pageView = new TabbarDecorLayout(context,hybridHost, pageViewFactory);
            // The new container goes through openPageInner, which handles redirect popping, the
            // push and the status bar setup.
            openPageInner(pageView, isRedirect);

            TabBarView.TabBarConfig style = getTabBarStyle();
            // Without a converted style or app info the tabs are not initialised, but the page is
            // still selected.
            if (style != null && appInfo != null) {
                pageView.initTabs(appInfo, style);
            } else {
                Log.d(TAG, "openTabbarPageInner AppInfo is null.");
            }

            pageView.selectPage(page);
        } else {
            // Depth 1 with a tab container on top means the tab bar is already showing, so only
            // the selected tab changes and no transition is queued.
            if (1 == pageDepth && (topPageView instanceof TabbarDecorLayout)) {
                Log.i(TAG, "open tab page when there's tab page showing.");
                pageView.selectPage(page);
            } else { //已经存在tabbar容器，但是非"首个tabbar页面"
                pageView.selectPage(page);
                // Otherwise common pages were just dropped, so the transition goes from the old
                // top to the tab container; the last argument is 0 when the stack was empty and 2
                // otherwise.
                webView.enqueuePageChange("open-tabbar", topPageView, 2,
                        true, pageView, (pageDepth == 0) ? 0 : 2);
            }
        }
        TimeLogUtil.webViewLog("openTabbarPageInner end");
    }

    /**
     * 打开普通页面
     */
    public final boolean openCommonPageInner(Page2 page, boolean isRedirect) {
        TimeLogUtil.webViewLog("openCommonPageInner");
        //限制页面栈数量
        if (pageStack.getDepth() >= PageStack.MAX_DEPTH) {
            Log.e(TAG, "over page back stack limit, return.");
            return false;
        }
        // Each common page gets its own PageView wrapped in a new CommonPageContainer.
        PageView pageView = pageViewFactory.createPageView(context,page);
        CommonPageContainer pageDecorLayout = new CommonPageContainer(context, pageView);
        return openPageInner(pageDecorLayout, isRedirect);
    }

    /**
     * 打开新的内部页面
     */
    public final boolean openPageInner(BasePageContainer decorLayout,boolean isRedirect) {
        // Pushes a container and queues the transition; the caller must have left the stack in its
        // pre-push state.
        Log.i(TAG, "open");
        if (decorLayout == null) {
            Log.e(TAG, "pageView is NULL, return !");
            return false;
        }
        int pageDepth = pageStack.getDepth();
        // A redirect pops the old top first, which destroys it, and the new page takes its slot;
        // on an empty stack pop returns null, so null is passed as the old container.
        if (isRedirect) {
            BasePageContainer oldPageView = pageStack.pop();
            webView.enqueuePageChange("open-redirect", oldPageView, 1,
                    true, decorLayout, 0);
        } else {
            // A plain open keeps the old top on the stack underneath; the last argument is 0 for
            // the first page and 1 otherwise.
            BasePageContainer oldPageView = pageStack.getTop();
            webView.enqueuePageChange("open", oldPageView, 1,
                    false, decorLayout,
                    (pageDepth == 0) ? 0 : 1);
        }
        pageStack.push(decorLayout);
        // Only the bottom page decides between an immersive or normal status bar; every page above
        // it gets setupStatusBar(false).
        if (pageStack.getDepth() > 1) {
            decorLayout.setupStatusBar(false);
        } else {
            Page2 pageInfo = decorLayout.getPage();
            boolean isStatusBarTransparent = (pageInfo != null && pageInfo.isStatusBarTransparent());
            boolean needTotallyImmersive = false;
            if (decorLayout instanceof TabbarDecorLayout) {
                needTotallyImmersive = ((TabbarDecorLayout) decorLayout).v();
            }
            // Immersive is chosen when the page asks for a transparent status bar, or when the
            // container is a TabbarDecorLayout and its v() returns true.
            if (isStatusBarTransparent || needTotallyImmersive) {
                decorLayout.setupImmersiveStatusBar();
            } else {
                decorLayout.setupStatusBar(true);
            }
        }
        return true;
    }

    /**
     * 返回前面的页面
     */
    public Page2 goBack( int showAnimation) {
        // showAnimation is used as the number of pages to go back, not as an animation flag.
        Log.i(TAG, "back delta = " + showAnimation);
        // Zero or negative counts and a stack of one page or less return null without any change.
        if (showAnimation <= 0 || pageStack.getDepth() <= 1) {
            Log.d(TAG, "back stack bottom ,return , delta = " + showAnimation);
            return null;
        }

        int oldIndex = getCurrentPageIndex();
        //反向查找要返回的页面,也就是要加载的页面
        int newIndex = Math.max(oldIndex - showAnimation, 0);
        Page2 oldPage = pageStack.getPage(oldIndex);
        Page2 newPage = pageStack.getPage(newIndex);
        PageSwitchMonitor.getInstance().onSwitchStart(oldIndex, newIndex, oldPage, newPage);

        //要隐藏的PageDecorLayout
        BasePageContainer decorLayoutNeedToDetach = pageStack.getTop();
        // The leaving container is marked pending destroy before the pops, so the queued
        // transition can still refer to it.
        decorLayoutNeedToDetach.setPendingDestroy(true);

        //清理中间过程
        while (showAnimation-- >= 1 && pageStack.getDepth() > 1) {
            pageStack.pop();
        }

        BasePageContainer currentCommontPageView = pageStack.getTop();
        webView.enqueuePageChange("back", decorLayoutNeedToDetach, 2,
                true, currentCommontPageView,
                2);

        // This null return happens after onSwitchStart, so no onSwitchEnd is reported for it.
        if (currentCommontPageView == null || currentCommontPageView.getPage() == null) {
            Log.e(TAG, "back attachDecorLayout or getPage() is null ");
            return null;
        }

        // Same status bar rule as openPageInner, applied to the page that is now on top.
        if (pageStack.getDepth() > 1) {
            currentCommontPageView.setupStatusBar(false);
        } else {
            Page2 rootPageInfo = currentCommontPageView.getPage();
            boolean isStatusBarTransparent = (rootPageInfo != null && rootPageInfo.isStatusBarTransparent());
            boolean needTotallyImmersive = (currentCommontPageView instanceof TabbarDecorLayout)
                    ? ((TabbarDecorLayout) currentCommontPageView).v() : false;
            if (isStatusBarTransparent || needTotallyImmersive) {
                currentCommontPageView.setupImmersiveStatusBar();
            } else {
                currentCommontPageView.setupStatusBar(true);
            }
        }
        hybridHost.onPageChange();
        ((Activity) context).setRequestedOrientation(pageViewFactory.getScreenOrientation(currentCommontPageView.getPage().getPath()));
        PageView pageView = currentCommontPageView.getPageView();
        if (pageView != null) {
            // The revealed page's listeners are told it resumed, because it was covered rather
            // than recreated.
            pageView.notifyListenersOnResume();
        } else {
            Log.e(TAG, "back decorLayout.getPageView() is null ");
        }

        PageSwitchMonitor.getInstance().onSwitchEnd(oldIndex, newIndex, oldPage, newPage);

        return currentCommontPageView.getPage();
    }

    /**
     * 重定向跳转
     */
    public boolean redirect(Page2 page) {
        // Replaces the top page with the given one, keeping the stack depth.
        Log.i(TAG, "redirect");
        if (page == null) {
            Log.e(TAG, "redirect page == null");
            return false;
        }
        Page2 oldPage = getTopPage();
        int index = getCurrentPageIndex();
        // A redirect needs a current page; on an empty stack it fails before anything is reported.
        if (index < 0) {
            Log.e(TAG, "redirect fail! size=" + pageStack.getDepth() + " index=" + index);
            return false;
        }
        // Start is reported here with equal indices, and openPage is told not to report it again;
        // its own index arithmetic also yields index, index for the end event.
        PageSwitchMonitor.getInstance().onSwitchStart(index, index, oldPage, page);
        return openPage(page, true, false);
    }

    /**
     * 直接跳转
     */
    public boolean reLaunch(Page2 page) {
        // Clears the whole stack and opens the page as the only one.
        Log.i(TAG, "reLaunch");
        if (page == null) {
            Log.e(TAG, "reLaunch page == null");
            return false;
        }

        Page2 oldPage = getTopPage();
        int index = getCurrentPageIndex();
        // Start is reported with index and index + 1, e.g. depth 3 gives 2 to 3, while the end
        // event from openPage sees an empty stack and reports -1 to 0.
        PageSwitchMonitor.getInstance().onSwitchStart(index, index + 1, oldPage, page);
        //移除当前页面及所有层级
        dropAllPages();
        return openPage(page, true, false);
    }

    /**
     * Tears down the operator: drops the context, destroys the web view once, then destroys every
     * container top to bottom.
     */
    public void destroy() {
        Log.i(TAG, "destroy");
        context = null;
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        pageStack.destroyAll();
    }

    public final void dropCurrentPage() {
        Log.i(TAG, "dropCurrentPage");
        // pop also destroys the container and reports its removal; on an empty stack nothing
        // happens.
        if (pageStack.getDepth() > 0) {
            pageStack.pop();//移除
        }
    }

    /**
     * 移除当前页面及所有层级
     */
    public final void dropAllPages() {
        Log.i(TAG, "dropAllPages");
        // Containers are destroyed before the web view removes its pages; the web view step is
        // skipped when the host or web view is null.
        pageStack.destroyAll();
        if (hybridHost!= null
                && webView != null) {
            webView.removeAllPages();
        }
    }

    /**
     * Removes every container above the tab container at the bottom and tells the web view to drop
     * common pages.
     */
    public final void dropCommonPages() {
        Log.i(TAG, "dropCommonPages");
        TabbarDecorLayout tabDecor = getTabbarDecorLayout();
        // When there is no tab container the target is null, which is not in the list, so popTo
        // clears the whole stack.
        pageStack.popTo(tabDecor);
        webView.dropCommonPages();
    }

    public final int getCurrentPageIndex() {
        // Index of the top page, or -1 on an empty stack.
        return pageStack.getDepth() - 1;
    }

    /**
     * Scans from bottom to top and returns the first match; a null entry ends the search with
     * null.
     */
    public PageView findPageViewById(int pageId) {
        int size = pageStack.getDepth();
        for (int i = 0; i < size; i++) {
            BasePageContainer childAt = pageStack.getPageInstance(i);
            if (childAt == null) {
                Log.i(TAG, "findPageViewById pageId = " + pageId + ", pageView is null, return null!");
                return null;
            }
            if (childAt instanceof TabbarDecorLayout) {
                TabbarDecorLayout decorLayout = (TabbarDecorLayout) childAt;
                // Tab containers hold several pages, so the id is checked against all of them, not
                // just the selected one.
                if (decorLayout.findPageById(pageId) != null) {
                    Log.i(TAG, "findPageViewById find tab pageId = " + pageId);
                    return decorLayout.findPageViewById(pageId);
                }
            } else if (childAt instanceof CommonPageContainer
                    && childAt.getPage() != null
                    && childAt.getPage().getPageId() == pageId) {
                Log.i(TAG, "findPageViewById find common pageId = " + pageId);
                return ((CommonPageContainer) childAt).getPageView();
            }
        }
        Log.e(TAG, "can't find pageView, return null! ");
        return null;
    }

    /**
     * 功能描述 : 为通过路径找到具体的tabPage
     */
    public Page2 getTabPageByPath(String tabPagePath) {
        // Returns null when the bottom container is not a tab container or the path is not one of
        // its pages.
        Page2 tabPage = null;
        TabbarDecorLayout tabDecorLayout = getTabbarDecorLayout();
        if (tabDecorLayout != null) {
            tabPage = tabDecorLayout.findPageByPath(tabPagePath);
        } else {
            Log.e(TAG, "There's no tabPageView!");
        }
        return tabPage;
    }

    /**
     * 功能描述 获得准备被用来切换的TabbarDecorLayout
     */
    public final TabbarDecorLayout getTabbarDecorLayout() {
        // Only index 0 is checked, since a tab container is always created from an emptied stack
        // and never pushed above common pages.
        BasePageContainer bottomDecorLayout = pageStack.getBottom();
        return (bottomDecorLayout instanceof TabbarDecorLayout) ? (TabbarDecorLayout) bottomDecorLayout : null;
    }

    public void navigateBack() {
        // Does not pop anything itself; it posts a navigateBack route event to the web content and
        // does nothing on an empty stack.
        if (pageStack.getDepth() > 0) {
            try {
                JSONObject eventData = new JSONObject();
                JSONObject data = new JSONObject();
                eventData.put(KEY_TYPE, EVENT_ROUTE);
                // data is added before it is filled; JSONObject keeps the same object, so the
                // fields put afterwards still appear in toString.
                eventData.put(KEY_DATA, data);
                data.put(KEY_ROUTE_TYPE, ROUTE_NAVIGATE_BACK);

                Page2 topPageInfo = getTopPage();
                if (topPageInfo != null) {
                    // toId is the id of the page currently on top; without a top page the event is
                    // still sent without it.
                    data.put(KEY_TO_ID, topPageInfo.getPageId());
                } else {
                    Log.e(TAG, "Error getPageId null ");
                }

                String jsonString = eventData.toString();
                // beforeRouteEvent is called before the message is posted.
                hybridHost.beforeRouteEvent();
                hybridHost.postMessage(jsonString);
            } catch (JSONException e) {
                Log.e(TAG, "Error: " + e);
            }
        }
    }

    public TabBarView getTabBarView() {
        TabbarDecorLayout decorLayout = getTabbarDecorLayout();
        return decorLayout == null ? null : decorLayout.getTabBarView();
    }

    public boolean setTabbarEnabled(boolean enabled) {
        TabbarDecorLayout decorLayout = getTabbarDecorLayout();
        // False when there is no tab container; otherwise the result of E(enabled).
        return decorLayout != null && decorLayout.E(enabled);
    }
    public String getCurrentPagePath() {
        return currentPagePath;
    }

    public final TabBarView.TabBarConfig getTabBarStyle() {
        if (appInfo == null) {
            Log.d(TAG, "ConvertTabBarStyle AppInfo is null.");
            return null;
        }
        // Returns null when there is no app info or no tab bar config, and openTabbarPageInner
        // then skips initTabs.
        TabBarConfig tabBar = appInfo.getTabBar();
        if (tabBar == null) {
            return null;
        }


        return convertTabBarStyle(tabBar);
    }

    /**
     * Builds the view config from the app's tab bar settings; the font color is passed for both
     * color slots and the background color for both background slots.
     */
    public final TabBarView.TabBarConfig convertTabBarStyle(TabBarConfig sourceStyle) {
        int fontColor = sourceStyle.getFontColor();
        int fontSize = sourceStyle.getFontSize();
        int iconSize = sourceStyle.getIconSize();
        // Any value other than "black" (compared ignoring case), including null and "white",
        // leaves the background at -1.
        int backgroundColor = -1;
        String backgroundColorString = sourceStyle.getBackgroundColor();
        if ("white".equalsIgnoreCase(backgroundColorString)){
            backgroundColor = -1;
        } else if ("black".equalsIgnoreCase(backgroundColorString)){
            backgroundColor = 0x50000000;
        }
        List<TabBarView.TabItem> items = new ArrayList();
        List<TabItem> sourceItems = sourceStyle.getItems();
        if (sourceItems != null) {
            // One TabBarView.TabItem per source item, in the same order, using its text, icon path
            // and selected icon path.
            for (int i = 0; i < sourceItems.size(); i++) {
                TabItem sourceItem = sourceItems.get(i);
                String itemName = sourceItem.getText();
                String iconPath = sourceItem.getIconPath();
                String activeIconPath = sourceItem.getSelectedIconPath();
                TabBarView.TabItem tabBarItem = new TabBarView.TabItem(itemName, iconPath, activeIconPath);
                items.add(tabBarItem);
            }
        }
        return new TabBarView.TabBarConfig(fontColor, fontColor, backgroundColor, backgroundColor, items);
    }






    /**
     * Ordered list of containers with index 0 at the bottom and the last index on top; removals
     * report their index to PageSwitchMonitor before the container is destroyed.
     */
    public static class PageStack {
        private PageStack() {

        }

        /**
         * Only openCommonPageInner enforces this limit; push itself accepts any number.
         */
        public static final int MAX_DEPTH = 10;
        public ArrayList<BasePageContainer> pageStack = new ArrayList<>();

        public void destroyAll() {
            // Goes top to bottom so each removal is reported with the index it held.
            for (int i = pageStack.size() - 1; i >= 0; i--) {
                PageSwitchMonitor.getInstance().onPageRemoved(i,pageStack.get(i).getPage());
                BasePageContainer decorLayout = pageStack.get(i);
                decorLayout.destroy();
            }
            pageStack.clear();
        }

        public void popTo(BasePageContainer topLayout) {
            if (pageStack.size() > 0) {
                // If the target is absent, including null, every container is destroyed and the
                // list is cleared.
                if (!pageStack.contains(topLayout)) {
                    // 有可能会存在还没来得急跳转到tab的时候，就drop common pages 的情况。当这种情况出现的时候，移除所有页面
                    for (int i = pageStack.size() - 1; i >= 0; i--) {
                        PageSwitchMonitor.getInstance().onPageRemoved(i,pageStack.get(i).getPage());
                        BasePageContainer decorLayout = pageStack.get(i);
                        decorLayout.destroy();
                    }
                    pageStack.clear();
                    Log.i(TAG, "pop clear all");
                } else {
                    // Removes from the top down to the target and stops there; e.g. [tab, A, B]
                    // removes B at index 2, then A at index 1, keeping tab.
                    for (int i = pageStack.size() - 1; i >= 0; i--) {
                        if (pageStack.get(i) != topLayout) {
                            PageSwitchMonitor.getInstance().onPageRemoved(i, pageStack.get(i).getPage());
                            pageStack.get(i).destroy();
                            pageStack.remove(pageStack.get(i));
                        } else {
                            break;
                        }
                    }
                }
            } else {
                Log.w(TAG, "PageStack is null, return");
            }
        }

        public Page2 getPage(int index) {
            // Out-of-range indexes, including -1 from an empty stack, log and return null rather
            // than throwing.
            if (getDepth() > 0 && index < getDepth() && index >= 0) {
                return pageStack.get(index).getPage();
            }
            Log.e(TAG, "Cannot find page = " + index);
            return null;
        }

        public BasePageContainer getBottom() {
            if (getDepth() > 0) {
                return pageStack.get(0);
            }
            return null;
        }

        public BasePageContainer getPageInstance(int index) {
            if (index >= 0 && index < pageStack.size()) {
                return pageStack.get(index);
            }
            Log.e(TAG, "getPageInstance index out of bound , return null! index = " + index + ", mPageDecorInstances.size() = " + pageStack.size());
            return null;
        }

        public int getDepth() {
            return pageStack.size();
        }

        public Page2 getTopPage() {
            Page2 page = null;
            if (getDepth() > 0) {
                page = pageStack.get(pageStack.size() - 1).getPage();
            }
            return page;
        }

        public void push(BasePageContainer decorLayout) {
            pageStack.add(decorLayout);
        }

        /**
         * 功能描述 获得最顶部的PageDecorLayout
         */
        public BasePageContainer getTop() {
            BasePageContainer topPageView = null;
            if (getDepth() > 0) {
                topPageView = pageStack.get(pageStack.size() - 1);
            }
            return topPageView;
        }

        /**
         * 移除栈顶元素，并调用其destroy
         */
        public BasePageContainer pop() {
            BasePageContainer drop = null;
            if (pageStack.size() > 0) {
                drop = pageStack.get(pageStack.size() - 1);
                PageSwitchMonitor.getInstance().onPageRemoved(pageStack.size()-1,drop.getPage());
                // goBack may already have destroyed the container, so destroy is skipped when it
                // has.
                if (!drop.isDestroyed()) {
                    drop.destroy();
                }
                pageStack.remove(drop);
            } else {
                Log.w(TAG, "PageStack is null , just return null");
            }
            return drop;
        }
    }

    public Page2 getTopPage() {
        Page2 p = null;
        p = pageStack.getTopPage();
        // A null result only logs; callers must handle null themselves.
        if (p == null) {
            Log.e(TAG, "check_page_error getTopPage page null, mPageDecorBackStack getPageDepth  :  " + pageStack.getDepth() + " mCurOpenPagePath : " + currentPagePath);
        }
        return p;
    }

    public boolean handleBackPressed() {
        Log.i(TAG, "handleBackPressed");
        // At depth 1 the press is not consumed so the caller can handle it; at any other depth,
        // including 0, a back route event is attempted and true is returned.
        if (pageStack.getDepth() == 1) {
            Log.i(TAG, "handleBackPressed depth = 1");
            return false;
        } else {
            navigateBack();
        }
        return true;
    }

    public boolean handleTabbarBack(boolean enableBackEvent) {
        TabbarDecorLayout decorLayout = getTabbarDecorLayout();
        // False when there is no tab container; otherwise the result of w(enableBackEvent).
        return decorLayout != null && decorLayout.w(enableBackEvent);
    }
}
