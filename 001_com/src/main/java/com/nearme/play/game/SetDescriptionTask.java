/*
 * Sets the recent-tasks label and icon of a game activity to the game's name and its rounded icon.
 * doInBackground loads the icon from the given URI off the main thread and builds the
 * TaskDescription. onPostExecute applies it on the main thread. The activity is held weakly, so a
 * task still running does not keep a closed game screen in memory.
 */
package com.nearme.play.game;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.nearme.play.frame.AbsGameActivity;
import com.nearme.play.sdk.shortcut.IconUtils;
import com.nearme.play.utils.SLogger;

import java.lang.ref.WeakReference;

public class SetDescriptionTask extends AsyncTask<Void, Void, Object> {

    private final String TAG = "SetDescriptionTask";
    /**
     * Read separately in each phase, because the activity can be collected or finished between the
     * background work and the post step.
     */
    private WeakReference<AbsGameActivity> mActivityRef;
    private String mGameImageUri;
    private String mGameName;
    private String mGamePackage;

    public SetDescriptionTask(AbsGameActivity activity, String packageName, String gameName, String gameImageUri) {
        this.mGamePackage = packageName;
        this.mGameName = gameName;
        this.mGameImageUri = gameImageUri;
        mActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPostExecute(Object result) {
        AbsGameActivity activity = mActivityRef.get();
        // Setting a description on a finishing or destroyed activity is skipped, and a null result
        // means nothing is changed.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (result != null) {
                activity.setTaskDescription((ActivityManager.TaskDescription) result);
            }
        }
    }

    @Override
    public Object doInBackground(Void... params) {
        SLogger.d(TAG, "gameName: " + "doInBackground");
        AbsGameActivity activity = mActivityRef.get();
        // Without an activity or package name the icon cannot be loaded, so no description is
        // produced.
        if (activity == null || this.mGamePackage == null) {
            SLogger.d(TAG, "activity or rpk package name =null");
            return null;
        }
        Uri iconUri = null;
        if (!TextUtils.isEmpty(mGameImageUri)) {
            iconUri = Uri.parse(mGameImageUri);
        }
        SLogger.d(TAG, "iconUri = " + iconUri + ", gameName=" + mGameName);
        if (TextUtils.isEmpty(mGameName)) {
            SLogger.d(TAG, "game name = null");
            return null;
        }
        // The icon is loaded with rounded corners (30f); a null or missing URI can yield a null
        // bitmap, which is handled below.
        Bitmap bitmap = IconUtils.getIconBitmapWithCorner(activity, iconUri, 30f);
        ActivityManager.TaskDescription taskDescription;
        // If the icon fails to load, the name alone is still shown rather than giving up.
        if (bitmap == null) {
            SLogger.d(TAG, "icon bitmap : ==null,only set game name ");
            taskDescription = new ActivityManager.TaskDescription(this.mGameName);
        } else {
            taskDescription = new ActivityManager.TaskDescription(mGameName, bitmap);
        }
        return taskDescription;
    }
}
