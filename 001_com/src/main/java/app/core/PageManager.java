package app.core;

import java.util.List;

import org.brivirel.webviewapp.view.PageView;

/**
 * The web app's page manager as the root view, the pages and the bridge features see it: a thin
 * wrapper over the page operator that holds the page stack.
 */
public class PageManager {
    public final PageOperator pageOperator;

    public PageManager(PageOperator pageOperator) {
        this.pageOperator = pageOperator;
    }

    public Page2 getCurrentPage() {
        return pageOperator.getTopPage();
    }

    public String getPackage() {
        return pageOperator.appInfo == null ? null : pageOperator.appInfo.getPackage();
    }

    /** The page view on top of the stack; for the tab container, the shown tab's view. */
    public PageView getTopPageView() {
        BasePageContainer top = pageOperator.pageStack.getTop();
        return top == null ? null : top.getPageView();
    }

    /** The native component of that id on the top page; null when none. */
    public org.brivirel.webviewapp.component.NativeComponent getComponent(String componentId) {
        PageView pageView = getTopPageView();
        return pageView == null ? null : pageView.getNativeComponent(componentId);
    }

    /** No about page for web apps in this build: the menu item does nothing. */
    public void openAboutPage() {
        android.util.Log.w("PageManager", "no about page for web apps");
    }

    public boolean onBackPressed() {
        return pageOperator.handleBackPressed();
    }

    public void onPageStop() {
        PageView pageView = getTopPageView();
        if (pageView != null) {
            pageView.notifyListenersOnPause();
        }
    }

    public void setTitle(int pageId, String title) {
        PageView pageView = pageOperator.findPageViewById(pageId);
        if (pageView != null) {
            pageView.setNavigationTitle(title);
        }
    }

    public void navigateBack() {
        pageOperator.navigateBack();
    }

    /** Opens the app's entry page again, alone on the stack. */
    public void navigateHome() {
        WebAppInfo appInfo = pageOperator.appInfo;
        if (appInfo == null) {
            return;
        }
        String entryPath = appInfo.getEntryPath();
        boolean tabPage = false;
        TabBarConfig tabBar = appInfo.getTabBar();
        List<TabItem> items = tabBar == null ? null : tabBar.getItems();
        if (items != null) {
            for (TabItem item : items) {
                tabPage |= entryPath != null && entryPath.equals(item.getPagePath());
            }
        }
        String appDir = org.brivirel.bridge.ApplicationContext
                .getResourceDir(pageOperator.context, appInfo.getPackage()).getAbsolutePath();
        pageOperator.reLaunch(new Page2(Page2.generatePageId(), entryPath, tabPage, appInfo, appDir));
    }
}
