package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Asked to pre-request a game's runtime data when the game activity is created.
 */
public final class PreRequestHelper {

    public static void request(Context context, Intent intent, GameShortcutManager.GameShortcutInfo info) {
    }
}
