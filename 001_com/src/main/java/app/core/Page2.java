package app.core;

import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.model.AppInfo;
import org.json.JSONObject;

/**
 * One page of a web app as its host's page stack holds it: an id of its own, its path, whether it
 * is one of the tab bar's pages, and the app (and its folder) it belongs to.
 */
public class Page2 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int pageId;
    private final String path;
    private final boolean tabPage;
    private final AppInfo appInfo;
    private final String appDir;

    public Page2(int pageId, String path, boolean tabPage, AppInfo appInfo, String appDir) {
        this.pageId = pageId;
        this.path = path;
        this.tabPage = tabPage;
        this.appInfo = appInfo;
        this.appDir = appDir;
    }

    /** A new id for each page opened in this process. */
    public static int generatePageId() {
        return NEXT_ID.getAndIncrement();
    }

    public int getPageId() {
        return pageId;
    }

    public String getPath() {
        return path;
    }

    public String getPagePath() {
        return path;
    }

    /** The page's key among the app's pages: its path. */
    public String getPageName() {
        return path;
    }

    public boolean isTabPage() {
        return tabPage;
    }

    /** The manifest's menu bar shows on the page unless its "menubar" is false. */
    public boolean isShowMenubar() {
        return pageConfig(appInfo, getPageName()).optBoolean("menubar", true);
    }

    public boolean isStatusBarTransparent() {
        return pageConfig(appInfo, getPageName()).optBoolean("statusBarTransparent", false);
    }

    /** "custom" gives the page the capsule alone; anything else the title bar. */
    public String getNavigationStyle(String pageName) {
        return pageConfig(appInfo, pageName).optString("navigationStyle");
    }

    public String getTitlebarStyle(String pageName) {
        return pageConfig(appInfo, pageName).optString("titlebarStyle");
    }

    public String getShareName(String pageName) {
        return pageConfig(appInfo, pageName).optString("shareName");
    }

    public String getShareDescription(String pageName) {
        return pageConfig(appInfo, pageName).optString("shareDescription");
    }

    public String getShareIconPath(String pageName) {
        return pageConfig(appInfo, pageName).optString("shareIcon");
    }

    public String getShareCurrentPage(String pageName) {
        return pageConfig(appInfo, pageName).optString("shareCurrentPage");
    }

    public String getShareUrl(String pageName) {
        return pageConfig(appInfo, pageName).optString("shareUrl");
    }

    public String getShareParams(String pageName) {
        return pageConfig(appInfo, pageName).optString("shareParams");
    }

    /** The menu items the page hides, as the manifest lists them. */
    public String getMenubarHideItemList(String pageName) {
        return pageConfig(appInfo, pageName).optString("menubarHideItemList");
    }

    /**
     * The page's own settings in the app's manifest (its entry in "page", else in the router's
     * "pages"), over the "global" ones; empty when the manifest sets none.
     */
    static JSONObject pageConfig(AppInfo appInfo, String pageName) {
        JSONObject raw = appInfo != null ? appInfo.getRawData() : null;
        JSONObject config = new JSONObject();
        if (raw == null) {
            return config;
        }
        JSONObject page = raw.optJSONObject("page") != null ? raw.optJSONObject("page").optJSONObject(pageName) : null;
        JSONObject router = raw.optJSONObject("router");
        if (page == null && router != null && router.optJSONObject("pages") != null) {
            page = router.optJSONObject("pages").optJSONObject(pageName);
        }
        for (JSONObject source : new JSONObject[] {raw.optJSONObject("global"), page}) {
            if (source == null) {
                continue;
            }
            for (java.util.Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    config.put(key, source.opt(key));
                } catch (org.json.JSONException e) {
                    // a null key only; skipped
                }
            }
        }
        return config;
    }
}
