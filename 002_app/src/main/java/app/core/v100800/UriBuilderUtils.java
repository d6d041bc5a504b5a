/*
 * Builds a content URI from a request map. Scheme and host form the authority, and path and a
 * millisecond timestamp are added to the request's parameters. Parameters are then split into a
 * plain query for routing keys and a signed string for all the rest. The signed string is signed
 * with the "secret" parameter, in a mode chosen by the target app's oaps_version_code metadata,
 * and written as hex ahead of the query. A missing scheme, host or path, or any failure while
 * signing, yields an empty string.
 */
package app.core.v100800;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class UriBuilderUtils {
  public static String buildSignedUrl(Context context, HashMap map) {
    UrlRequest urlRequest = new UrlRequest(map);
    // Scheme, host and path are all required; an empty result tells the caller the request is
    // unusable.
    if (TextUtils.isEmpty(urlRequest.getScheme()) || TextUtils.isEmpty(urlRequest.getHost()) || TextUtils.isEmpty(urlRequest.getPath())) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    sb.append("content://");
    sb.append(urlRequest.getScheme() + "_" + urlRequest.getHost()).append("/");
    HashMap paramMap = urlRequest.getParams();
    // paramMap stays strongly held in this method, so get returns it and the puts land in the map
    // that getParams returned.
    Reference pathRef = new WeakReference<>(paramMap);
    String path = urlRequest.getPath();
    Map pathTarget = (Map) pathRef.get();
    if (pathTarget != null) {
      pathTarget.put("path", path);
    }
    // The timestamp is the current epoch time in milliseconds, so each call produces a different
    // ts and therefore a different signature.
    String tsStr = String.valueOf(System.currentTimeMillis());
    Reference tsRef = new WeakReference<>(paramMap);
    String tsValue = String.valueOf(tsStr);
    Map tsTarget = (Map) tsRef.get();
    if (tsTarget != null) {
      tsTarget.put("ts", tsValue);
    }
    // The host also serves as the key used to resolve the target package.
    String appKey = urlRequest.getHost();
    StringBuffer urlSuffix = new StringBuffer("");
    StringBuffer paramStr = new StringBuffer("");
    StringBuffer signBuffer = new StringBuffer("");
    if (paramMap.size() > 0) {
      String secretKey = null;
      // Iteration follows HashMap order, so this code does not fix the order of parameters in the
      // signed string.
      Iterator iterator = paramMap.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        String key = (String) entry.getKey();
        String value = entry.getValue() == null ? null : entry.getValue().toString();
        // Null or empty values are dropped entirely, so they appear in neither the query nor the
        // signed string.
        if (TextUtils.isEmpty(value)) {
          continue;
        }
        // The secret is not a routing key, so it is also appended to the signed string further
        // down.
        if ("secret".equals(key)) {
          secretKey = value;
        }
        // Routing keys go into the plain query; everything else is signed.
        if ("enterId".equals(key) || "sgtp".equals(key) || "base_pkg".equals(key) || "path".equals(key) || "tp".equals(key) || "oaps_version_name".equals(key) || "oaps_version_code".equals(key)) {
          // The first routing key opens the query with "?", and each later one joins with "&".
          if (TextUtils.isEmpty(paramStr)) {
            paramStr.append("?");
          } else {
            paramStr.append("&");
          }
          String encoded;
          if (value != null) {
            try {
              encoded = URLEncoder.encode(value.toString(), "utf-8");
            } catch (UnsupportedEncodingException e) {
              encoded = "";
            }
          } else {
            encoded = "";
          }
          paramStr.append(DebugLogger.newBuilder(key, "=") + encoded);
        } else {
          // Puts "&" before each signed entry after the first, e.g. a=1&b=2.
          if (!TextUtils.isEmpty(signBuffer) && signBuffer.charAt(signBuffer.length() - 1) != '?') {
            signBuffer.append("&");
          }
          String encoded;
          if (value != null) {
            try {
              encoded = URLEncoder.encode(value.toString(), "utf-8");
            } catch (UnsupportedEncodingException e) {
              encoded = "";
            }
          } else {
            encoded = "";
          }
          signBuffer.append(DebugLogger.newBuilder(key, "=") + encoded);
        }
      }
      if (!TextUtils.isEmpty(signBuffer)) {
        boolean isLargeVersion = false;
        try {
          Object versionCode = null;
          // Resolves the package for the host and reads its oaps_version_code from the manifest
          // metadata; 128 is PackageManager.GET_META_DATA.
          String packageName = PackageResolver.resolvePackageName(context, appKey);
          if (context != null && !TextUtils.isEmpty("oaps_version_code") && !TextUtils.isEmpty(packageName)) {
            try {
              ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 128);
              if (appInfo != null && appInfo.metaData != null) {
                versionCode = appInfo.metaData.get("oaps_version_code");
              }
              if (versionCode != null) {
                versionCode = versionCode;
              } else {
                versionCode = null;
              }
            } catch (PackageManager.NameNotFoundException e) {
              versionCode = null;
            }
          }
          Object vc = versionCode;
          int vcInt = 0;
          if (vc != null) {
            // The metadata may hold a number or a string. A non-numeric string throws, and the
            // outer catch then chooses the non-large mode.
            if (vc instanceof Number) {
              vcInt = ((Number) vc).intValue();
            } else {
              vcInt = Integer.valueOf(vc.toString()).intValue();
            }
          }
          // A version of 313 or higher selects the alternate signing mode; e.g. 312 gives false
          // and 313 gives true.
          isLargeVersion = vcInt >= 313;
        } catch (Throwable th) {
          isLargeVersion = false;
        }
        String signSource = signBuffer.toString();
        String signStr = "";
        try {
          // A missing secret makes getBytes throw here, and the whole method then returns an empty
          // string. So signing needs a "secret" parameter.
          byte[] signBytes = PayloadSigner.sign(isLargeVersion, secretKey.getBytes(), signSource.getBytes());
          if (signBytes != null) {
            StringBuffer hexBuffer = new StringBuffer(signBytes.length * 2);
            for (int i = 0; i < signBytes.length; i++) {
              // Each byte becomes two uppercase hex digits, high nibble first; e.g. 0x3F gives
              // "3F". The & 15 strips the sign bits that the shift spreads from negative bytes.
              hexBuffer.append("0123456789ABCDEF".charAt((signBytes[i] >> 4) & 15)).append("0123456789ABCDEF".charAt(signBytes[i] & 15));
            }
            signStr = hexBuffer.toString();
          }
        } catch (Throwable th) {
          return "";
        }
        urlSuffix.append(signStr);
        urlSuffix.append(paramStr);
      }
    }
    sb.append(urlSuffix.toString());
    return sb.toString();
  }
}
