package app.core;

import android.content.Context;
import android.content.Intent;

import com.nearme.play.log.QGLog;

/**
 * Routes the user back when the game's back floating view is tapped. A game in its own task is
 * removed and the system shows the caller's task again; a game that shared the caller's task
 * (isOneTask) took that task with it, so the user is sent to the home screen.
 */
public class BackRouter {
    private static final String TAG = "BackRouter";

    public static void routeBack(Context context, String gamePackage, String gameName, boolean isOneTask) {
        QGLog.d(TAG, "routeBack " + gamePackage + " (" + gameName + "), isOneTask=" + isOneTask);
        if (!isOneTask) {
            return;
        }
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);
    }
}
