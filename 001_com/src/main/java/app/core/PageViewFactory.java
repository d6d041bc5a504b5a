package app.core;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;

import org.brivirel.webappdynamic.R;
import org.brivirel.webviewapp.app.QaWebView;
import org.brivirel.webviewapp.view.PageView;

/**
 * Makes a web app's page views: the page layout, bound to a web view container of its own (from
 * the web view pool) and given the navigation style the manifest sets for the page; and the
 * screen orientation the manifest sets for a page.
 */
public class PageViewFactory {
    private final HybridHost host;
    private final WebAppInfo appInfo;

    public PageViewFactory(HybridHost host, WebAppInfo appInfo) {
        this.host = host;
        this.appInfo = appInfo;
    }

    public PageView createPageView(Context context, Page2 page) {
        PageView pageView = (PageView) LayoutInflater.from(context).inflate(R.layout.pageview, null);
        QaWebView webView = WebViewPool.getInstance().obtain(org.brivirel.runtime.Runtime.getInstance().getContext());
        WebViewContainer container = new WebViewContainer(host, webView);
        container.setPackageName(appInfo.getPackage());
        pageView.bindPage(host, page, container);
        pageView.setNavigationStyle(page.getNavigationStyle(page.getPageName()));
        return pageView;
    }

    /** The page's "orientation" ("landscape" or "portrait"); unspecified otherwise. */
    public int getScreenOrientation(String path) {
        String orientation = Page2.pageConfig(appInfo, path).optString("orientation");
        if ("landscape".equals(orientation)) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if ("portrait".equals(orientation)) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
