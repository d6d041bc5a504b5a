/*
 * Forwards display-change callbacks to an Updater, calling update when display 0 changes.
 */
package app.core.v100800;

import android.hardware.display.DisplayManager;

public final class DisplayChangeListener implements android.hardware.display.DisplayManager.DisplayListener {
    public final Updater updater;

    public DisplayChangeListener(Updater updater, DisplayManager displayManager) {
        this.updater = updater;
        this.displayManager = displayManager;
    }

    public final DisplayManager displayManager;

    /**
     * Added and removed displays cause no update.
     */
    @Override
    public final void onDisplayAdded(int i) {
    }

    @Override
    public final void onDisplayRemoved(int i) {
    }

    @Override
    public final void onDisplayChanged(int i) {
        // Only react to changes of the default display.
        if (i == 0) {
            this.updater.update();
        }
    }
}
