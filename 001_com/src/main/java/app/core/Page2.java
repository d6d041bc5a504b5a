package app.core;

import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.model.AppInfo;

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
}
