/*
 * Reports network traffic usage for a time range through the getTrafficDataUsage action, and
 * answers isSupport with SUCCESS. There are three routes. If this process holds
 * UPDATE_APP_OPS_STATS and its own usage-stats app op is allowed, totals come straight from
 * NetworkStatsManager. If it holds the permission but the op is not allowed, the platform
 * package's op is checked, and a platform without access gets error 804. Otherwise the query is
 * sent to a content provider together with callbackRegistry as a binder. On that last route the
 * callback is kept in the registry under its toString key until it is unregistered or dispose
 * clears the registry.
 */
package org.brivirel.features.nearme;

import app.core.v100800.AppContext;
import app.core.v100800.CacheEntry;
import app.core.v100800.CallbackResponses;
import app.core.v100800.Intrinsics;
import app.core.v100800.NetworkStatsQuery;
import app.core.v100800.NetworkUsageReader;
import app.core.v100800.RpcCallbackImpl;
import app.core.v100800.StringExtensions;

import android.app.AppOpsManager;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

public final class NearmeNetwork extends FeatureExtension {
   /**
    * Shared between invokeInner, which registers callbacks and passes the registry as a binder,
    * and dispose; its callbacks map is also the lock object used when clearing.
    */
   public final RpcCallbackImpl callbackRegistry = new RpcCallbackImpl();

   static {
      new CacheEntry(0);
   }

   public final void dispose(boolean status) {
      super.dispose(status);
      RpcCallbackImpl registry = this.callbackRegistry;
      // Dropping every registered callback on dispose means a provider reply arriving later finds
      // no entry for its session.
      synchronized (registry.callbacks) {
         registry.callbacks.clear();
      }
   }

   public final Response invokeInner(Request request) throws JSONException {
      Intrinsics.checkNotNullParameter(request, "request");
      Response response;
      String action = request.getAction();
      if (action != null && action.length() != 0) {
         action = request.getAction();
         if (Intrinsics.areEqual(action, "isSupport")) {
            response = Response.SUCCESS;
            Intrinsics.checkNotNull(response);
         } else if (Intrinsics.areEqual(action, "getTrafficDataUsage")) {
            Context context = AppContext.getContext();
            Callback callback = request.getCallback();
            // A missing callback or missing parameters return ERROR directly, because no
            // asynchronous answer could be delivered.
            if (callback == null) {
               response = Response.ERROR;
               Intrinsics.checkNotNullExpressionValue(response, "ERROR");
            } else {
               JSONObject jsonParams = request.getJSONParams();
               if (jsonParams == null) {
                  response = Response.ERROR;
                  Intrinsics.checkNotNullExpressionValue(response, "ERROR");
               } else {
                  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                     // Below M the page is told through the callback, and ERROR is also returned.
                     CallbackResponses.respondWithError(Response.CODE_GENERIC_ERROR, "not support", callback);
                     response = Response.ERROR;
                     Intrinsics.checkNotNullExpressionValue(response, "ERROR");
                  } else {
                     String type = jsonParams.optString("type");
                     long startTime = jsonParams.optLong("startTime");
                     long endTime = jsonParams.optLong("endTime");
                     int top = jsonParams.optInt("top", -1);
                     boolean includeSysApp = jsonParams.optBoolean("includeSysApp", false);
                     // 1 selects Wi-Fi traffic, 0 mobile traffic
                     int networkType = StringExtensions.equalsIgnoreCase(type, "wifi", true) ? 1 : 0;
                     // The same permission check gates both the direct query and the platform
                     // check below. A process without it goes straight to the content-provider
                     // route.
                     String permission = "android.permission.UPDATE_APP_OPS_STATS";
                     boolean hasPermission = AppContext.hasPermission(context, permission);

                     // Query the stats directly when this process holds the usage stats op
                     usageCheck: {
                        if (hasPermission) {
                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                              try {
                                 AppOpsManager appOps = (AppOpsManager) context.getSystemService("appops");
                                 int uid = android.os.Process.myUid();
                                 // A mode other than 0, which is AppOpsManager.MODE_ALLOWED, or
                                 // any exception, leaves this block and falls through to the
                                 // platform check.
                                 if (appOps.checkOpNoThrow("android:get_usage_stats", uid, context.getPackageName()) != 0) {
                                    break usageCheck;
                                 }
                              } catch (Exception e) {
                                 break usageCheck;
                              }
                           }

                           JSONObject trafficObj;
                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                              NetworkStatsManager manager = (NetworkStatsManager) context.getSystemService("netstats");
                              try {
                                 NetworkStats.Bucket bucket = NetworkStatsQuery.queryBucket(manager, networkType, startTime, endTime);
                                 JSONObject result = new JSONObject();
                                 // The total is the sum of both directions: 1000 received and 500
                                 // sent bytes give totalBytes 1500.
                                 result.put("totalBytes", bucket.getRxBytes() + bucket.getTxBytes());
                                 result.put("rxBytes", bucket.getRxBytes());
                                 result.put("txBytes", bucket.getTxBytes());
                                 // Per-app detail is added only when top is positive; the default
                                 // of -1 leaves it out.
                                 if (top > 0) {
                                    result.put("detail", NetworkUsageReader.readUsage(context, networkType, startTime, endTime, top, includeSysApp));
                                 }

                                 result.put("lastUpdateTime", System.currentTimeMillis());
                                 trafficObj = result;
                              } catch (Exception e) {
                                 e.printStackTrace();
                                 trafficObj = null;
                              }
                           } else {
                              trafficObj = null;
                           }

                           if (trafficObj != null && trafficObj.length() > 0) {
                              CallbackResponses.respondWithObject(trafficObj, callback);
                           } else {
                              JSONObject emptyObj = new JSONObject();
                              emptyObj.put("totalBytes", 0);
                              emptyObj.put("rxBytes", 0);
                              emptyObj.put("txBytes", 0);
                              callback.callback(new Response(emptyObj));
                           }

                           response = Response.SUCCESS;
                           Intrinsics.checkNotNullExpressionValue(response, "SUCCESS");
                           return response;
                        }
                     }

                     if (AppContext.hasPermission(context, permission)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                           platformCheck: {
                              PackageManager packageManager = context.getPackageManager();
                              try {
                                 ApplicationInfo platformInfo = packageManager.getApplicationInfo("com.nearme.instant.platform", 128);
                                 AppOpsManager appOps = (AppOpsManager) context.getSystemService("appops");
                                 // The op is checked for the platform package's uid rather than
                                 // this process; mode 0 lets the request continue to the provider.
                                 int permissionMode = appOps.checkOpNoThrow("android:get_usage_stats", platformInfo.uid, "com.nearme.instant.platform");
                                 if (permissionMode == 0) {
                                    break platformCheck;
                                 }
                              } catch (Exception e) {
                                 // treated as the platform lacking the permission
                              }

                              // Reached when the platform's op is not allowed, or when the package
                              // lookup or the op check throws.
                              CallbackResponses.respondWithError(804, "platform no permission", callback);
                              response = Response.SUCCESS;
                              Intrinsics.checkNotNullExpressionValue(response, "SUCCESS");
                              return response;
                           }
                        }
                     }

                     RpcCallbackImpl registry = this.callbackRegistry;
                     ContentProviderClient client = null;
                     try {
                        // 获取ContentResolver
                        ContentResolver resolver = context.getContentResolver();
                        // 构建Uri
                        Uri uri = Uri.parse("content://com.nearme.instant.card.CardExtContentProvider");
                        // 打开 ContentProvider 的连接
                        client = resolver.acquireUnstableContentProviderClient(uri);
                        // Without a provider connection ERROR is returned and the callback is
                        // never invoked.
                        if (client == null) {
                           response = Response.ERROR;
                           Intrinsics.checkNotNullExpressionValue(response, "ERROR");
                           return response;
                        }
                        Bundle extra = new Bundle();
                        extra.putInt("type", networkType);
                        extra.putLong("startTime", startTime);
                        extra.putLong("endTime", endTime);
                        extra.putInt("top", top);
                        extra.putBoolean("includeSysApp", includeSysApp);
                        // The session string lets the provider's reply through the binder be
                        // matched to the callback registered under the same key.
                        extra.putString("session", callback.toString());
                        extra.putBinder("callback", registry);
                        // Registration happens before the call so that a reply the provider sends
                        // during the call can already find the callback.
                        registry.register(callback.toString(), callback);
                        // 调用 ContentProvider 的 call 方法，传递自定义的 method 名称和 Bundle
                        Bundle bundle = client.call("queryDataUsage", null, extra);
                        // A true result leaves the callback registered for the later reply; a
                        // false result or a null bundle answers with an error and unregisters it
                        // at once.
                        if (bundle != null) {
                           boolean isResult = bundle.getBoolean("result");
                           if (!isResult) {
                              callback.callback(new Response(Response.CODE_GENERIC_ERROR, "queryDataUsage fail"));
                              // 若错误则立即释放回调
                              registry.unregister(callback.toString());
                           }
                        } else {
                           // 若返回空，视为不支持
                           callback.callback(new Response(Response.CODE_GENERIC_ERROR, "current Instant not support"));
                           registry.unregister(callback.toString());
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                        callback.callback(new Response(Response.CODE_GENERIC_ERROR, "queryDataUsage exception"));
                        // Any failure after registration also removes the callback, so the
                        // registry does not keep callbacks for requests that were never sent.
                        registry.unregister(callback.toString());
                     } finally {
                        // The client is released whether the call returned, failed or threw.
                        if (client != null) {
                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                              client.release();
                           } else {
                              client.release();
                           }
                        }

                     }

                     response = Response.SUCCESS;
                     Intrinsics.checkNotNullExpressionValue(response, "SUCCESS");
                  }
               }
            }
         } else {
            response = Response.NO_ACTION;
            Intrinsics.checkNotNull(response);
         }
      } else {
         response = Response.NO_ACTION;
         Intrinsics.checkNotNullExpressionValue(response, "NO_ACTION");
      }

      return response;
   }

   public final String getName() {
      return "nearme.network";
   }
}
