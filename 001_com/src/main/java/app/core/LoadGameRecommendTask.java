package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.shortcut.IconUtils;

import java.lang.ref.WeakReference;

/**
 * Sets the recents-screen label and icon of a game's screen from the game info store (as the game
 * frame's SetDescriptionTask does); the activity is held weakly.
 */
public class LoadGameRecommendTask extends AsyncTask<Void, Void, ActivityManager.TaskDescription> {

    private static final String TAG = "LoadGameRecommendTask";
    private final WeakReference<Activity> activityRef;
    private final String gamePackage;

    public LoadGameRecommendTask(Activity activity, String gamePackage) {
        this.activityRef = new WeakReference<>(activity);
        this.gamePackage = gamePackage;
    }

    @Override
    public ActivityManager.TaskDescription doInBackground(Void... params) {
        Activity activity = activityRef.get();
        if (activity == null || TextUtils.isEmpty(gamePackage)) {
            return null;
        }
        String name = null;
        String icon = null;
        LocalGameInfo local = GameInfoCache.getInstance().getLocalGameInfo(gamePackage);
        if (local != null) {
            name = local.getName();
            icon = local.getIcon();
        }
        RemoteGameInfo remote = GameInfoCache.getInstance().getRemoteGameInfo(gamePackage);
        if (remote != null) {
            name = TextUtils.isEmpty(name) ? remote.getName() : name;
            icon = TextUtils.isEmpty(icon) ? remote.getIconUrl() : icon;
        }
        if (TextUtils.isEmpty(name)) {
            QGLog.d(TAG, "no game name for " + gamePackage);
            return null;
        }
        Bitmap bitmap = TextUtils.isEmpty(icon) ? null
                : IconUtils.getIconBitmapWithCorner(activity, Uri.parse(icon), 30f);
        return bitmap == null ? new ActivityManager.TaskDescription(name)
                : new ActivityManager.TaskDescription(name, bitmap);
    }

    @Override
    public void onPostExecute(ActivityManager.TaskDescription result) {
        Activity activity = activityRef.get();
        if (result != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.setTaskDescription(result);
        }
    }
}
