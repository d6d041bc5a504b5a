/*
 * Exposes a "nearme.stats" bridge extension whose invokeInner dispatches four actions by name.
 * recordEvent collects category, name, string-valued extras and the current page path, then
 * forwards them to the provider of the RootView's plugin statistics manager. initEnv checks the
 * app credentials and passes them to a statistics service taken from ServiceRegistry and cached in
 * a field. getEnv and setEnv only answer "not supported". Asynchronous results go through an
 * EnvInitCallback built from the request.
 */
package org.brivirel.features.service.stats;

import app.core.v100800.EnvInitCallback;
import app.core.v100800.ServiceRegistry;
import org.brivirel.render.Page;
import app.core.v100800.CallbackResponses;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Iterator;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.render.RootView;
import org.brivirel.statistics.PluginStatisticsManager;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONObject;

@FeatureExtensionAnnotation(name = "nearme.stats", actions = {
    @ActionAnnotation(name = "recordEvent", mode = Extension.Mode.ASYNC),
    @ActionAnnotation(name = "getEnv", mode = Extension.Mode.SYNC),
    @ActionAnnotation(name = "setEnv", mode = Extension.Mode.SYNC),
    @ActionAnnotation(name = "initEnv", mode = Extension.Mode.ASYNC)})
public class NearmeStats extends FeatureExtension {
  // Defaults to 3.0 and is overwritten by every initEnv call that carries params, with its "type"
  // value read before any other check, so even an initEnv that is later rejected changes it.
  public String statsVersion = "3.0";
  // Filled by initEnv from the service registry on first need and kept for later calls; while the
  // lookup returns null it stays null and the lookup is repeated on the next initEnv.
  public StatisticsProvider statisticsService;

  public NearmeStats() {}

  @Override
  public final Response invokeInner(Request request) throws Exception {
    // A name outside the four handled actions falls through to a plain SUCCESS.
    String action = request.getAction();
    if ("recordEvent".equals(action)) {
      JSONObject params = request.getJSONParams();
      // Missing params are reported through the callback, while the synchronous return is still
      // SUCCESS.
      if (params == null) {
        CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT, "no params", request.getCallback());
        return Response.SUCCESS;
      } else {
        String packageName = request.getApplicationContext().getPackage();
        // An empty package name, like an empty category or name below, is not sent to the callback
        // but thrown out of invokeInner.
        if (!TextUtils.isEmpty(packageName)) {
          // appId defaults to -1 when absent and is forwarded as is; only category and name are
          // required.
          int appId = params.optInt("appId", -1);
          String category = params.optString("category");
          String name = params.optString("name");
          params.optString("type", this.statsVersion);
          JSONObject extras = params.optJSONObject("map");
          if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(name)) {
            HybridView view = request.getView();
            // Only a RootView exposes the plugin statistics manager; any other view gets ERROR
            // through the callback.
            if (view instanceof RootView) {
              RootView rootView = (RootView)view;
              PluginStatisticsManager pluginStatReporter = rootView.getPluginStatisticsManager();
              // Without a manager the event is dropped, no callback is sent and SUCCESS is
              // returned.
              if (pluginStatReporter != null) {
                ArrayMap eventMap = new ArrayMap();
                if (extras != null) {
                  try {
                    // Each extra value becomes a string through optString; if copying fails
                    // partway, the keys already copied are kept and reporting goes on.
                    Iterator keys = extras.keys();

                    while(keys.hasNext()) {
                      String key = (String)keys.next();
                      String value = extras.optString(key);
                      eventMap.put(key, value);
                    }
                  } catch (Throwable e) {
                    e.printStackTrace();
                  }
                }

                view = request.getView();
                if (view instanceof RootView) {
                  rootView = (RootView)view;
                  Page pageCard = rootView.getCurrentPage();
                  if (pageCard != null) {
                    // Written after the extras, so it replaces any extra that uses the same key.
                    eventMap.put("E_card_path", pageCard.getPath());
                  }
                }

                EnvInitCallback statsCallback = new EnvInitCallback(this, request);
                // checkProvider runs before mProvider is read; if the provider is still null,
                // nothing is reported and no callback is made, yet SUCCESS is returned.
                pluginStatReporter.checkProvider();
                if (pluginStatReporter.mProvider != null) {
                  // The reported map is a HashMap copy of the event map, and it goes to
                  // setStatFieldFromHost before statisEvent receives it.
                  HashMap reportMap = new HashMap(eventMap);
                  pluginStatReporter.setStatFieldFromHost(reportMap);
                  pluginStatReporter.mProvider.statisEvent(packageName, appId, category, name, -1L, reportMap,
                          null, null, statsCallback);
                }
                return Response.SUCCESS;
              } else {
                return Response.SUCCESS;
              }
            } else {
              request.getCallback().callback(Response.ERROR);
              return Response.SUCCESS;
            }
          } else {
            throw new Exception("category or name is empty");
          }
        } else {
          throw new Exception("packageName null");
        }
      }
    } else if ("getEnv".equals(action)) {
      // getEnv is synchronous, so its error is the return value; setEnv below sends its error
      // through the callback instead.
      return new Response(Response.CODE_GENERIC_ERROR, "action not supported in 3.0");
    } else if ("setEnv".equals(action)) {
      CallbackResponses.sendError(Response.CODE_GENERIC_ERROR, "action not supported in 3.0", request.getCallback());
      return Response.SUCCESS;
    } else if ("initEnv".equals(action)) {
      JSONObject params = request.getJSONParams();
      if (params == null) {
        CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT, "no params", request.getCallback());
        return Response.SUCCESS;
      } else {
        int appId = params.optInt("appId", 0);
        String appKey = params.optString("appKey", "");
        String appSecret = params.optString("appSecret", "");
        String packageName = request.getApplicationContext().getPackage();
        statsVersion = params.optString("type", "3.0");
        if (TextUtils.isEmpty(packageName)) {
          CallbackResponses.sendError(Response.CODE_GENERIC_ERROR, "unknown error", request.getCallback());
          return Response.SUCCESS;
        } else if (appId > 0 && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
          if (statisticsService == null) {
            statisticsService = (StatisticsProvider) ServiceRegistry.registry.getService("statistics");
          }

          if (statisticsService == null) {
            request.getCallback().callback(Response.ERROR);
            return Response.SUCCESS;
          } else {
            EnvInitCallback callback = new EnvInitCallback(this, request);
            statisticsService.initEnv(appId, appKey, appSecret, callback);
            return Response.SUCCESS;
          }
        } else {
          CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT, "appId/appKey/appSecret all must  not empty", request.getCallback());
          return Response.SUCCESS;
        }
      }
    } else {
      return Response.SUCCESS;
    }
  }

  @Override
  public final String getName() {
    return "nearme.stats";
  }
}
