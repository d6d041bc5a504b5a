/*
 * Extends the base shortcut feature with two asynchronous actions for a given app package:
 * hasInstalled asks a ShortcutProvider whether that package's shortcut exists, and install adds
 * one. install takes the name and icon from the first source that has them. It tries the locally
 * cached app through HapEngine, then a preview record from the distribution provider, then an
 * app-info record from AppInfoInsertTask. If none of these yields a record, it reports an
 * illegal-argument error.
 */
package org.brivirel.features.nearme;

import app.core.AdPosInfo;
import app.core.AppInfoInsertTask;
import app.core.AppStateManager;
import app.core.ActivityNavigator;
import app.core.ShortcutProvider;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.instant.game.distribution.info.GamePreviewInfo;
import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.cache.CacheException;
import org.brivirel.common.utils.ShortcutManager;
import org.brivirel.distribution.DistributionManager;
import org.brivirel.features.Shortcut;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(name = NearmeShortcut.FEATURE_NAME, actions = {
    @ActionAnnotation(name = NearmeShortcut.ACTION_INSTALL, mode = Extension.Mode.ASYNC),
    @ActionAnnotation(name = NearmeShortcut.ACTION_HAS_INSTALLED, mode = Extension.Mode.ASYNC),
})
public class NearmeShortcut extends Shortcut
{
  public static final String TAG = "NearmeShortcut";
  public static final String FEATURE_NAME = "nearme.shortcut";
  public static final String ACTION_INSTALL = "install";
  public static final String ACTION_HAS_INSTALLED = "hasInstalled";
  public static final String KEY_PACKAGE_NAME = "packageName";
  public static final String KEY_NAME = "name";
  public static final String KEY_ICON_URL = "iconUrl";


  @Override
  public Response invokeInner(Request request) throws Exception
  {
    String action = request.getAction();
    if (TextUtils.isEmpty(action)) {
      // An empty action returns null, and no callback is invoked.
      return null;
    }
    switch (action) {
      case ACTION_HAS_INSTALLED: {
        hasInstalled(request);
        break;
      }

      case ACTION_INSTALL: {
        install(request);
        break;
      }

      default: {
      }
    }
    return null;
  }

  @Override
  public void hasInstalled(Request request) throws JSONException
  {
    JSONObject params = request.getJSONParams();
    String packageName = params.getString(KEY_PACKAGE_NAME);

    Context context = request.getNativeInterface().getActivity();
    if (context == null) {
      // Without an activity the check is cancelled rather than answered false.
      request.getCallback().callback(Response.CANCEL);
      return;
    }

    ShortcutProvider shortcutProvider =
        ProviderManager.getDefault().getProvider("ShortcutProvider");
    boolean hasInstalled = shortcutProvider.hasShortcutInstalled(context, packageName);
    request.getCallback().callback(new Response(hasInstalled));
  }

  /**
   * 安装快应用快捷方式
   */
  public final void install(final Request request)
      throws JSONException
  {
    Context context = request.getNativeInterface().getActivity();
    Activity activity =
        request.getNativeInterface().checkActivity(context);
    // A finishing or destroyed activity cannot host the install, so the request is cancelled.
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      request.getCallback().callback(Response.CANCEL);
      return;
    }

    JSONObject jsonParams = request.getJSONParams();
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("jsonParams:").append(jsonParams);
    String packageName = jsonParams.getString(KEY_PACKAGE_NAME);
    // The message is optional; optString yields an empty string when it is absent.
    String message = jsonParams.optString("message");

    // An existing shortcut is reported as SUCCESS without installing again.
    if (ShortcutManager.hasShortcutInstalled(activity, packageName)) {
      request.getCallback().callback(Response.SUCCESS);
      return;
    }


    // For a cached package, the icon URI and display name come from its HapEngine, and the
    // shortcut id is empty.
    if (ActivityNavigator.getInstance(context).hasCache(packageName)) {
      Uri icon = HapEngine.getInstance(packageName).getResourceManager().getIconUri();
      String name = HapEngine.getInstance(packageName).getApplicationContext().getName();
      stringBuilder.setLength(0);
      stringBuilder.append("packageName:").append(packageName);
      stringBuilder.append("icon:").append(icon);
      stringBuilder.append("name:").append(name);
      String shortcutId = "";
      installShortcut(
          request, activity, name, packageName, icon, message, shortcutId);
      return;
    }
    LogUtility.w(getClass().getSimpleName(),
        "name:not installed");

    DistributionManager packageProvider = ProviderManager.getDefault().getProvider(
        "package");

    GamePreviewInfo previewInfo = null;
    try {
      // A CacheException is logged and treated like a missing preview, so the code falls through
      // to the next source.
      previewInfo = packageProvider.getPreviewInfo(packageName, true);
    }
    catch (CacheException e) {
      LogUtility.e(TAG, "getPreviewInfo fail:", e);
    }

    if (previewInfo != null) {
      String name = previewInfo.getName();
      // The preview's icon is a URL string, parsed into a Uri for installShortcut.
      String icon = previewInfo.getIconUrl();
      installShortcut(
          request, activity, name, packageName, Uri.parse(icon), message, "");
      LogUtility.w(TAG,
          "installShortcut fail: getPreviewInfo fail:" + packageName);
      return;
    }

    AdPosInfo appInfo = AppStateManager.getInstance().getAppInfo(packageName);
    String versionName = appInfo.getVersionName();

    // The task is built from the package name and the app info's VId, and it runs synchronously
    // here; a null result falls through to the error.
    AppInfoInsertTask appInfoInsertTask = new AppInfoInsertTask(packageName, appInfo.getVId());
    AdPosInfo localAppInfo = appInfoInsertTask.onTask();
    if (localAppInfo != null) {
      String name = localAppInfo.getName();
      String icon = localAppInfo.getIconUrl();
      installShortcut(request, activity, name, packageName,
          Uri.parse(icon), message, "");
      return;
    }
    // Reached only when the cache, the preview and the app-info lookup all yield nothing.
    request.getCallback().callback(new Response(
        Response.CODE_ILLEGAL_ARGUMENT,
        "package:" + packageName + " not installed:getAppInfo fail"));
  }

  @Override
  public String getName()
  {
    return FEATURE_NAME;
  }
}
