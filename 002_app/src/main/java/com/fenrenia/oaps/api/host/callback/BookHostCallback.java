/*
 * Host callback that turns a result Bundle into a success flag for subclasses, then asks the app's
 * own provider, whose authority is "oaps_" plus the package name, to delete the stored callback
 * key. callback is final, so subclasses only implement onResponse, and in both branches onResponse
 * runs before the delete.
 */
package com.fenrenia.oaps.api.host.callback;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class BookHostCallback extends IHostCallback {

    private void deleteCallbackKey(Context context, Bundle result) {
        //清理用于存放callbackKey的字段值
        ContentProviderClient contentProviderClient = null;
        try {
            // Nothing to delete without a non-empty "ckey" entry; this also covers the null bundle
            // that callback may pass in.
            if (result == null
                    || TextUtils.isEmpty(
                    result.getString("ckey"))) {
                return;
            }
            String providerAuthority = "oaps_" + context.getPackageName();

            // With an unstable client, a dead provider process shows up as an exception here
            // instead of ending the caller; the catch below swallows it, so callback never
            // propagates delete failures.
            contentProviderClient = context.getContentResolver()
                    .acquireUnstableContentProviderClient(Uri.parse("content://" + providerAuthority));

            //通过Bundle的方式传输值
            contentProviderClient.call("delete", null, result);
        } catch (Throwable e) {
            // failures while deleting the key are ignored
        } finally {
            // Released in finally, so the client is freed even when the call throws; it stays null
            // after the early return or when acquiring failed.
            if (contentProviderClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentProviderClient.release();
                } else {
                    contentProviderClient.release();
                }
            }
        }
    }

    @Override
    public final void callback(Context context, Bundle callback) {
        // Success only when "bcb" equals 1; a null bundle, a missing key (getInt gives 0) or a
        // value such as 2 all lead to onResponse(false).
        if (callback != null && callback.getInt("bcb") == 1) {
            onResponse(true);
            deleteCallbackKey(context, callback);
        } else {
            onResponse(false);
            deleteCallbackKey(context, callback);
        }
    }

    /**
     * Receives the outcome worked out in callback, before the callback key is deleted.
     */
    public abstract void onResponse(boolean success);
}
