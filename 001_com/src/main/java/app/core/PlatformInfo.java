/*
 * Reads version data about the host app and the installed platform package from package-manager
 * metadata, and builds slash-separated version strings from it. The getters for the platform
 * package share one pattern: they return -1 when the package, its metaData entry or an Integer
 * value is absent. Two static fields cache results across calls and are never cleared, so the
 * first successful read holds for the process lifetime.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PlatformInfo {
  public static final int INVALID_VERSION = -1;
  public static final String PLATFORM_PACKAGE = "com.nearme.instant.platform";
  /**
   * Stays -1 until resolveApiLevel stores either a four-digit prefix or the 1215 default; -1 means
   * "not yet resolved".
   */
  public static int cachedApiLevel = -1;
  /**
   * An empty string means "not computed"; any non-empty value short-circuits later calls.
   */
  public static String cachedVersionInfo = "";

  /**
   * Describes the calling app itself, not the platform package, as
   * "versionName/versionCode/api_level/SysSdk-N/TargetSdk-N/Commit-x". A missing metaData bundle
   * throws inside the try, so the cache stays empty and the next call retries.
   */
  public static String getVersionInfo(Context context) {
    if (!TextUtils.isEmpty(cachedVersionInfo)) {
      return cachedVersionInfo;
    }
    try {
      String packageName = context.getPackageName();
      PackageManager manager = context.getPackageManager();
      PackageInfo info = manager.getPackageInfo(packageName, 0);
      ApplicationInfo appInfo = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
      StringBuilder sb = new StringBuilder();
      // An absent metaData key does not fail here; it is appended as the text "null".
      sb.append(info.versionName).append('/')
          .append(info.versionCode).append('/')
          .append(appInfo.metaData.get("api_level")).append('/')
          .append("SysSdk-").append(Build.VERSION.SDK_INT).append('/')
          .append("TargetSdk-").append(appInfo.targetSdkVersion).append('/')
          .append("Commit-").append(appInfo.metaData.get("versionCommit"));
      cachedVersionInfo = sb.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return cachedVersionInfo;
  }

  /**
   * Unlike resolveApiLevel, this reads the full value on every call without caching; a package
   * that is not installed throws NameNotFoundException, which is caught and yields -1.
   */
  public static int getApiLevel(Context context) {
    int apiLevel = -1;
    PackageManager pm = context.getPackageManager();
    try {
      ApplicationInfo appInfo = pm.getApplicationInfo(PLATFORM_PACKAGE, PackageManager.GET_META_DATA);
      if (appInfo != null) {
        Object apiLevelObj = appInfo.metaData.get("api_level");
        if (apiLevelObj != null && apiLevelObj instanceof Integer) {
          apiLevel = (int) apiLevelObj;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return apiLevel;
  }

  public static int getBizVersion(Context context) {
    int bizVersion = -1;
    PackageManager pm = context.getPackageManager();
    try {
      ApplicationInfo appInfo = pm.getApplicationInfo(PLATFORM_PACKAGE, PackageManager.GET_META_DATA);
      if (appInfo != null) {
        Object bizVersionObj = appInfo.metaData.get("biz_version");
        if (bizVersionObj != null && bizVersionObj instanceof Integer) {
          bizVersion = (int) bizVersionObj;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bizVersion;
  }

  public static int resolveApiLevel(Context context) {
    // A missing or non-Integer key leaves the value at -1, so later calls query again; a caught
    // exception instead sets 1215, which is then kept.
    if (cachedApiLevel == -1) {
      PackageManager pm = context.getPackageManager();
      try {
        ApplicationInfo appInfo = pm.getApplicationInfo(PLATFORM_PACKAGE, PackageManager.GET_META_DATA);
        if (appInfo != null) {
          Object apiLevelObj = appInfo.metaData.get("api_level");
          if (apiLevelObj != null && apiLevelObj instanceof Integer) {
            cachedApiLevel = (int) apiLevelObj;
            // sdkInt = api_level前4位
            String sdkIntStr = String.valueOf(cachedApiLevel).substring(0, 4);
            cachedApiLevel = Integer.parseInt(sdkIntStr);
          }
        }
      } catch (Exception e) {
        // 取不到时使用默认值
        cachedApiLevel = 1215;
        e.printStackTrace();
      }
    }
    return cachedApiLevel;
  }

  /**
   * 获取 apiLevel/sdkInt/bizVersion 字符串，可选 URL 编码
   */
  public static String getApiBizVersionString(Context context, boolean encode) {
    // Because resolveApiLevel falls back to 1215 on exceptions, sdkInt is -1 only when the key is
    // missing or not an Integer.
    int sdkInt = resolveApiLevel(context);
    int apiLevel = getApiLevel(context);
    int bizVersion = getBizVersion(context);
    if (INVALID_VERSION != sdkInt && INVALID_VERSION != apiLevel && INVALID_VERSION != bizVersion) {
      StringBuilder sb = new StringBuilder();
      // For example, apiLevel 12150003, sdkInt 1215 and bizVersion 3 give "12150003/1215/3".
      sb.append(apiLevel).append("/").append(sdkInt).append("/").append(bizVersion);
      if (encode) {
        try {
          // Encoding turns each slash into %2F; if encoding fails, the unencoded string below is
          // returned instead.
          return URLEncoder.encode(sb.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
      return sb.toString();
    }
    // The literal "-1" is returned when any one of the three values is invalid.
    return "-1";
  }

  /**
   * 读取平台包 metaData 中的 platformVersion
   */
  public static int getPlatformVersion(Context context) {
    int platformVersion = -1;
    PackageManager pm = context.getPackageManager();
    try {
      ApplicationInfo appInfo = pm.getApplicationInfo(PLATFORM_PACKAGE, PackageManager.GET_META_DATA);
      if (appInfo != null) {
        Object apiLevelObj = appInfo.metaData.get("platformVersion");
        if (apiLevelObj != null && apiLevelObj instanceof Integer) {
          platformVersion = (int) apiLevelObj;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return platformVersion;
  }

  /**
   * Same shape as getApiBizVersionString, but the middle field is platformVersion, and the result
   * is always URL-encoded when encoding succeeds.
   */
  public static String getEncodedPlatformKey(Context context) {
    // platformKey = apiLevel/platformVersion/bizVersion
    int platformVersion = getPlatformVersion(context);
    int apiLevel = getApiLevel(context);
    int bizVersion = getBizVersion(context);
    if (INVALID_VERSION != platformVersion && INVALID_VERSION != apiLevel && INVALID_VERSION != bizVersion) {
      StringBuilder sb = new StringBuilder();
      sb.append(apiLevel).append("/").append(platformVersion).append("/").append(bizVersion);
      try {
        return URLEncoder.encode(sb.toString(), "UTF-8");
      } catch (UnsupportedEncodingException e) {
        // On an encoding failure the raw "apiLevel/platformVersion/bizVersion" text is returned,
        // so callers may receive either form.
        return sb.toString();
      }
    }
    return "-1";
  }
}
