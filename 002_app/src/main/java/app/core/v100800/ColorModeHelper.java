/*
 * Reacts to a color mode change for one RootView. It logs the mode and identifier, fires an
 * "inspirationMode" event on the current page when there is one, and then posts a
 * ColorModeNotifier carrying all three arguments through MainHandler2.
 */
package app.core.v100800;

import org.brivirel.render.Page;
import org.brivirel.render.RootView;

public final class ColorModeHelper implements ColorModeChangeCallback {
    public final RootView rootView;

    public ColorModeHelper(RootView rootView) {
        this.rootView = rootView;
    }

    @Override
    public final void onColorModeChanged(int i, int i2, long j) {
        int unused = RootView.DEFAULT_FLAG;
        RootView rootView = this.rootView;
        StringBuilder sb = new StringBuilder("colorModeListener mode: ");
        sb.append(i2);
        sb.append(" , identifier : ");
        sb.append(i);
        sb.append(" , cardview:");
        sb.append(rootView);
        sb.append(" colorModeListener: ");
        sb.append(rootView.colorModeHelper);
        Logger2.debug("RootView", sb.toString());
        Page currentPage = rootView.getCurrentPage();
        // With no current page the event is skipped, but the notifier is still posted.
        if (currentPage != null) {
            rootView.frontend.fireEvent(currentPage, "inspirationMode", null);
        }
        MainHandler2.post(new ColorModeNotifier(rootView, i, i2, j));
    }
}
