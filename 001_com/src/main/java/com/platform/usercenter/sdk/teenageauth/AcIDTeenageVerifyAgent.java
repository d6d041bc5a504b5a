/*
 * Starts teenage verification for a caller and reports the outcome through an AcCallback. On a
 * worker thread it looks up an upgrade-guide method by reflection and makes a blocking upgrade
 * check of type "child", then posts the decision to the main thread. If the check says an upgrade
 * is needed and carries valid data, the guide screen opens and the callback gets a need-upgrade
 * result. A network-unavailable code ends the flow with a network error. Every other case goes to
 * the account app when it answers the teenage action and has the teenage meta info, or returns a
 * version-not-supported result.
 */
package com.platform.usercenter.sdk.teenageauth;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.calnotec.AccountApkUtils;
import com.calnotec.TeenageAccountApkLauncher;
import com.calnotec.UpgradeApi;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.apis.beans.AcCheckUpgradeRequest;
import com.platform.usercenter.account.ams.apis.beans.AcCheckUpgradeResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.common.constants.AcConstants;
import com.platform.usercenter.common.net.newnet.AcIdSdkNetManager;
import com.platform.account.net.netrequest.uc.CoreResponse;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcThreadPoolUtils;
import com.platform.usercenter.sdk.AcCheckUpgradeUtil;

import java.lang.reflect.Method;

/**
 * 身份识别，未成年人认证
 *
 */
@Keep
public class AcIDTeenageVerifyAgent implements AcITeenageVerifyAgent {

    private static final String TAG = "AcTeenageVerifyAgent";

    /**
     * Turns a ResponseEnum's code and remark into a response whose data is null, so the error and
     * guide results from this class never carry a verify result.
     */
    private static AcApiResponse<AcTeenagerVerifyResult> getCallBackResponse(@NonNull ResponseEnum responseEnum) {
        return new AcApiResponse<>(responseEnum.getCode(), responseEnum.getRemark(), null);
    }

    /**
     * 跳转账号app
     * 1. 账号app版本支持跳转 直接跳转
     * 2. 账号app版本不兼容 回调错误
     */
    private static void startAccountOrCallbackNotSupport(Context context, String appId, String mk,
            @NonNull AcCallback<AcApiResponse<AcTeenagerVerifyResult>> acCallBack, Context applicationContext) {
        // The package comes from the application context and is set on the intent, so only the
        // account app can answer the teenage action.
        String pkg = AccountApkUtils.getAccountPkgName(applicationContext);
        String action = AcConstants.getTeenageActionStr();
        Intent intent = new Intent(action);
        intent.setPackage(pkg);

        //如果账号app有响应 则跳转 否则回调失败
        if (TeenageAccountApkLauncher.isIntentAvailable(applicationContext, intent)
                && TeenageAccountApkLauncher.checkHasTeenageMetaInfo(applicationContext, pkg)) {
            AcLogUtil.i(TAG, "startTeenageVerifyForResult apk");
            // On this path the callback is not called here; it is handed to the launcher with mk
            // and appId, together with the caller's own context rather than the application one.
            TeenageAccountApkLauncher.startAccountApkForTeenage(intent, context, mk, appId, acCallBack);
        } else {
            acCallBack.call(getCallBackResponse(ResponseEnum.TEENATE_APP_VERSION_NOT_SUPPORT));
            AcLogUtil.e(TAG, "not supprot teenage verify");
        }
    }

    /**
     * 启动认证页面，认证结果通过 AcCallback 回调
     *
     * @param context 调用该方法的 Context，当前界面的 Activity 或 Serivce
     */
    @Override
    public void startTeenageVerifyForResult(Context context, String appId, String mk,
            @NonNull AcCallback<AcApiResponse<AcTeenagerVerifyResult>> acCallBack) {
        AcLogUtil.i(TAG, "startOperateVerify");
        // The application context is taken up front for the network manager and the package
        // checks. The caller's context is still captured for the launch and the guide screen.
        Context applicationContext = context.getApplicationContext();

        // The reflection lookup and the synchronous request block, so they run off the caller's
        // thread; every branch and callback below then runs on the main thread.
        AcThreadPoolUtils.runOnWorkerThread(() -> {
            Method method = AcCheckUpgradeUtil.findIntentUpgradeGuideMethod();
            AcIdSdkNetManager acNetManager = AcIdSdkNetManager.getInstance(applicationContext);
            // Sends empty appId and mk strings with request type "child". The result may be null,
            // which the checks below handle.
            CoreResponse<AcCheckUpgradeResponse> acCheckUpgradeResponse = acNetManager.retrofitCallSync(
                    acNetManager.getAcNetRequestService(UpgradeApi.class)
                            .checkUpgrade("", "", new AcCheckUpgradeRequest("child")));
            AcThreadPoolUtils.runOnMainThread(() -> {
                // This check comes first, so without the guide method the network result is
                // ignored, even a no-network code, and the flow goes straight to the account app.
                if (method == null) {
                    AcLogUtil.w(TAG, "startTeenageVerifyForResult, method is null, not get intent ui.");
                    startAccountOrCallbackNotSupport(context, appId, mk, acCallBack, applicationContext);
                    return;
                }
                // -417006: 网络不可用
                if (acCheckUpgradeResponse != null && acCheckUpgradeResponse.getCode() == -417006) {
                    acCallBack.call(getCallBackResponse(ResponseEnum.DEVICE_NETWORK_NO_AVAILABLE));
                    AcLogUtil.e(TAG, "startTeenageVerifyForResult no network");
                    return;
                }
                // Any other failure (a null response, no success, or no data) is not reported as
                // an error; it falls back to the account-app path.
                if (acCheckUpgradeResponse == null || !acCheckUpgradeResponse.isSuccess() || acCheckUpgradeResponse.getData() == null) {
                    AcLogUtil.w(TAG, "startTeenageVerifyForResult, response error.");
                    startAccountOrCallbackNotSupport(context, appId, mk, acCallBack, applicationContext);
                    return;
                }
                boolean isNeedUpgrade = acCheckUpgradeResponse.getData().isNeedUpgrade();
                boolean isContainValidData = acCheckUpgradeResponse.getData().isContainValidData();
                AcLogUtil.d(TAG, "startTeenageVerifyForResult, isNeedUpgrade = " + isNeedUpgrade
                        + ", isContainValidData = " + isContainValidData);
                // Both flags must be true. For example, isNeedUpgrade true with isContainValidData
                // false still goes to the account app.
                if (isNeedUpgrade && isContainValidData) {
                    // Only the guide opens; verification does not start, and the callback gets
                    // TEENATE_VERIFY_NEED_UPGRADE_GUIDE right after the screen is requested.
                    AcCheckUpgradeUtil.intentToUpgradeGuideActivity(method, context, acCheckUpgradeResponse.getData());
                    acCallBack.call(getCallBackResponse(ResponseEnum.TEENATE_VERIFY_NEED_UPGRADE_GUIDE));
                } else {
                    startAccountOrCallbackNotSupport(context, appId, mk, acCallBack, applicationContext);
                }
            });
        });
    }

    /**
     * @return 服务版本
     */
    @Override
    public int getVersionCode() {
        // Hard-coded and not read from build config, so it stays in step with getVersionName only
        // by hand.
        return 10500;
    }

    /**
     * @return 服务版本名
     */
    @Override
    public String getVersionName() {
        return "1.5.0";
    }
}
