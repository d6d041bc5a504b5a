package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Decides whether a dispatcher activity's intent goes to the game SDK, and fixes the task flags of
 * the game intents that the dispatcher starts.
 */
public class DispatchManager {

    public static volatile DispatchManager instance;

    private DispatchManager() {
    }

    public static DispatchManager getInstance() {
        if (instance == null) {
            synchronized (DispatchManager.class) {
                if (instance == null) {
                    instance = new DispatchManager();
                }
            }
        }
        return instance;
    }

    /**
     * True when a game SDK launch client serves the activity's intent.
     */
    public boolean canDispatch(Activity activity) {
        Intent intent = activity.getIntent();
        return intent != null && GameLauncherManager.getInstance().getLauncherClient(intent) != null;
    }

    /**
     * A game that asks to run in the caller's task is started without a new task.
     */
    public void dispatch(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null && DispatchUtil.isGameLaunchOnOneTask(uri.toString(), intent)) {
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
