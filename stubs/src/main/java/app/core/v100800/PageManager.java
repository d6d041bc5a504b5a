// Stand-in for the card render engine's PageManager, its page stack (the engine is not rebuilt here): called members only.
// Keeps the pages in order; the last one is current. A page is built from its request.
package app.core.v100800;

import android.os.Handler;

import app.instant.engine.v100800.PageChangedListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.model.AppInfo;
import org.brivirel.render.Page;

public class PageManager {
    public AppInfo appInfo;
    public List<Page> pages = new ArrayList<>();
    public WeakReference viewRef;
    public WeakReference rootViewRef;
    public Handler handlerThread;
    /** Told of page changes. */
    public PageChangedListener listener;
    public String cardSession;
    private int nextPageId;

    public Page getCurrentPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /** The index of the current page (the last one); -1 when there is none. */
    public int getCurrIndex() {
        return pages.size() - 1;
    }

    /** This stand-in keeps no cached page beside its page list: nothing to clear. */
    public void clearCachePage() {
    }

    public Page getPage(int pageId) {
        for (Page page : pages) {
            if (page.pageId == pageId) {
                return page;
            }
        }
        return null;
    }

    public void addPage(Page page) {
        pages.add(page);
    }

    public void removePage(Page page) {
        pages.remove(page);
    }

    public void clearAll() {
        pages.clear();
    }

    /** Makes the page at index current: the pages above it go; -1 leaves none. */
    public void switchToIndex(int index) {
        while (pages.size() > index + 1) {
            pages.remove(pages.size() - 1);
        }
    }

    public int getPageCount() {
        return pages.size();
    }

    public Page buildPage(HybridRequest.HapRequest request) {
        return new Page(nextPageId++, request);
    }

    public void replacePage(Page page) {
        if (!pages.isEmpty()) {
            pages.remove(pages.size() - 1);
        }
        pages.add(page);
    }
}
