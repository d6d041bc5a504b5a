/*
 * Handles the applet call that turns debug mode on or off. WebView debugging is switched on the UI
 * thread at once, separately from the policy checks in setDebugMode. Those checks read the host
 * config's AppletDebugMode and fail the call in three cases: a release-type app under
 * forbidden-release, forced enable, and forced forbidden. If the stored per-app flag already
 * matches the request, the call succeeds at once. Otherwise the flag is saved, a toast is shown,
 * and after 1500 ms the main process is asked to finish the running applet.
 */
package com.syvonix.lib.applet.api.debug;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.api.BaseApi;
import com.syvonix.lib.applet.api.CallbackHandlerKt;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.debug.DebugSettings;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.ipc.AppLoadBridge;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.modules.ext.AsyncExtKt;
import com.syvonix.lib.applet.utils.MainThreadHandler;
import com.syvonix.lib.applet.webview.WebView;

import org.json.JSONObject;

public class EnableDebugApi extends BaseApi {

    private final Host host;

    public EnableDebugApi(Host host) {
        super(host.getActivity());
        this.host = host;
    }

    /**
     * Static accessor so the anonymous classes inside setDebugMode can reach the host through the
     * outer instance.
     */
    public static Host getHost(EnableDebugApi api) {
        return api.host;
    }

    @Override
    public String[] apis() {
        return new String[]{"setEnableDebug"};
    }

    @Override
    public void invoke(final String apiName, JSONObject data, ICallback callback) {
        // optBoolean returns false when the key is missing or not boolean-like, so a request
        // without "enableDebug" is treated as a request to disable.
        final boolean enable = data.optBoolean("enableDebug");

        AsyncExtKt.runOnUiThread(getContext(), new Function1<Context, Unit>() {
            @Override
            public Unit invoke(Context context) {
                WebView.Companion.setDebuggingEnabled(enable);
                return null;
            }
        });

        setDebugMode(apiName, enable, callback);
    }

    private void setDebugMode(String apiName, boolean enable, ICallback callback) {
        String appId = host.getAppId();
        // The release check applies only when the app type is exactly "release"; other app types
        // skip this branch and fall through to the two forced-mode checks.
        if (TextUtils.equals(host.getFinAppInfo().getAppType(), "release")
                && (host.getFinAppConfig().getAppletDebugMode() == FinAppConfig.AppletDebugMode.appletDebugModeForbiddenRelease)) {
            callback.onFail(CallbackHandlerKt.apiFail(apiName, "App has set release forbidden, could not change"));
            return;
        }

        if (host.getFinAppConfig().getAppletDebugMode() == FinAppConfig.AppletDebugMode.appletDebugModeEnable) {
            callback.onFail(CallbackHandlerKt.apiFail(apiName, "App has set force enable, could not change"));
            return;
        }

        if (host.getFinAppConfig().getAppletDebugMode() == FinAppConfig.AppletDebugMode.appletDebugModeForbidden) {
            callback.onFail(CallbackHandlerKt.apiFail(apiName, "App has set force forbidden, could not change"));
            return;
        }

        // Settings are keyed by appId, so the flag is stored per applet.
        DebugSettings debugSettings = new DebugSettings(getContext(), appId);
        // If the request matches what is stored, it succeeds with no toast and no restart.
        if (enable == debugSettings.isEnableDebug()) {
            callback.onSuccess(CallbackHandlerKt.apiOk(apiName));
            return;
        }
        debugSettings.setEnableDebug(enable);
        if (enable) {
            Toast.makeText(getContext(), getContext().getString(R.string.fin_applet_debug_mode,
                    getContext().getString(R.string.fin_applet_debug_mode_enable)), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.fin_applet_debug_mode,
                    getContext().getString(R.string.fin_applet_debug_mode_disable)), Toast.LENGTH_SHORT).show();
        }
        // Restart the applet shortly after the toast so the new debug mode takes effect
        MainThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The function passed with "finishRunningApplet" finishes this host's activity,
                // which closes the applet so it reopens under the new setting.
                getHost(EnableDebugApi.this).callInMainProcess("finishRunningApplet", new Function1<AppLoadBridge, Object>() {
                    @Override
                    public Object invoke(AppLoadBridge bridge) {
                        getHost(EnableDebugApi.this).getActivity().finish();
                        return null;
                    }
                });
            }
        }, 1500);
    }
}
