/*
 * Feature extension with one asynchronous action, pullMiniProgram, which opens a WeChat mini
 * program through a MiniProgramGateway from the provider manager. The action checks for a host
 * activity, a WeChat installation and a gateway, reads userId and path from the JSON params,
 * records the pull in runtime statistics, then hands off to the gateway. Only failures are
 * reported back through the request callback; success sends nothing. dispose unregisters the
 * gateway's receiver.
 */
package org.brivirel.features.service.wxaccount;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.wxmimiprogram.MiniProgramGateway;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(
        actions = {
                @ActionAnnotation(
                        name = NearmeMiniprogram.ACTION_PULL_MINI_PROGRAM,
                        mode = Extension.Mode.ASYNC)
        },
        name = NearmeMiniprogram.NAME
)
public class NearmeMiniprogram extends FeatureExtension {
    public static final String TAG = "NearmeMiniprogram";

    public static final String NAME = "nearme.miniprogram";
    public static final String ACTION_PULL_MINI_PROGRAM = "pullMiniProgram";

    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_PATH = "path";
    public static final String PACKAGE_WECHAT = "com.tencent.mm";

    // Null when no provider is registered under that name; pullMiniProgram and dispose both check
    // for this.
    public MiniProgramGateway miniProgramProvider;

    public NearmeMiniprogram() {
        ProviderManager providerManager = ProviderManager.getDefault();
        this.miniProgramProvider =
                (MiniProgramGateway) providerManager.getProvider("WXMiniProgramProvider");
    }

    @Override
    public void dispose(boolean keepIntact) {
        super.dispose(keepIntact);
        if (this.miniProgramProvider != null) {
            this.miniProgramProvider.unRegisterReceiver();
        }
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (TextUtils.isEmpty(action)) {
            // An empty action yields NO_ACTION; every non-empty action returns null, and any
            // result travels through the callback.
            return Response.NO_ACTION;
        }
        switch (action) {
            case ACTION_PULL_MINI_PROGRAM:
                pullMiniProgram(request);
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }

    public void pullMiniProgram(Request request) throws JSONException {
        Context context = request.getNativeInterface().getActivity();
        // Without an activity the call only logs and returns, so the caller's callback is never
        // invoked.
        if (context == null) {
            LogUtility.w(TAG, "pullMiniProgram fail, context is null");
            return;
        }
        if (!isWXInstalled(context) || miniProgramProvider == null) {
            // Status 203 means PACKAGE_WECHAT is not installed or no mini program provider is
            // registered.
            Response noAvaliable = new Response(203, "wx not avaliable.");
            request.getCallback().callback(noAvaliable);
            return;
        }

        JSONObject jsonObject = request.getJSONParams();
        // getString throws JSONException when a key is missing, so both userId and path are
        // required.
        final String userId = jsonObject.getString(PARAM_USER_ID);
        final String path = jsonObject.getString(PARAM_PATH);
        String packageName = request.getHapEngine().getPackage();

        RuntimeStatisticsManager.getDefault()
                .recordPullMiniProgram(packageName, userId, path);
        miniProgramProvider.pullMiniProgram(userId, path, new MiniProgramGateway.PullCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // The activity is checked again because it may be gone by the time the gateway
                // reports failure.
                if (request.getNativeInterface().getActivity() == null) {
                    LogUtility.e(TAG, "Fail to pull miniprogram, activity is null.");
                    return;
                }
                LogUtility.w(TAG, "onPullFail errorCode=" + errorCode + "errorMsg=" + errorMsg);
                // The gateway's errorCode goes only to the log and statistics; the caller gets the
                // generic error code with errorMsg.
                Response callbackResponse = new Response(Response.CODE_GENERIC_ERROR, errorMsg);
                RuntimeStatisticsManager.getDefault()
                        .recordPullMiniProgramFail(packageName,
                                userId, path, errorCode, errorMsg);
                request.getCallback().callback(callbackResponse);
            }
        });
    }

    // Reports WeChat as installed when the package manager finds its package; a not-found
    // exception leaves the result false.
    public final boolean isWXInstalled(Context context) {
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
}
