package app.core.v100800;

import org.brivirel.render.Page;
import org.brivirel.render.RootView;
import org.brivirel.statistics.PluginStatisticsManager;

/**
 * A RootView's posted step, by kind: 0 redraws a preview card (it gets no colour effect), 1 drops
 * a show still waiting when the page is hidden, 2 records the end of the card's view, 4 tells the
 * view its card is ready.
 */
public final class RootViewTask implements Runnable {
    public final RootView view;
    public final int kind;

    public RootViewTask(RootView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                view.invalidate();
                return;
            case 1:
                view.pendingShowTask.set(null);
                return;
            case 2:
                PluginStatisticsManager reporter = view.pluginStatisticsManager;
                Page page = view.getCurrentPage();
                if (reporter != null && page != null) {
                    reporter.recordPluginViewEnd(view.getPackage(), page.getPath());
                }
                return;
            default:
                view.onCardReady();
        }
    }
}
