package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Launch clients of the game SDK.
 */
public class GameLauncher {

    /**
     * A client that the game SDK picks by link (GameLauncherManager) and that launches it.
     */
    public interface TaskRunnable {
        boolean respond(Intent intent);

        String getPackage(Intent intent);

        /**
         * The kind of launch the interceptors check: 2 for a game.
         */
        int getRequestType();

        void launch(Context context, Intent intent);
    }
}
