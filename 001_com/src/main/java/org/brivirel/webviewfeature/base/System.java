/*
 * Serves the "system.system" bridge feature, which reports device and app facts to web pages and
 * forwards memory-trim events. invokeInner reads the action name. The async action delivers
 * getSystemInfo's JSON through the request callback, the sync action returns the same JSON
 * directly, and onMemoryWarning registers an application-level ComponentCallbacks2. getSystemInfo
 * collects its values from Build, display metrics, the top PageView, NavigationBar, the locale,
 * the "permission" provider, the Bluetooth adapter, secure settings and WifiManager. It divides
 * every pixel size except the font size by the display density.
 */
package org.brivirel.webviewfeature.base;

import app.core.HybridNativeInterface;
import app.core.PageManager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Button;

import java.util.Locale;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.bridge.permission.RuntimePermissionProvider;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.brivirel.webviewapp.view.NavigationBar;
import org.brivirel.webviewapp.view.PageView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * These schemas declare the keys each action reports. getSystemInfo also puts screenWidth and
 * screenHeight, which this list does not name.
 */
@FeatureSchema(actions={@APISchema(api="getSystemInfo", successValue={"brand", "model", "pixelRatio", "windowWidth", "windowHeight", "statusBarHeight", "language", "version", "system", "platform", "fontSizeSetting", "SDKVersion", "cameraAuthorized", "locationAuthorized", "microphoneAuthorized", "bluetoothEnabled", "locationEnabled", "wifiEnabled"}), @APISchema(api="getSystemInfoSync", returnValue={@ParamSchema(param="brand"), @ParamSchema(param="model"), @ParamSchema(param="pixelRatio"), @ParamSchema(param="windowWidth"), @ParamSchema(param="windowHeight"), @ParamSchema(param="statusBarHeight"), @ParamSchema(param="language"), @ParamSchema(param="version"), @ParamSchema(param="system"), @ParamSchema(param="platform"), @ParamSchema(param="fontSizeSetting"), @ParamSchema(param="SDKVersion"), @ParamSchema(param="cameraAuthorized"), @ParamSchema(param="locationAuthorized"), @ParamSchema(param="microphoneAuthorized"), @ParamSchema(param="bluetoothEnabled"), @ParamSchema(param="locationEnabled"), @ParamSchema(param="wifiEnabled")}), @APISchema(api="onMemoryWarning", callbackValue="level")})
@WebFeatureExtensionAnnotation(name="system.system", actions={@ActionAnnotation(name="getSystemInfo", mode=Extension.Mode.ASYNC), @ActionAnnotation(name="getSystemInfoSync", mode=Extension.Mode.SYNC), @ActionAnnotation(name="onMemoryWarning", mode=Extension.Mode.CALLBACK, subAttrs={"multi-listeners"})})
public class System
  extends WebFeatureExtension
{
  public static final String TAG = "System";
  public static final String FEATURE_NAME = "system.system";
  public static final String ACTION_GET_SYSTEM_INFO = "getSystemInfo";
  public static final String ACTION_GET_SYSTEM_INFO_SYNC = "getSystemInfoSync";
  public static final String ACTION_ON_MEMORY_WARNING = "onMemoryWarning";
  // getSystemInfo writes these keys as string literals rather than through the constants, so
  // renaming a constant does not change the JSON it produces.
  public static final String KEY_BRAND = "brand";
  public static final String KEY_MODEL = "model";
  public static final String KEY_PIXEL_RATIO = "pixelRatio";
  public static final String KEY_SCREEN_WIDTH = "screenWidth";
  public static final String KEY_SCREEN_HEIGHT = "screenHeight";
  public static final String KEY_WINDOW_WIDTH = "windowWidth";
  public static final String KEY_WINDOW_HEIGHT = "windowHeight";
  public static final String KEY_STATUS_BAR_HEIGHT = "statusBarHeight";
  public static final String KEY_LANGUAGE = "language";
  public static final String KEY_VERSION = "version";
  public static final String KEY_SYSTEM = "system";
  public static final String KEY_PLATFORM = "platform";
  public static final String KEY_FONT_SIZE_SETTING = "fontSizeSetting";
  public static final String KEY_SDK_VERSION = "SDKVersion";
  public static final String KEY_BENCHMARK_LEVEL = "benchmarkLevel";
  public static final String KEY_ALBUM_AUTHORIZED = "albumAuthorized";
  public static final String KEY_CAMERA_AUTHORIZED = "cameraAuthorized";
  public static final String KEY_LOCATION_AUTHORIZED = "locationAuthorized";
  public static final String KEY_MICROPHONE_AUTHORIZED = "microphoneAuthorized";
  public static final String KEY_NOTIFICATION_AUTHORIZED = "notificaitonAuthorized";
  public static final String KEY_NOTIFICATION_ALERT_AUTHORIZED = "notificaitonAlertAuthorized";
  public static final String KEY_NOTIFICATION_BADGE_AUTHORIZED = "notificaitonBadgeAuthorized";
  public static final String KEY_NOTIFICATION_SOUND_AUTHORIZED = "notificaitonSoundAuthorized";
  public static final String KEY_BLUETOOTH_ENABLED = "bluetoothEnabled";
  public static final String KEY_LOCATION_ENABLED = "locationEnabled";
  public static final String KEY_WIFI_ENABLED = "wifiEnabled";
  public static final String KEY_LEVEL = "level";
  public static final String KEY_SAFE_AREA = "safeArea";
  
  @Override
  public String getName() {
    return "system.system";
  }
  
  @Override
  public Response invokeInner(Request request) throws JSONException {
    // Only the async action answers through the callback. The sync action's answer is the returned
    // Response, and onMemoryWarning answers later, once per trim event. An unknown action gets a
    // generic error through the callback, yet the returned Response is still SUCCESS.
    String action = request.getAction();
    if ("getSystemInfo".equals(action)) {
      request.getCallback().callback(getSystemInfo(request));
    } else if ("getSystemInfoSync".equals(action)) {
      return getSystemInfo(request);
    } else if ("onMemoryWarning".equals(action)) {
      listenMemoryWarning(request);
    } else {
      Log.e("system.system", "unsupport action");
      request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "unsupport action"));
    } 
    return Response.SUCCESS;
  }
  
  private Response getSystemInfo(Request request) {
    // The Activity supplies both the resources for display metrics and the context that
    // NavigationBar and the Button measure against.
    Context context = request.getNativeInterface().getActivity();
    Resources resources = context.getResources();
    JSONObject object = new JSONObject();
    try {
      object.put("brand", Build.BRAND);
      object.put("model", Build.MODEL);
      
      DisplayMetrics displayMetrics = resources.getDisplayMetrics();
      // pixelRatio is the raw density float, for example 3.0 on a screen with three physical
      // pixels per density-independent pixel.
      object.put("pixelRatio", displayMetrics.density);
      
      // Pixels are turned into density-independent units and truncated by the int cast. For
      // example, 1080 px at density 3.0 gives 360, and 1080 px at 2.75 gives 392.7, which becomes
      // 392.
      object.put("screenWidth", (int)(displayMetrics.widthPixels / displayMetrics.density));
      object.put("screenHeight", (int)(displayMetrics.heightPixels / displayMetrics.density));
      
      // The window size stays 0x0 when there is no page manager or top page view; the failure is
      // only logged and the rest of the result is still built.
      int windowWidth = 0;
      int windowHeight = 0;
      // This cast requires the native interface to be a HybridNativeInterface; a
      // ClassCastException is not among the exceptions caught below.
      PageManager pageManager = ((HybridNativeInterface)request.getNativeInterface()).getPageManager();
      if (pageManager != null) {
        PageView pageView = pageManager.getTopPageView();
        if (pageView != null) {
          windowWidth = (int)(pageView.getWebviewWidth() / displayMetrics.density);
          windowHeight = (int)(pageView.getWebviewHeight() / displayMetrics.density);
        } else {
          Log.e("System", "getTopPageView fail.");
        } 
      } else {
        Log.e("System", "pageManager is null");
      } 
      
      object.put("windowWidth", windowWidth);
      object.put("windowHeight", windowHeight);
      
      // The status bar height comes back in pixels and is converted like the other sizes, so 72 px
      // at density 3.0 gives 24.
      int statusBarHeight = (int)(NavigationBar.getStatusBarHeight(context) / displayMetrics.density);
      
      object.put("statusBarHeight", statusBarHeight);
      object.put("language", Locale.getDefault().getLanguage());
      // version is sent as the string form of the same number that SDKVersion sends as an int.
      object.put("version", String.valueOf(1215));
      object.put("system", "Android " + Build.VERSION.RELEASE);
      
      object.put("platform", "android");
      
      // the default button text size stands for the user's font size setting
      Button btn = new Button(context);
      // getTextSize returns pixels, and unlike the other sizes this value is not divided by
      // density; the cast drops any fraction.
      int fontSize = (int)btn.getTextSize();
      object.put("fontSizeSetting", fontSize);
      
      object.put("SDKVersion", 1215);
      
      // Without the "permission" provider all three authorization flags stay false.
      RuntimePermissionProvider runtimePermissionProvider = (RuntimePermissionProvider)ProviderManager.getDefault().getProvider("permission");
      boolean camera = false;
      boolean location = false;
      boolean microphone = false;
      if (runtimePermissionProvider != null) {
        // Each check passes a one-element array, so index 0 is its only result. 0 is Android's
        // PERMISSION_GRANTED value, so any other code reads as not authorized. Location checks
        // fine location only.
        camera = (runtimePermissionProvider.checkPermissions(request.getApplicationContext().getPackage(), new String[] { "android.permission.CAMERA" })[0] == 0);
        
        location = (runtimePermissionProvider.checkPermissions(request.getApplicationContext().getPackage(), new String[] { "android.permission.ACCESS_FINE_LOCATION" })[0] == 0);
        
        microphone = (runtimePermissionProvider.checkPermissions(request.getApplicationContext().getPackage(), new String[] { "android.permission.RECORD_AUDIO" })[0] == 0);
      } else {
        Log.e("System", "get runtime permission provider fail.");
      } 
      object.put("cameraAuthorized", camera);
      object.put("locationAuthorized", location);
      object.put("microphoneAuthorized", microphone);
      
      // getDefaultAdapter returns null on devices without Bluetooth, which leaves bluetoothEnabled
      // false.
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      boolean enabled = false;
      if (adapter != null) {
        enabled = adapter.isEnabled();
      }
      object.put("bluetoothEnabled", enabled);

      // location is reset here so the permission result put above does not carry into
      // locationEnabled.
      location = false;
      try {
        // If the location_mode setting is missing, SettingNotFoundException is logged and
        // locationEnabled stays false.
        int mode = Settings.Secure.getInt(request.getApplicationContext().getContext().getContentResolver(), "location_mode");
        // any location mode other than 0 (off) counts as enabled
        if (mode != 0) {
          location = true;
        }
      } catch (Settings.SettingNotFoundException e) {
        Log.e("system.system", e.getMessage());
      }
      object.put("locationEnabled", location);

      // "wifi" is the value of Context.WIFI_SERVICE, looked up on the application context.
      WifiManager wifiManager = (WifiManager)request.getApplicationContext().getContext().getApplicationContext().getSystemService("wifi");
      boolean wifiEnabled = wifiManager.isWifiEnabled();
      object.put("wifiEnabled", wifiEnabled);
      
      return new Response(object);
    } catch (JSONException e) {
      return AbstractExtension.getExceptionResponse("getSystemInfo", e);
    }
    catch (SecurityException e) {
      return AbstractExtension.getExceptionResponse("getSystemInfo", e);
    } 
  }
  
  // Each call registers a separate callback on the Application, matching the multi-listeners
  // attribute, so every registered request receives every trim event.
  public final void listenMemoryWarning(final Request request) {
    request.getNativeInterface().getActivity().getApplication().registerComponentCallbacks(new ComponentCallbacks2()
    {
      @Override
      public void onTrimMemory(int level) {
        try {
          JSONObject result = new JSONObject();
          result.put("level", level);
          request.getCallback().callback(new Response(result));
        } catch (JSONException e) {
          Log.e("System", "onTrimMemory error : " + e.getMessage());
        } 
      }
      
      @Override
      public void onConfigurationChanged(Configuration newConfig) {}
      
      @Override
      public void onLowMemory() {} });
  }
}
