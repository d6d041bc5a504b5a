package app.core;

import android.app.Activity;
import android.content.Intent;

import com.nearme.play.log.QGLog;

/**
 * Follows a game that the union debugger (the game IDE) launched: it is initialised once such a
 * launch intent was attached, and then logs the game's start and end for the IDE.
 */
public final class GameIdeMessenger {

    private static final String TAG = "GameIdeMessenger";

    private static volatile GameIdeMessenger instance;

    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static GameIdeMessenger getInstance() {
        if (instance == null) {
            synchronized (GameIdeMessenger.class) {
                if (instance == null) {
                    instance = new GameIdeMessenger();
                }
            }
        }
        return instance;
    }

    public void attachIntent(Activity activity, Intent intent) {
        initialized = intent != null && intent.getBooleanExtra("launchByUnionDebugger", false);
    }

    public void notifyGameStart(String pkg, boolean success, Intent intent) {
        QGLog.d(TAG, "game start; pkg=" + pkg + ", success=" + success);
    }

    public void notifyGameEnd(String pkg, boolean finished, Intent intent) {
        QGLog.d(TAG, "game end; pkg=" + pkg + ", finished=" + finished);
    }
}
