package app.core.v100800;

import org.brivirel.card.support.PlaceHolderView;
import org.brivirel.render.RootView;

/** Kind 1: applies a placeholder's colours for its card view off the caller's thread. */
public final class PlaceHolderViewRunnable implements Runnable {
    public final PlaceHolderView placeHolder;
    public final RootView rootView;
    public final int kind;

    public PlaceHolderViewRunnable(PlaceHolderView placeHolder, RootView rootView, int kind) {
        this.placeHolder = placeHolder;
        this.rootView = rootView;
        this.kind = kind;
    }

    @Override
    public void run() {
        placeHolder.applyColor();
    }
}
