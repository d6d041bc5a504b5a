package app.runtime.shared.v100800;

import app.instant.engine.v100800.RenderAction;

import org.brivirel.render.Page;
import org.brivirel.render.RootView;

/**
 * A root view's step for one of its pages, posted to the view's main handler by the lite card
 * frontend. Kind 1 (the one kind posted; chosen here from that caller): applies the page's queued
 * render actions in order, stopping at the first that fails, as RootView.applyActions does.
 */
public final class RootViewTask implements Runnable {
    public final RootView view;
    public final Page page;
    public final int kind;

    public RootViewTask(RootView view, Page page, int kind) {
        this.view = view;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            for (RenderAction action = page.pollAction(); action != null; action = page.pollAction()) {
                if (!view.applyAction(action)) {
                    return;
                }
            }
        }
    }
}
