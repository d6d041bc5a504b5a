package app.core.shared.v100800;

import app.instant.engine.v100800.PageChangedListener;

import org.brivirel.render.Page;
import org.brivirel.render.RootView;

/**
 * A page stack's listener that hands each page change on to its root view.
 */
public final class ResultCallback implements PageChangedListener {
    public RootView rootView;

    @Override
    public void onPagePreChange(int oldIndex, int newIndex, Page oldPage, Page newPage) {
        rootView.onPagePreChange(oldIndex, newIndex, oldPage, newPage);
    }

    @Override
    public void onPageChanged(int oldIndex, int newIndex, Page oldPage, Page newPage) {
        rootView.onPageChanged(oldIndex, newIndex, oldPage, newPage);
    }

    @Override
    public void onPageRemoved(Page page) {
        rootView.onPageRemoved(page);
    }
}
