/*
 * Answers the "operateWXData" call, supporting only the api_name "webapi_getuserinfo". It first
 * requests the scope.userInfo permission from the user, asking every time, and records the result.
 * If granted, it asks the host process over IPC for the user's info. It then builds a WeChat-style
 * response whose signature, encryptedData, rawData and iv are empty strings. If permission is
 * denied, the call ends through authDeny. Any other api_name, or a param without a data object or
 * api_name, fails.
 */
package com.syvonix.lib.applet.api.extras;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.os.RemoteException;

import com.syvonix.lib.applet.api.BaseApi;
import com.syvonix.lib.applet.api.CallbackHandlerKt;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.ipc.AppLoadBridge;
import com.syvonix.lib.applet.ipc.IpcCallback;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager;
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest;
import com.syvonix.lib.applet.modules.log.FLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WxUserInfoApi extends BaseApi {

    private final Host host;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public String[] apis() {
        return new String[]{"operateWXData"};
    }

    public WxUserInfoApi(Host host) {
        super(host.getActivity());
        this.host = host;
    }

    @Override
    public void invoke(final String event, JSONObject param, final ICallback callback) {
        try {
            // getJSONObject and getString throw when data or api_name is missing, which lands in
            // the outer catch and fails the call.
            final JSONObject data = param.getJSONObject("data");
            String apiName = data.getString("api_name");
            if ("webapi_getuserinfo".equals(apiName)) {
                final AppletScopeManager scopeManager = new AppletScopeManager(getContext(), host.getAppId());
                ScopeRequest scopeRequest = new ScopeRequest();
                scopeRequest.addScope("scope.userInfo");
                // Always requesting means the user is asked on each call, even if the scope was
                // already decided.
                scopeRequest.setAlwaysRequest(true);
                scopeManager.requestScope(host, scopeRequest, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean granted) {
                        // The grant result is passed back to the scope manager before the
                        // user-info request is made.
                        scopeManager.authResultCallback("scope.userInfo", granted);
                        if (granted) {
                            host.invokeIpc("getUserInfo", new Function1<AppLoadBridge, Object>() {
                                @Override
                                public Object invoke(final AppLoadBridge bridge) {
                                    try {
                                        bridge.getUserInfo(new IpcCallback.IpcCallbackStub() {
                                            @Override
                                            public void onSuccess(String data) {
                                                Map<String, Object> userInfo = null;
                                                // A null or empty reply is treated as an empty map,
                                                // so the response still carries the default fields.
                                                if (data != null && !data.isEmpty()) {
                                                    userInfo = new Gson().fromJson(data, new TypeToken<Map<String, Object>>() {
                                                    }.getType());
                                                }
                                                if (userInfo == null) {
                                                    userInfo = new HashMap<>();
                                                }
                                                try {
                                                    JSONObject res = new JSONObject();
                                                    JSONObject ui = new JSONObject();
                                                    // Defaults are put first and then overwritten by
                                                    // every key from the host. If the host returns
                                                    // gender "1" or city "Paris", those replace "0" and
                                                    // "". nickName and avatarUrl stay absent when the
                                                    // host does not return them.
                                                    ui.put("nickName", userInfo.get("nickName"));
                                                    ui.put("avatarUrl", userInfo.get("avatarUrl"));
                                                    ui.put("gender", "0");
                                                    ui.put("city", "");
                                                    ui.put("province", "");
                                                    ui.put("country", "");
                                                    ui.put("language", "zh-CN");
                                                    for (Object x : userInfo.keySet()) {
                                                        ui.put((String) x, userInfo.get(x));
                                                    }
                                                    JSONObject r = new JSONObject();
                                                    r.put("userInfo", ui);
                                                    r.put("signature", "");
                                                    r.put("encryptedData", "");
                                                    r.put("rawData", "");
                                                    r.put("iv", "");
                                                    res.put("data", r);
                                                    callback.onSuccess(res);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    callback.onFail();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int errCode, String errMsg) {
                                                callback.onFail();
                                            }

                                            @Override
                                            public void onCancel() {
                                                // A cancel on the host side is passed on as a
                                                // cancel, not as a failure.
                                                callback.onCancel();
                                            }
                                        });
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                        // A RemoteException while sending the request fails the
                                        // call; once sent, the result arrives only through the
                                        // stub above.
                                        callback.onFail();
                                    }
                                    return null;
                                }
                            });
                        } else {

                            // A denied scope is reported through CallbackHandlerKt.authDeny with
                            // the original event name.
                            CallbackHandlerKt.authDeny(callback, event);
                        }
                        return null;
                    }
                });
            } else {
                callback.onFail();
            }
        } catch (JSONException e) {
            FLog.e("OperateWXData", null, e);
            callback.onFail();
        }
    }

}
