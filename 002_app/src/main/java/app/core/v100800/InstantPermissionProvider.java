/*
 * Answers permission and mode questions for hosted card packages by asking platform content
 * providers and the package manager. isPlatformHapToolkit, checkByPass and isLocalMode each cache
 * their first answer in nullable Boolean fields, so later calls skip the lookups.
 * checkCardFeaturePermission is the main path: bypass, then input checks, then static pass lists,
 * then package info from RemoteSubPackageManager, which is checked either against a binary
 * privilege string or, when that is empty, against a numeric permission bitmask.
 * getNetworkPermission reads a per-package row from a settings provider and falls back to full
 * network access.
 */
package app.core.v100800;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.brivirel.bridge.HybridProvider;
import org.brivirel.bridge.Response;

public final class InstantPermissionProvider implements HybridProvider {
  /**
   * Null until checkByPass first runs; afterwards holds the bypass answer.
   */
  public Boolean byPassCache;
  /**
   * Null until isLocalMode has queried the provider on a toolkit device.
   */
  public Boolean localModeCache;
  public final String noPermissionMessage = "have no permission";
  /**
   * Null means not yet probed; set by isPlatformHapToolkit and also reassigned by checkByPass.
   */
  public Boolean platformToolkitCache;

  /**
   * Calls a provider method and reads one boolean from the returned Bundle; returns false when the
   * provider is missing or any exception is raised, including a null Bundle, and releases the
   * client on every path.
   */
  public static boolean queryProviderBoolean(Context context, String method, String key) {
    ContentProviderClient provider = null;
    boolean result = false;
    try {
      provider = context.getContentResolver().acquireUnstableContentProviderClient(Uri.parse("content://com.nearme.instant.platform.card_res"));
      if (provider != null) {
        Bundle callResult = provider.call(method, null, null);
        result = callResult.getBoolean(key);
      }
      if (provider != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          provider.release();
        } else {
          provider.release();
        }
      }
      return result;
    } catch (Exception e) {
      e.getMessage();
      if (provider != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          provider.release();
        } else {
          provider.release();
        }
      }
      return result;
    } catch (Throwable th) {
      if (provider != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          provider.release();
        } else {
          provider.release();
        }
      }
      throw th;
    }
  }


  /**
   * Reports bypass only on toolkit devices; the provider is queried once and the answer is cached,
   * while a non-toolkit result forces false each call.
   */
  public final boolean checkByPass(Context context) {
    Boolean isPlatformHapToolkitCache = isPlatformHapToolkit(context);
    platformToolkitCache = isPlatformHapToolkitCache;

    if (isPlatformHapToolkitCache) {
      if (byPassCache == null) {
        boolean bypass = queryProviderBoolean(context, "byPassPermission", "byPass");
        byPassCache = bypass;
      }
    } else {
      byPassCache = false;
    }
    return byPassCache;
  }

  /**
   * Decides whether a package may use a feature from the given card path. Empty feature or card
   * path is an error; features absent from FeatureIndexTable or packages in the pass set are
   * allowed; otherwise package info decides.
   */
  @Override
  public Response checkCardFeaturePermission(Context context, String pkgName, String featureName, String cardPath) {
    if (checkByPass(context)) {
      return Response.SUCCESS;
    }
    if (TextUtils.isEmpty(featureName) || TextUtils.isEmpty(cardPath)) {
      return Response.ERROR;
    }
    if (!FeatureIndexTable.getIndexes().containsKey(featureName)) {
      return Response.SUCCESS;
    }
    Set passSet = UnionPermissionController.passSet;
    // A pass-set entry of pkgName plus "*" allows every card path of that package; pkgName plus
    // cardPath allows one path.
    if (passSet.contains(pkgName.concat("*")) || passSet.contains(pkgName.concat(cardPath))) {
      Log.e("UnionPermissionController", pkgName.concat(" pass featureAble"));
      return Response.SUCCESS;
    }
    SubPackageInfo remoteAppInfo = RemoteSubPackageManager.getInstance().getSubPackageInfo(pkgName, cardPath);
    // An id of 1 or a built-in package only logs here and falls through to the final SUCCESS.
    if (remoteAppInfo.id == 1) {
      Log.e("UnionPermissionController", "remoteAppInfo.id:  " + remoteAppInfo.id);
    } else if (remoteAppInfo.builtIn) {
      Log.e("UnionPermissionController", "builtInRpk Privilege");
    } else {
      String binary = remoteAppInfo.privilege;
      // An empty privilege string switches to the older bitmask check; a non-empty one uses the
      // string check below.
      if (TextUtils.isEmpty(binary)) {
        Log.w("UnionPermissionController", "privilege is null, use old mode, remoteAppInfo: " + remoteAppInfo);
        boolean strategyResult = true;
        int index = FeatureIndexTable.getIndex(featureName);
        // FeatureIndexTable positions above 31 cannot be looked up in this mode, so they are
        // granted.
        if (index > 31) {
          Log.e("UnionPermissionController", "index over 31 , grant permission!");
          return Response.SUCCESS;
        } else if (ConstantDefaultPermission.featureIndexes.containsKey(featureName)) {
          Set defaultPassSet = ConstantDefaultPermission.passSet;
          if (defaultPassSet.contains(pkgName.concat("*")) || defaultPassSet.contains(pkgName.concat(cardPath))) {
            strategyResult = true;
          } else {
            // Fetches package info again; invalid info or missing permissionBits default to allow.
            SubPackageInfo remoteAppInfoTmp = RemoteSubPackageManager.getInstance().getSubPackageInfo(pkgName, cardPath);
            if (!remoteAppInfoTmp.isValid()) {
              strategyResult = true;
            } else if (remoteAppInfoTmp.permissionBits == null) {
              strategyResult = true;
            } else if (remoteAppInfoTmp.id == 1 && !TextUtils.isEmpty(featureName)
                    && (featureName.startsWith("nearme.")
                    || featureName.equals("service.oppoinneraccount")
                    || featureName.equals("system.storage"))) {
              strategyResult = false;
            } else {
              long privilegeTmp = remoteAppInfoTmp.permissionBits;
              long indexTmp = (Long) ConstantDefaultPermission.featureIndexes.get(featureName);
              // Indexes are 1-based bit positions, and a negative index allows the feature.
              // Example: permissionBits 5 (binary 101) with index 3 shifts by 2 and reads 1, so
              // the feature is allowed; with index 2 it shifts by 1 and reads 0, so it is denied.
              if (indexTmp < 0 || (1 & (privilegeTmp >> (int) (indexTmp - 1))) == 1) {
                strategyResult = true;
              } else {
                strategyResult = false;
              }
            }
          }
        }
        // Denials in the bitmask mode are reported as count event "2035" through the statistics
        // provider, which must be a StatisticsProviderImpl for the cast to succeed.
        if (!strategyResult) {
          EngineManager.getInstance();
          String remoteInfo = remoteAppInfo.toString();
          StatisticsProvider statisticsProvider = (StatisticsProvider) ProviderRegistry.instance.getProvider("statistics");
          HashMap<String, String> params = new HashMap<>();
          params.put("remoteAppInfo", remoteInfo);
          params.put("source", "featureAble");
          params.put("feature", featureName);
          Logger2.debug("stat_jits", "remoteAppInfo : " + remoteInfo + " ,source : featureAble ,feature : " + featureName);
          ((StatisticsProviderImpl) statisticsProvider).recordCountEvent(pkgName, "2035", params, "1001");
        }
        return strategyResult ? Response.SUCCESS : new Response(Response.CODE_GENERIC_ERROR, noPermissionMessage);
      } else {
        if (UnionPermissionController.showPrivilegeLog) {
          StringBuilder sb = new StringBuilder();
          sb.append("privilegeBinary:  ");
          sb.append(binary);
          sb.append(", and length is : ");
          sb.append(binary.length());
          Logger2.debug("UnionPermissionController", sb.toString());
          UnionPermissionController.showPrivilegeLog = false;
        }
        int index = FeatureIndexTable.getIndex(featureName);
        if (index < 0) {
          return Response.SUCCESS;
        } else if (TextUtils.isEmpty(binary)) {
          Log.e("UnionPermissionController", "value is empty");
          return new Response(Response.CODE_GENERIC_ERROR, noPermissionMessage);
        } else {
          // Bits are read from the right end of the string. Example: "0110" with index 1 gives
          // target 2, whose character is '1', so it is allowed; index 0 gives target 3, whose
          // character is '0', so it is denied; index 4 gives -1, which is reported as a too-short
          // value.
          int target = (binary.length() - 1) - index;
          if (target < 0) {
            Log.e("UnionPermissionController", "value.length less than index, update error");
            return new Response(Response.CODE_GENERIC_ERROR, "have no permission");
          } else if (binary.charAt(target) != '1') {
            return new Response(Response.CODE_GENERIC_ERROR, "have no permission");
          } else {
            return Response.SUCCESS;
          }
        }
      }
    }
    return Response.SUCCESS;
  }

  @Override
  public Response checkFeaturePermission(Context context, String pkgName, String featureName) {
    return Response.SUCCESS;
  }

  /**
   * Returns {networkLevel, userForbid} from the first cursor row; no row, a null cursor or an
   * exception yields {2, 0}.
   */
  @Override
  public int[] getNetworkPermission(String packageName) {
    Context context = AppContext.getContext();
    Uri uri = Uri.parse("content://com.nearme.instant.setting/network_permission/" + packageName);
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(uri, null, null, null, null);
      if (cursor != null && cursor.moveToNext()) {
        boolean mobile = cursor.getInt(cursor.getColumnIndex("mobile")) != 0;
        boolean wlan = cursor.getInt(cursor.getColumnIndex("wlan")) != 0;
        int userForbid = cursor.getInt(cursor.getColumnIndex("user_forbid"));
        // 0: no wlan, 1: wlan only, 2: wlan and mobile
        int networkLevel;
        if (!wlan) {
          networkLevel = 0;
        } else if (mobile) {
          networkLevel = 2;
        } else {
          networkLevel = 1;
        }
        int[] permission = new int[]{networkLevel, userForbid};
        cursor.close();
        return permission;
      }
      if (cursor != null) {
        cursor.close();
      }
    } catch (Exception e2) {
      e2.printStackTrace();
      if (cursor != null) {
        cursor.close();
      }
    } catch (Throwable th) {
      if (cursor != null) {
        cursor.close();
      }
      throw th;
    }
    return new int[]{2, 0};
  }

  @Override
  public boolean isCheckByPass(Context context) {
    return checkByPass(context);
  }

  @Override
  public boolean isLocalMode(Context context) {
    // Non-toolkit devices are never in local mode and never query the provider.
    if (!isPlatformHapToolkit(context)) {
      return false;
    }
    if (localModeCache == null) {
      boolean localMode = queryProviderBoolean(context, "getLocalMode", "localMode");
      localModeCache = localMode;
    }
    return localModeCache;
  }

  /**
   * Returns whether a specific package is installed and enabled; a missing package gives false.
   */
  @Override
  public boolean isOnePlusOS() {
    Context context = AppContext.getContext();
    String packageName;
    if (TextUtils.isEmpty("kge&gfmxd}{&ikkg}f|")) {
      packageName = "";
    } else {
      // The package name is built by XOR-ing each byte of the literal with 8.
      byte[] bytes = "kge&gfmxd}{&ikkg}f|".getBytes();
      int length = bytes.length;
      for (int i = 0; i < length; i++) {
        bytes[i] ^= 8;
      }
      packageName = new String(bytes);
    }
    PackageManager packageManager = context.getPackageManager();
    try {
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
      if (applicationInfo == null) {
        return false;
      }
      return applicationInfo.enabled;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * Probes once whether the platform package exposes a MAIN activity whose class name contains
   * "InstantAppActivity"; false and exception results are cached too, so the probe never reruns.
   */
  @Override
  public boolean isPlatformHapToolkit(Context context) {

    if (platformToolkitCache == null) {
      boolean isPlatformHapToolkitInternal = false;
      try {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setPackage("com.nearme.instant.platform");
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 64);
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
          Iterator<ResolveInfo> it = resolveInfoList.iterator();
          while (it.hasNext()) {
            ResolveInfo resolveInfo = it.next();
            String activityName = resolveInfo.activityInfo.name;
            if (activityName.contains("InstantAppActivity")) {
              isPlatformHapToolkitInternal = true;
              break;
            }
          }
        }
      } catch (Exception e) {
        Logger2.error("HybridProviderImpl", "isPlatformHapToolkitInternal: " + e.getMessage());
      }
      platformToolkitCache = isPlatformHapToolkitInternal;
    }


    return platformToolkitCache;
  }

  /**
   * Sharing and native payment are always reported as disabled by this provider.
   */
  @Override
  public boolean isShareEnable() {
    return false;
  }

  @Override
  public boolean isWxNativePayEnable() {
    return false;
  }


  /**
   * No-op; this provider keeps no activity reference.
   */
  @Override
  public void setContext(Activity activity) {
  }
}
