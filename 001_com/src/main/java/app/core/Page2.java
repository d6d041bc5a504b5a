package app.core;

import java.util.concurrent.atomic.AtomicInteger;

/** One page of a web app as its host's page stack holds it: an id of its own, its path and its name. */
public class Page2 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int pageId;
    private final String path;
    private final String pageName;

    public Page2(String path, String pageName) {
        this.pageId = NEXT_ID.getAndIncrement();
        this.path = path;
        this.pageName = pageName;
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

    public String getPageName() {
        return pageName;
    }
}
