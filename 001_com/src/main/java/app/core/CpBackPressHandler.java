package app.core;

import android.app.Activity;

/**
 * Holds the game's (CP's) own back listener; while one is held, the back press goes to it instead
 * of the activity's default handling.
 */
public final class CpBackPressHandler {

    private static final CpBackPressHandler INSTANCE = new CpBackPressHandler();

    private GameBackListener listener;

    public static CpBackPressHandler getInstance() {
        return INSTANCE;
    }

    public boolean hasListener() {
        return listener != null;
    }

    public void dispatchBackPressed(Activity activity) {
        GameBackListener current = listener;
        if (current != null) {
            current.onBackPress();
        }
    }
}
