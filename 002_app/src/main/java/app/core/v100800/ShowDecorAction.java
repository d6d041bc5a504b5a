package app.core.v100800;

import android.view.View;
import android.view.ViewGroup;

import org.brivirel.card.support.PlaceHolderView;
import org.brivirel.render.RootView;

/** Kind 0 (on the UI thread): shows a placeholder's layout view over its card view. */
public final class ShowDecorAction implements Runnable {
    public final PlaceHolderView decor;
    public final RootView cardView;
    public final int kind;

    public ShowDecorAction(PlaceHolderView decor, RootView cardView, int kind) {
        this.decor = decor;
        this.cardView = cardView;
        this.kind = kind;
    }

    @Override
    public void run() {
        View view = decor.getLayoutView();
        if (view == null || view.getParent() == cardView) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        cardView.addView(view);
        decor.attached = true;
        cardView.addPlaceHolder(decor);
    }
}
