package app.core;

import android.util.Log;

/** The "push_white_list" provider. */
public class PushWhiteListProvider implements com.nearme.instant.runtime.PushWhiteListProvider {
    private static final String TAG = "PushWhiteListProvider";

    // No push white list stands in the tree: conservative answer, nothing is white-listed, so no
    // request below is carried out.
    @Override
    public void handleWhiteList(String callbackId, String pkg, byte[] message, byte[] extra) {
        Log.w(TAG, "not white-listed: " + pkg);
    }

    @Override
    public void handleWhiteListAddFavoriteApps(String callbackId) {
        Log.w(TAG, "not white-listed: " + callbackId);
    }

    @Override
    public void addBaiduShortcut(String callbackId, String pkg, byte[] message, byte[] extra) {
        Log.w(TAG, "not white-listed: " + callbackId);
    }
}
