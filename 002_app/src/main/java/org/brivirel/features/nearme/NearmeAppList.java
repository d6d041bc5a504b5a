/*
 * Serves a hybrid page's app-list actions: recommended services, app icon URIs, recent usage, apps
 * on the same screen, hidden apps and usage-permission requests. invokeInner switches on the
 * action. Most branches get their data from the AppListProvider in ServiceRegistry or from the
 * request's application context, wrap it in a Response for the request's callback and return
 * SUCCESS as an acknowledgement. markIconDirty instead returns its result directly, after flagging
 * an entry in the shared AppIconCache. A null or unknown action returns NO_ACTION.
 */
package org.brivirel.features.nearme;

import app.core.v100800.AppIconCache;
import app.core.v100800.AppIconCacheEntry;
import app.core.v100800.AppIconLoader;
import app.core.v100800.AppIconUris;
import app.core.v100800.AppInfo2;
import app.core.v100800.AppListInitializer;
import app.core.v100800.AppListProvider;
import app.core.v100800.CallbackResponses;
import app.core.v100800.Charsets;
import app.core.v100800.Logger2;
import app.core.v100800.RecommendServicesTask;
import app.core.v100800.ServiceRegistry;

import android.app.usage.UsageStats;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.model.CardInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NearmeAppList extends CallbackHybridFeature {
   @Override
   public final Response invokeInner(Request request) throws JSONException {
      // Scratch string shared by markIconDirty, getAppsCurrentPage and queryUsagePermission; each
      // reads it only after its own assignment attempt, so null means nothing was found.
      String value = null;
      String action = request != null ? request.getAction() : null;
      if (action != null) {
         switch (action) {
            case "getRecommendServices": {
               // The task owns the reply: it is stored as a callback context and answers later, so
               // SUCCESS here only acknowledges the call.
               this.putCallbackContext(new RecommendServicesTask(this, request, request.getAction()));
               return Response.SUCCESS;
            }
            case "convertIcon": {
               JSONObject jSONParams = request.getJSONParams();
               // Without params there is nothing to convert, so the callback gets a plain ERROR.
               if (jSONParams == null) {
                  Callback callback = request.getCallback();
                  if (callback != null) {
                     callback.callback(Response.ERROR);
                  }
               } else {
                  // getString throws JSONException when src is absent, and the exception leaves
                  // invokeInner; only an empty value gets the illegal-argument reply.
                  String source = request.getJSONParams().getString("src");
                  if (TextUtils.isEmpty(source)) {
                     Callback callback = request.getCallback();
                     if (callback != null) {
                        int code = Response.CODE_ILLEGAL_ARGUMENT;
                        String message = "source shouldn't be empty";
                        CallbackResponses.sendError(code, message, callback);
                     }
                  } else {
                     // Example: a src of "a" becomes the single byte 0x61 and then the string
                     // "YQ==", which is what the icon URI is built from.
                     byte[] bytes = source.getBytes(Charsets.UTF_8);
                     // NO_WRAP keeps the source encoded on one line.
                     source = Base64.encodeToString(bytes, Base64.NO_WRAP);
                     // pkgName is read after the encoding, so a missing key still throws, while an
                     // empty one gets ERROR.
                     String pkg = request.getJSONParams().getString("pkgName");
                     if (TextUtils.isEmpty(pkg)) {
                        Callback callback = request.getCallback();
                        if (callback != null) {
                           callback.callback(Response.ERROR);
                        }
                     } else {
                        // The context builds the icon resource URI from the package and the
                        // encoded source, and the Response carries that Uri.
                        Uri iconUri = request.getApplicationContext().getAppIconResourceUri(pkg, source);
                        Objects.toString(iconUri);
                        Callback callback = request.getCallback();
                        if (callback != null) {
                           Response response = new Response(iconUri);
                           callback.callback(response);
                        }
                     }
                  }
               }
               return Response.SUCCESS;
            }
            case "getAppIcon": {
               // When params are missing, pkg stays null, and TextUtils.isEmpty treats that like
               // an empty name.
               String pkg = request.getJSONParams() != null ? request.getJSONParams().getString("pkgName") : null;
               if (TextUtils.isEmpty(pkg)) {
                  Callback callback = request.getCallback();
                  if (callback != null) {
                     callback.callback(Response.ERROR);
                  }
               } else {
                  Uri uri = request.getApplicationContext().getAppIconAppUri(pkg);
                  // Optional query parameters are added in a fixed order, so needScale "1" and
                  // sizeDp "48" give ?needScale=1&sizeDp=48 on the icon URI.
                  if (request.getJSONParams().has("needScale")) {
                     uri = uri.buildUpon().appendQueryParameter("needScale", request.getJSONParams().getString("needScale")).build();
                     Log.w("NearmeAppList", "getAppIcon PARAM_NEED_SCALE uri:" + uri);
                  }

                  if (request.getJSONParams().has("sizeDp")) {
                     uri = uri.buildUpon().appendQueryParameter("sizeDp", request.getJSONParams().getString("sizeDp")).build();
                     Log.w("NearmeAppList", "getAppIcon PARAM_SIZE_DP uri: " + uri);
                  }

                  Callback callback = request.getCallback();
                  if (callback != null) {
                     Response response = new Response(uri);
                     callback.callback(response);
                  }
               }
               return Response.SUCCESS;
            }
            case "getRecentApps": {
               Logger2.info("NearmeAppList", "getRecentApps");
               Callback outerCb = request.getCallback();
               Response response;
               Map map = new HashMap();
               // The provider is cast and called without a null check, so it must be registered;
               // the call fills map and returns a status code.
               Object obj = ServiceRegistry.INSTANCE.get("AppListProvider");
               int result = ((AppListProvider)obj).getRecentUsageStats(map);
               if (result != 0) {
                  // Status 2, 4 and 6 map to codes 804, 805 and 806; 3, 5 and any other non-zero
                  // status become a generic ERROR.
                  switch (result) {
                     case 2:
                        response = new Response(804, "permission denied");
                        break;
                     case 3:
                     case 5:
                     default:
                        response = Response.ERROR;
                        break;
                     case 4:
                        response = new Response(805, "user denied");
                        break;
                     case 6:
                        response = new Response(806, "user denied and permission denied");
                  }
               } else {
                  JSONObject resultObj = new JSONObject();
                  JSONArray jsonArray = new JSONArray();
                  // Each value must be a UsageStats; it becomes a pkgName and lastUsed object in
                  // the data array, in the HashMap's unspecified order.
                  for (Map.Entry next : (Set<Map.Entry>) map.entrySet()) {
                     ((UsageStats)next.getValue()).getPackageName();
                     JSONObject jsonObj = new JSONObject();
                     jsonObj.put("pkgName", ((UsageStats)next.getValue()).getPackageName());
                     jsonObj.put("lastUsed", ((UsageStats)next.getValue()).getLastTimeUsed());
                     jsonArray.put(jsonObj);
                  }

                  resultObj.put("data", jsonArray);
                  response = new Response(Response.CODE_SUCCESS, resultObj);
               }

               // As in other actions, a request without a callback gets no response.
               if (outerCb != null) {
                  outerCb.callback(response);
               }
               return Response.SUCCESS;
            }
            case "markIconDirty": {
               JSONObject jsonParams = request.getJSONParams();
               if (jsonParams != null) {
                  // optString returns an empty string for a missing key, so an absent name and an
                  // empty name both take the illegal-argument path.
                  value = jsonParams.optString("pkgName");
               }

               // Unlike the other actions, this result is returned directly rather than through
               // the callback.
               Response response;
               if (TextUtils.isEmpty(value)) {
                  Logger2.info("NearmeAppList", "markIconDirty: pkgName is empty");
                  response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "pkgName is required");
               } else {
                  String uriStr = "appicon://app/".concat(value);
                  Uri uri = Uri.parse(uriStr);
                  // Nothing is marked while no AppIconLoader instance exists, yet the reply is
                  // still SUCCESS.
                  if (AppIconLoader.instance != null) {
                     ConcurrentHashMap iconMap = AppIconCache.iconMap;
                     if (!AppIconUris.isAppIconUri(uri)) {
                        Logger2.info("AppIconLoader", "markDirty: uri is not appicon://app/ scheme, skip. uri=" + uri);
                     } else {
                        String key = AppIconUris.getCacheKey(uri);
                        // A package with no cached entry is left alone; only an existing entry
                        // gets its dirty flag set.
                        AppIconCacheEntry entry = (AppIconCacheEntry)AppIconCache.entryMap.get(key);
                        if (entry != null) {
                           entry.dirty = true;
                           Logger2.info("AppIconLoader", "[cache dirty] " + entry.key);
                        }
                     }
                  }
                  // SUCCESS is returned whether or not an entry was found.
                  response = Response.SUCCESS;
               }

               return response;
            }
            case "getAppsCurrentPage": {
               Callback callback = request.getCallback();
               // All work, including the provider lookup, is skipped when no callback is attached.
               if (callback != null) {
                  Object provider = ServiceRegistry.INSTANCE.get("AppListProvider");
                  // Looks up the requesting app's own package; without AppInfo, value stays null
                  // and the reply is ERROR.
                  AppInfo2 appInfo = request.getApplicationContext().getAppInfo();
                  if (appInfo != null) {
                     value = appInfo.getPackageName();
                  }
                  Response response;
                  if (value != null) {
                     Iterable appsOnScreen = ((AppListProvider)provider).getAppsOnScreen(value);
                     if (appsOnScreen != null) {
                        JSONObject obj = new JSONObject();
                        JSONArray array = new JSONArray();
                        for (String item : (Iterable<String>) appsOnScreen) {
                           // Each item must be a JSON object string; one that is not throws
                           // JSONException out of invokeInner.
                           JSONObject jsonObject = new JSONObject(item);
                           array.put(jsonObject);
                        }

                        obj.put("data", array);
                        response = new Response(Response.CODE_SUCCESS, obj);
                     } else {
                        response = new Response(Response.CODE_GENERIC_ERROR, "cannnot get apps on same screen");
                     }
                  } else {
                     response = Response.ERROR;
                  }

                  callback.callback(response);
               }
               return Response.SUCCESS;
            }
            case "getHiddenApps": {
               Object provider = ServiceRegistry.INSTANCE.get("AppListProvider");
               // Queried even when no callback is attached; a null result becomes ERROR.
               Iterable hiddenApps = ((AppListProvider)provider).getHiddenApps();
               if (hiddenApps != null) {
                  Callback callback = request.getCallback();
                  if (callback != null) {
                     JSONObject obj = new JSONObject();
                     JSONArray jsonArray = new JSONArray();
                     for (String hiddenPkg : (Iterable<String>) hiddenApps) {
                        JSONObject jsonObjects = new JSONObject();
                        // Each hidden package becomes a pkgName object in the data array.
                        jsonObjects.put("pkgName", hiddenPkg);
                        jsonArray.put(jsonObjects);
                     }

                     obj.put("data", jsonArray);
                     Response r = new Response(Response.CODE_SUCCESS, obj);
                     callback.callback(r);
                  }
               } else {
                  Callback callback = request.getCallback();
                  if (callback != null) {
                     callback.callback(Response.ERROR);
                  }
               }
               return Response.SUCCESS;
            }
            case "queryUsagePermission": {
               // The current page's card title is the argument for the permission request; this
               // needs a non-null view.
               CardInfo cardInfo = request.getView().getCurrentPageCardInfo();
               if (cardInfo != null) {
                  value = cardInfo.getTitle();
               }

               if (TextUtils.isEmpty(value)) {
                  Callback callback = request.getCallback();
                  if (callback != null) {
                     callback.callback(Response.ERROR);
                  }
               } else {
                  Object provider = ServiceRegistry.INSTANCE.get("AppListProvider");
                  ((AppListProvider)provider).requestUsagePermission(value);
                  // The callback gets SUCCESS once requestUsagePermission returns; the reply
                  // carries no permission result.
                  Callback callback = request.getCallback();
                  if (callback != null) {
                     callback.callback(Response.SUCCESS);
                  }
               }
               return Response.SUCCESS;
            }
            default:
               break;
         }
      }

      // Reached for a null request or action and for any unlisted action.
      return Response.NO_ACTION;
   }

   @Override
   public final String getName() {
      return "nearme.applist";
   }

   static {
      // Runs AppListInitializer's constructor once when the class loads; the instance is not kept.
      new AppListInitializer(0);
   }
}
