/*
 * Serves two bridge actions. "open" launches another app's page through the router provider
 * registered as "router.open", and "back" returns a string bundle to the app that started this
 * one, then finishes the activity. An open checks the target with canOpen on a background thread
 * and calls openForResult on the main thread with request code 1001. The action returns code 2 at
 * once, and the outcome arrives later through the request callback. The first open registers a
 * BackResultListener, which sends a matching activity result's sender package and bundle to the
 * RootView.
 */
package org.brivirel.features;

import app.core.RouterProvider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.render.RootView;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both actions are declared ASYNC, so the value invokeInner returns is not the final outcome for
 * open; that comes through the request callback.
 */
@FeatureExtensionAnnotation(
        name = Launcher.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Launcher.ACTION_OPEN, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Launcher.ACTION_BACK, mode = Extension.Mode.ASYNC)
        })
public class Launcher extends AbstractRequest {
    public static final String FEATURE_NAME = "system.launcher";
    public static final String ACTION_OPEN = "open";
    public static final String ACTION_BACK = "back";
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_PATH = "path";
    public static final String KEY_APP_PARAMS = "appParams";

    // These two keys link the result intent built in returnToCaller to the reading in
    // BackResultListener, so changing either side breaks the hand-off.
    public static final String EXTRA_RECEIVE_FROM_KEY = "EXTRA_RECEIVE_FROM";
    public static final String EXTRA_RECEIVE_FROM_BACK_KEY = "EXTRA_RECEIVE_FROM_BACK";

    // Passed to openForResult and checked again in onActivityResult; results with any other
    // request code are ignored.
    public static final int REQUEST_CODE_OPEN = 1001;

    // Created on the first open and then reused, so the lifecycle listener is added only once per
    // Launcher instance, bound to that first request's view.
    public BackResultListener routeListener = null;

    @Override
    public Response invokeInner(final Request request) throws JSONException,
            UnsupportedEncodingException {
        final String action = request.getAction();
        if (ACTION_OPEN.equals(action)) {
            return openApp(request);
        } else if (ACTION_BACK.equals(action)) {
            return returnToCaller(request);
        }
        // Any unknown action gets code 802, with the action name in the message.
        return new Response(802, "no such action: " + request.getAction());
    }

    // Sets an OK result on the current activity carrying this app's package and appParams as a
    // Bundle of strings, then finishes it so the caller's onActivityResult receives them. It
    // returns CANCEL with no live activity, and returns ERROR, also sent through the callback,
    // when the page wasn't launched from another app or building the result throws.
    public final Response returnToCaller(final Request request) {
        final Context context = request.getNativeInterface().getActivity();
        final Activity activity = request.getNativeInterface().checkActivity(context);
        // A missing, finishing or destroyed activity can no longer deliver a result, so the call
        // is cancelled without a callback.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return Response.CANCEL;
        }

        // 不是从其他应用启动，直接结束，Back功能没意义
        if (!(request.getView().getWebView() instanceof RootView)
                || !((RootView) request.getView().getWebView()).launchFromInstantApp()) {
            final Callback callback = request.getCallback();
            if (callback != null) {
                callback.callback(new Response(Response.CODE_GENERIC_ERROR, "not open from other application"));
            }
            return Response.ERROR;
        }

        try {
            JSONObject paramJSONObject = new JSONObject(request.getRawParams());
            // optString yields an empty string when appParams is absent, so the result then
            // carries an empty bundle rather than failing.
            String appParams = paramJSONObject.optString(KEY_APP_PARAMS);
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(appParams)) {
                // A malformed appParams string is only logged: parsing fails before any key is
                // added, so an empty bundle is still sent back.
                try {
                    JSONObject appParamJSONObject = new JSONObject(appParams);
                    Iterator<String> keys = appParamJSONObject.keys();
                    if (keys != null) {
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Every value is stored as a string, e.g. {"count":3,"ok":true}
                            // becomes count="3" and ok="true".
                            String value = appParamJSONObject.optString(key);
                            bundle.putString(key, value);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RECEIVE_FROM_KEY,
                    request.getApplicationContext().getPackage());
            intent.putExtra(EXTRA_RECEIVE_FROM_BACK_KEY, bundle);

            // The result must be set before finish() for the caller to receive it.
            activity.setResult(Activity.RESULT_OK, intent);

            activity.finish();

        } catch (Exception e) {
            // Any failure before finish(), including rawParams that isn't valid JSON, leaves the
            // activity open and reports the exception message.
            Callback callback = request.getCallback();
            if (callback != null) {
                callback.callback(new Response(Response.CODE_GENERIC_ERROR, e.getMessage()));
            }
            return Response.ERROR;
        }

        return Response.SUCCESS;
    }

    // Rejects a bad package, turns appParams into a string map, makes sure the result listener
    // exists, then checks and launches the target in an AsyncTask. It throws JSONException when
    // rawParams isn't JSON.
    public final Response openApp(final Request request) throws JSONException {
        final JSONObject paramJSONObject = new JSONObject(request.getRawParams());
        final String currentPackage = request.getApplicationContext().getPackage();
        final String targetPackage = paramJSONObject.optString(KEY_PACKAGE_NAME);
        // An empty packageName, or one equal to this app's own package, is refused with "invalid
        // package:" plus the value.
        if (TextUtils.isEmpty(targetPackage) || targetPackage.equals(currentPackage)) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "invalid package:" + targetPackage));
            return Response.ERROR;
        }

        final String path = paramJSONObject.optString(KEY_PATH);
        String appParams = paramJSONObject.optString(KEY_APP_PARAMS);
        // Filled the same way as the bundle in returnToCaller: all values become strings, and
        // malformed appParams leaves the map empty.
        final Map appParamMap = new HashMap();
        if (!TextUtils.isEmpty(appParams)) {
            try {
                JSONObject appParamJSONObject = new JSONObject(appParams);
                Iterator<String> keys = appParamJSONObject.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = appParamJSONObject.optString(key);
                        appParamMap.put(key, value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Without this listener, the data sent back by the opened app's "back" would never reach
        // the RootView.
        if (routeListener == null) {
            routeListener = new BackResultListener(request.getView());
            request.getNativeInterface().addLifecycleListener(routeListener);
        }

        // Captured once so both phases of the task report to the same callback.
        final Callback requestCallback = request.getCallback();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) {
                // The canOpen check runs off the main thread. Failures are reported from here, and
                // false makes onPostExecute skip the launch, so each request gets at most one
                // callback.
                ProviderManager pm = ProviderManager.getDefault();
                RouterProvider p = (RouterProvider) pm.getProvider("router.open");
                if (p != null) {
                    if (p.canOpen(1, currentPackage, targetPackage, path, appParamMap)) {
                        return true;
                    }

                    if (requestCallback != null) {
                        requestCallback.callback(new Response(Response.CODE_GENERIC_ERROR, "can not open:" + targetPackage));
                    }
                } else {
                    if (requestCallback != null) {
                        requestCallback.callback(Response.ERROR);
                    }
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean ret) {
                // Runs on the main thread. The provider is looked up again because only the
                // Boolean crosses over from doInBackground.
                if (ret) {
                    ProviderManager pm = ProviderManager.getDefault();
                    RouterProvider p = (RouterProvider) pm.getProvider("router.open");
                    if (p != null) {
                        Context activity = request.getNativeInterface().getActivity();
                        // With no activity, the launch is skipped and the caller gets no callback
                        // at all.
                        if (activity == null) {
                            // 没有 Activity，不进行回调
                            return;
                        }
                        // SUCCESS only means the launch started. Data returned later by the target
                        // arrives through BackResultListener, not through this callback.
                        if (p.openForResult(activity, REQUEST_CODE_OPEN, 1, currentPackage, targetPackage, path, appParamMap)) {
                            if (requestCallback != null) {
                                requestCallback.callback(Response.SUCCESS);
                            }
                        } else {
                            if (requestCallback != null) {
                                requestCallback.callback(new Response(Response.CODE_GENERIC_ERROR, "fail to open:" + targetPackage));
                            }
                        }
                    } else {
                        if (requestCallback != null) {
                            requestCallback.callback(Response.ERROR);
                        }
                    }
                }
            }
        }.execute();

        // Returned before the background check finishes, so code 2 means only that opening is in
        // progress.
        return new Response(2, "opening app:" + targetPackage);
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    // Holds the view through a WeakReference, so registering the listener does not keep the page's
    // view reachable.
    public class BackResultListener extends LifecycleListener {

        public WeakReference<HybridView> mRef;

        public BackResultListener(HybridView view) {
            mRef = new WeakReference(view);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // resultCode is not checked, so any result with request code 1001 and non-null data is
            // forwarded.
            if (data != null && REQUEST_CODE_OPEN == requestCode) {
                String from = data.getStringExtra(EXTRA_RECEIVE_FROM_KEY);
                Bundle params = data.getBundleExtra(EXTRA_RECEIVE_FROM_BACK_KEY);
                // If the view has been collected or its web view isn't a RootView, the returned
                // data is dropped.
                HybridView view = mRef.get();
                if (view != null
                        && view.getWebView() instanceof RootView) {
                    ((RootView) view.getWebView()).receiveBack(from, params);
                }
            }
        }
    }
}
