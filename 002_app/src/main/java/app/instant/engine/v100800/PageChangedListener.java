package app.instant.engine.v100800;

import org.brivirel.render.Page;

/**
 * Told by the page stack before and after its current page changes, and when a page is removed.
 */
public interface PageChangedListener {
    void onPagePreChange(int oldIndex, int newIndex, Page oldPage, Page newPage);

    void onPageChanged(int oldIndex, int newIndex, Page oldPage, Page newPage);

    void onPageRemoved(Page page);
}
