/*
 * Feature extension that authorizes a mini app through WeChat's SendAuth. getType reports APP or
 * NONE, and authorize sends the request through the WeChat API and waits for the reply on a local
 * broadcast. A single Receiver is shared by all requests and rebinds to the latest one, while
 * lastRequestTime refuses a second authorize within 30 seconds unless the host activity resumes
 * first. The receiver turns the WeChat reply into the callback result and resets lastRequestTime,
 * and lifecycle callbacks may unregister it when the host is destroyed.
 */
package org.brivirel.features.service.wxaccount;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nearme.instant.common.utils.LogUtility;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.common.utils.SimpleActivityLifecycleCallbacks;
import org.brivirel.features.sdk.wx.WXResponseReceiver;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(
        name = WXAccount.NAME,
        actions = {
                @ActionAnnotation(name = WXAccount.ACTION_GET_TYPE,
                        mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = WXAccount.ACTION_AUTHORIZE,
                        mode = Extension.Mode.ASYNC)
        },
        residentType = FeatureExtensionAnnotation.ResidentType.RESIDENT_STRICT
)
public class WXAccount extends FeatureExtension {
    public static final String TAG = "WXAccount";

    public static final String NAME = "service.wxaccount";
    public static final String ACTION_GET_TYPE = "getType";
    public static final String ACTION_AUTHORIZE = "authorize";

    public static final String TYPE_NONE = "NONE";
    public static final String TYPE_APP = "APP";

    public static final String PARAM_APP_ID = "appId";
    public static final String PARAM_SCOPE = "scope";
    public static final String PARAM_STATE = "state";
    public static final String KEY_CODE = "code";
    public static final String KEY_URL = "url";
    public static final String KEY_LANG = "lang";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_ERR_MSG = "errMsg";

    // Subtracted from negative and added to positive WeChat error codes; e.g. -4 becomes -2004 and
    // 3 becomes 2003.
    public static final int ERR_CODE_OFFSET = 2000;

    public static final String PACKAGE_WECHAT = "com.tencent.mm";
    // Within this window a new authorize gets CODE_TOO_MANY_REQUEST; after it, the old request is
    // cancelled.
    public static final int AUTH_TIMEOUT_MS = 30 * 1000;

    // One receiver reused by every authorize; bind replaces its request and expected state.
    public Receiver receiver = new Receiver();
    // -1 means nothing pending; it is set after sendReq and cleared by a handled response or by
    // the host resuming.
    public long lastRequestTime = -1; // Time of last request

    public class Receiver extends WXResponseReceiver<SendAuth.Resp> {
        public Request request;
        public String expectState;

        public Receiver() {
            super(1);
        }

        @Override
        public void onResponse(SendAuth.Resp resp) {
            // Before the first bind there is no request to answer, so the response is dropped.
            if (request == null) {
                LogUtility.e(TAG, "Fail to send result to hybrid app, request is null.");
                return;
            }
            // Nulls compare as empty strings, so a missing state on both sides counts as a match.
            String receivedState = resp.state == null ? "" : resp.state;
            String requestedState = expectState == null ? "" : expectState;
            // Only successful responses must match the state; a mismatched success is ignored and
            // the receiver stays registered for the right reply, while errors pass through
            // whatever their state.
            if (resp.errCode == 0 && !TextUtils.equals(receivedState, requestedState)) {
                LogUtility.w(TAG, "Unmatch state, expect state:" + expectState
                        + ", receive state:" + resp.state);
                return;
            }
            Context context = request.getNativeInterface().getActivity();
            // With no activity the response is dropped, the receiver stays registered and
            // lastRequestTime is left as it is.
            if (context == null) {
                return;
            }
            // Unregisters before answering so later broadcasts skip this request, and clears
            // lastRequestTime so a new authorize is allowed at once.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            lastRequestTime = -1;

            int statusCode;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                try {
                    JSONObject result = new JSONObject();
                    result.put(KEY_CODE, resp.code);
                    result.put(PARAM_STATE, resp.state);
                    result.put(KEY_URL, resp.url);
                    result.put(KEY_LANG, resp.lang);
                    result.put(KEY_COUNTRY, resp.country);
                    request.getCallback().callback(new Response(result));
                } catch (JSONException e) {
                    LogUtility.e(TAG, "Fail to put result to json.", e);
                    request.getCallback().callback(
                            AbstractExtension.getExceptionResponse(request, e));
                }
            } else {
                // User cancel maps to 201; other codes are shifted away from zero by
                // ERR_CODE_OFFSET, e.g. -3 becomes -2003.
                if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    statusCode = 201;
                } else {
                    int errCode = 0;
                    if (resp.errCode < 0) {
                        errCode = resp.errCode - ERR_CODE_OFFSET;
                    }
                    if (resp.errCode > 0) {
                        errCode = resp.errCode + ERR_CODE_OFFSET;
                    }
                    statusCode = errCode;
                }

                try {
                    JSONObject result = new JSONObject();
                    result.put(KEY_CODE, statusCode);
                    result.put(KEY_ERR_MSG, resp.errStr);
                    // Failures carry CODE_GENERIC_ERROR, with the mapped code and errStr in the
                    // JSON body.
                    request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, result));
                } catch (JSONException e) {
                    LogUtility.e(TAG, "Fail to put result to json.", e);
                    request.getCallback().callback(
                            AbstractExtension.getExceptionResponse(request, e));
                }
            }

            // Hook runs after each answered response, success or failure, but not for dropped
            // ones.
            onAuthResult(resp);
        }

        /**
         * Called between unregistering and re-registering in authorize, so the new request and
         * state are in place before broadcasts can arrive.
         */
        public void bind(IWXAPI api, Request request, String expectState) {
            setApi(api);
            this.request = request;
            this.expectState = expectState;
        }
    }

    // Does nothing by default; subclasses can override it to see the raw response.
    public void onAuthResult(SendAuth.Resp resp) {
    }

    private boolean isWXInstalled(Context context) {
        boolean hasInstall = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(PACKAGE_WECHAT, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (packageInfo != null) {
            hasInstall = true;
        }
        return hasInstall;
    }

    public void authorize(Request req) throws JSONException {
        // With no activity it returns silently, without invoking the callback.
        Context hostContext = req.getNativeInterface().getActivity();
        if (hostContext == null) {
            return;
        }
        // NONE means the appId param is empty or WeChat is missing; answers 203.
        if (TYPE_NONE.equals(resolveAuthType(hostContext))) {
            req.getCallback().callback(new Response(
                    203, "wxaccount not avaliable."));
            return;
        }

        final String appId = getParam(PARAM_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            req.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "appId not found!"));
            return;
        }

        // optString yields empty strings for missing scope or state, which only log a warning
        // below.
        JSONObject jsonObject = new JSONObject(req.getRawParams());
        final String scope = jsonObject.optString(PARAM_SCOPE);
        final String state = jsonObject.optString(PARAM_STATE);

        if (TextUtils.isEmpty(scope)) {
            LogUtility.w(TAG, "scope is empty!!!");
        }
        if (TextUtils.isEmpty(state)) {
            LogUtility.w(TAG, "state is empty!!!");
        }

        // The rest runs on the UI thread, where lastRequestTime and the receiver are read and
        // changed.
        req.getNativeInterface().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // E.g. last request sent at t=0: a call at 10 s is refused, while one at 31 s
                // cancels the old request and proceeds.
                if (lastRequestTime > 0) {
                    // Math.abs makes a clock set backwards count as elapsed time as well.
                    if (Math.abs(System.currentTimeMillis() - lastRequestTime) < AUTH_TIMEOUT_MS) {
                        req.getCallback().callback(new Response(
                                Response.CODE_TOO_MANY_REQUEST, "Please wait last authorize finish."));
                        return;
                    } else {
                        LogUtility.w(TAG, "Last request wait time out.");
                        receiver.request.getCallback().callback(Response.CANCEL);
                    }
                }

                IWXAPI wxApi = createWXApi(hostContext, appId);
                wxApi.registerApp(appId);

                // Start listening to the response
                IntentFilter filter = new IntentFilter("org.brivirel.broadcast.local.RESP_FROM_WEIXIN");
                LocalBroadcastManager localBroadcastManager =
                        LocalBroadcastManager.getInstance(hostContext);
                // Unregistering first prevents the same receiver from being registered twice.
                localBroadcastManager.unregisterReceiver(receiver);
                receiver.bind(wxApi, req, state);
                localBroadcastManager.registerReceiver(receiver, filter);

                // Send request
                SendAuth.Req authReq = new SendAuth.Req();
                authReq.scope = scope;
                authReq.state = state;
                wxApi.sendReq(authReq);
                // Stamped only after sendReq, so the window counts from sending.
                lastRequestTime = System.currentTimeMillis();

                // Lifecycle tracking only applies when the host is an Activity; otherwise only a
                // response or the timeout frees the slot.
                if (hostContext instanceof Activity) {
                    final Activity hostActivity = (Activity) hostContext;
                    final Application application = hostActivity.getApplication();
                    // Coming back to the host activity clears lastRequestTime, so a retry is not
                    // refused with 205. The listener removes itself on destroy, and unregisters
                    // the receiver if it still serves this request, or on resume once a newer
                    // request took the receiver.
                    application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityDestroyed(@NonNull Activity activity) {
                            // Matched by identity, so events from other activities are ignored.
                            if (hostContext == activity) {
                                application.unregisterActivityLifecycleCallbacks(this);
                                // If a newer request now owns the receiver, it stays registered
                                // for that request.
                                if (receiver.request == req) {
                                    localBroadcastManager.unregisterReceiver(receiver);
                                }
                            }
                        }

                        @Override
                        public void onActivityResumed(@NonNull Activity activity) {
                            if (hostContext == activity) {
                                if (receiver.request != req) {
                                    application.unregisterActivityLifecycleCallbacks(this);
                                }
                                // Cleared on every host resume, even while this request is still
                                // waiting for its reply.
                                lastRequestTime = -1;
                            }
                        }
                    });
                }
            }
        });
    }

    // APP requires both a non-empty appId param and an installed WeChat.
    public String resolveAuthType(Context context) {
        if (!TextUtils.isEmpty(getParam(PARAM_APP_ID)) && isWXInstalled(context)) {
            return TYPE_APP;
        }
        return TYPE_NONE;
    }

    // Public and non-final, so subclasses can supply their own IWXAPI.
    public IWXAPI createWXApi(Context context, String appId) {
        return WXAPIFactory.createWXAPI(context, appId);
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        // getType is synchronous and returns the type string, or CANCEL when there is no activity.
        if (ACTION_GET_TYPE.equals(action)) {
            Context context = request.getNativeInterface().getActivity();
            if (context == null) {
                return Response.CANCEL;
            }
            return new Response(resolveAuthType(context));
        } else if (ACTION_AUTHORIZE.equals(action)) {
            // authorize answers through the callback; SUCCESS is returned at once, and also for
            // unknown actions.
            authorize(request);
        }
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
