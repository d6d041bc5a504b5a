package app.core.v100800;

import org.brivirel.render.RootView;

/**
 * Puts the colour effect's background of the view's colour identifier on the card view, on the
 * main thread; without an effect for the identifier the background stays.
 */
public final class UxBackgroundTask implements Runnable {
    public final RootView view;
    public final int identifier;
    public final float dimmerRadius;
    public final Object aodMode;

    public UxBackgroundTask(RootView view, int identifier, float dimmerRadius, Object aodMode) {
        this.view = view;
        this.identifier = identifier;
        this.dimmerRadius = dimmerRadius;
        this.aodMode = aodMode;
    }

    @Override
    public void run() {
        EffectHelper helper = ColorMaster.getEffectHelper2(identifier);
        if (helper != null) {
            view.setBackground(helper.createDrawable(view, dimmerRadius, Boolean.TRUE.equals(aodMode)));
        }
    }
}
