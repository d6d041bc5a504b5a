package com.fenrenia.oaps.api.host.callback;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class BookHostCallback extends IHostCallback {

  @Override
  public final void callback(Context context, Bundle data) {
    // Only bcb equal to 1 counts as booked. A null bundle, a missing key (which reads as 0) or any
    // other value reports false.
    if (data != null && data.getInt("bcb") == 1) {
      this.onResponse(true);
      deleteCallbackKey(context, data);
      return;
    }
    this.onResponse(false);
    deleteCallbackKey(context, data);
  }

  public final void deleteCallbackKey(Context context, Bundle data) {
    ContentProviderClient client = null;
    try {
      if (data != null && !TextUtils.isEmpty(data.getString("ckey"))) {
        final String packageName = context.getPackageName();
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri uri = Uri.parse("content://oaps_" + packageName);
        // Any failure here, such as no provider for the authority, is swallowed, so the response
        // already delivered is unaffected.
        client = contentResolver.acquireUnstableContentProviderClient(uri);
        client.call("delete", null, data);
      }
    } catch (Throwable t) {
      //ignore
    } finally {
      if (client != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          client.release();
        } else {
          client.release();
        }
      }
    }
  }

  public abstract void onResponse(boolean isBooked);
}
