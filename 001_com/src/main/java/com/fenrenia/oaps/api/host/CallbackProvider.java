/*
 * Keeps a registry of host-process callbacks that is reached only through ContentProvider.call,
 * while the query, insert, update, delete and getType entry points do nothing. A caller must hold
 * a permission and be this app or one of three packages named by PackageNameConstants, and only
 * this app itself may add. Callbacks are stored as weak references in a concurrent map keyed by
 * the bundle's ckey, so an entry works only while the host keeps the callback reachable elsewhere.
 */
package com.fenrenia.oaps.api.host;

import app.core.PackageNameConstants;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;

import com.fenrenia.oaps.api.host.callback.IHostCallback;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackProvider extends ContentProvider {

  //存放需要回调App宿主进程的回调列表
  private Map<String, WeakReference<IHostCallback>> mHostCallbacks = new ConcurrentHashMap<>();

  public CallbackProvider() {
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,
      String[] selectionArgs) {
    return 0;
  }

  /**
   *  不建议客户端直接调用，该方法为oaps sdk内部使用
   */
  @Override
  public Bundle call(String method, String arg, Bundle bundle) {
    final int pid = Binder.getCallingPid();
    final int uid = Binder.getCallingUid();
    // The caller is identified by getCallingPackage(). A null context or a missing permission ends
    // the call with null.
    String caller = getCallingPackages(getContext(), pid, uid);
    if (getContext() == null || getContext().getPackageManager()
        .checkPermission(PackageNameConstants.decode("b3Bwby5wZXJtaXNzaW9uLk9QUE9fQ09NUE9ORU5UX1NBRkU="), caller)
        != PackageManager.PERMISSION_GRANTED) {
      return null;
    }
    //只允许oaps内部跨进程调用
    String packageName = getContext().getPackageName();
    if ((packageName != null && packageName.equals(caller))
        || PackageNameConstants.getPrimaryCallerPackage().equals(caller)
        || PackageNameConstants.getSecondaryCallerPackage().equals(caller)
        || PackageNameConstants.getTertiaryCallerPackage().equals(caller)) {
      // A null or empty bundle is ignored, because both the key and the callback come from it.
      if (bundle != null && !bundle.isEmpty()) {
        String callbackKey = bundle.getString("ckey");
        if ("add".equals(method) && packageName != null && packageName.equals(caller)) {
          //由宿主调用
          Serializable cb = bundle.getSerializable("cb");
          if (cb instanceof IHostCallback) {
            // A repeated key replaces the earlier callback. Once the host drops its last strong
            // reference, invoke finds null and does nothing.
            mHostCallbacks.put(callbackKey, new WeakReference<>((IHostCallback) cb));
          }
        } else if ("delete".equals(method)) {
          //由服务端调用
          mHostCallbacks.remove(callbackKey);
        } else if ("invoke".equals(method)) {
          //由服务端调用
          WeakReference<IHostCallback> ref = mHostCallbacks.get(callbackKey);
          // The whole bundle is handed to the callback. This is how BookHostCallback receives the
          // bcb flag and the ckey it later sends back to delete itself.
          IHostCallback callback = ref != null ? ref.get() : null;
          if (callback != null) {
            callback.callback(getContext(), bundle);
          }
        }
      }
    }
    // Every path returns null, so results travel only through the invoked callback.
    return null;
  }

  private String getCallingPackages(Context context, long pid, long uid) {
    return this.getCallingPackage();
  }
}
