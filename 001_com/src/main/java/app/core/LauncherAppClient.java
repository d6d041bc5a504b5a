package app.core;

import android.content.Intent;
import android.net.Uri;

/**
 * Base of the game SDK's launch clients: parses the client's link once per intent and keeps the
 * launch options that the link carries.
 */
public abstract class LauncherAppClient implements GameLauncher.TaskRunnable {

    public String mPackage;
    public String mPath;
    public Uri mUri;
    public String mStatParamsFromUri;
    public boolean mDisableShortcut = false;
    public boolean mShowWhenLocked = false;
    public boolean mForceUpdate = false;
    public String mOWdFrom;

    @Override
    public String getPackage(Intent intent) {
        prepare(intent);
        return mPackage;
    }

    public String getPath(Intent intent) {
        prepare(intent);
        return mPath;
    }

    /**
     * Games are launch type 2.
     */
    @Override
    public int getRequestType() {
        return 2;
    }

    public boolean intercept() {
        return true;
    }

    /**
     * The launch checks run only for clients that take part in interception.
     */
    public boolean isCheckEnabled() {
        return intercept();
    }

    public boolean needLauncherId() {
        return false;
    }

    private void prepare(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            throw new IllegalArgumentException("uri can't be empty");
        }
        if (!uri.equals(mUri)) {
            reset();
            parseUri(intent, uri);
            mUri = uri;
        }
    }

    public abstract void parseUri(Intent intent, Uri uri);

    public void parseParams(Uri uri) {
        mDisableShortcut = "false".equals(uri.getQueryParameter("shortcut"))
            || "1".equals(uri.getQueryParameter("_DSP_"));
        mShowWhenLocked = "1".equals(uri.getQueryParameter("swl")) || "1".equals(uri.getQueryParameter("_SWL_"));
        mForceUpdate = "1".equals(uri.getQueryParameter("_FORCE_UPDATE_"));
        mStatParamsFromUri = uri.getQueryParameter("_FS_");
        mOWdFrom = uri.getQueryParameter("o_wd_from");
    }

    public void reset() {
        mUri = null;
        mPackage = null;
        mPath = null;
        mStatParamsFromUri = null;
        mDisableShortcut = false;
        mShowWhenLocked = false;
        mForceUpdate = false;
        mOWdFrom = null;
    }
}
