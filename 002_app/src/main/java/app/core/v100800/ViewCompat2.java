package app.core.v100800;

import android.view.View;
import android.widget.TextView;

/**
 * API 29 view settings of the card views (callers check the version). The card's colours follow the colour engine, so the
 * system's force-dark is turned off for them, as the tree's dialogs do from API 29 (chosen here: the settings are not named).
 */
public final class ViewCompat2 {

    public static void applyApi29Defaults(View view) {
        view.setForceDarkAllowed(false);
    }

    public static void applyApi29Options(View view) {
        view.setForceDarkAllowed(false);
    }

    public static void applyApi29TextOptions(TextView view) {
        view.setForceDarkAllowed(false);
    }
}
