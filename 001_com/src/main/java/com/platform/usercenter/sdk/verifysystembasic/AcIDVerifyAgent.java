/*
 * Starts basic verification from an Activity and reports through a VerifySysCallBack. Every result
 * built here carries the VerifyParam's businessId. A worker thread finds the upgrade-guide method
 * by reflection and makes a blocking upgrade check of type "normal" with the param's appId and mk.
 * The main thread then picks one outcome: open the upgrade guide, report no network, launch the
 * account app through the verify action, or report that the version is not supported. Unlike the
 * teenage agent, this one needs an Activity.
 */
package com.platform.usercenter.sdk.verifysystembasic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.calnotec.AccountApkLauncher;
import com.calnotec.AccountApkUtils;
import com.calnotec.UpgradeApi;
import com.platform.usercenter.account.ams.apis.beans.AcCheckUpgradeRequest;
import com.platform.usercenter.account.ams.apis.beans.AcCheckUpgradeResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.common.constants.AcConstants;
import com.platform.usercenter.common.net.newnet.AcIdSdkNetManager;
import com.platform.account.net.netrequest.uc.CoreResponse;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcThreadPoolUtils;
import com.platform.usercenter.sdk.AcCheckUpgradeUtil;
import com.platform.usercenter.sdk.verifysystembasic.callback.VerifySysCallBack;
import com.platform.usercenter.sdk.verifysystembasic.data.AcVerifyResultData;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyParam;

import java.lang.reflect.Method;

@Keep
public class AcIDVerifyAgent implements AcIVerifyAgent {

    private static final String TAG = "AcVerifyAgent";

    /**
     * Builds a result from a ResponseEnum's code and remark plus the caller's businessId, so each
     * error or guide callback can be matched to the request that started it.
     */
    private static AcVerifyResultData getResultCode(@NonNull ResponseEnum responseEnum, String businessId) {
        AcVerifyResultData verifyResultData = new AcVerifyResultData();
        verifyResultData.setCode(responseEnum.getCode());
        verifyResultData.setMsg(responseEnum.getRemark());
        verifyResultData.setBusinessId(businessId);
        return verifyResultData;
    }

    private static void startAccountOrCallbackNotSupport(@NonNull Activity activity, @NonNull VerifyParam verifyParam,
            @NonNull VerifySysCallBack verifyResultCallback, Context context) {
        // The explicit package keeps other apps that register the same verify action from
        // receiving the intent.
        String accountPkgName = AccountApkUtils.getAccountPkgName(context);
        Intent intent = new Intent(AcConstants.getVerifyActionStr());
        intent.setPackage(accountPkgName);
        // Both the intent resolution and the meta-info check must pass. Otherwise the callback
        // gets VERIFY_APP_VERSION_NOT_SUPPORT and no activity is started.
        if (AccountApkLauncher.isIntentAvailable(context, intent)
                && AccountApkLauncher.checkHasMetaInfo(context, accountPkgName)) {
            AcLogUtil.i(TAG, "startAccountApk");
            // On this path the callback and the full VerifyParam are passed to the launcher
            // instead of being called here.
            AccountApkLauncher.startAccountApk(intent, activity, verifyResultCallback, verifyParam);
        } else {
            verifyResultCallback.callBack(getResultCode(ResponseEnum.VERIFY_APP_VERSION_NOT_SUPPORT, verifyParam.getBusinessId()));
            AcLogUtil.e(TAG, "not supprot verify");
        }
    }

    @Override
    public void startVerifyForResult(@NonNull Activity activity, @NonNull VerifyParam verifyParam,
            @NonNull VerifySysCallBack verifyResultCallback) {
        AcLogUtil.i(TAG, "startOperateVerify");
        // The application context serves the network manager and the package checks. The Activity
        // itself is kept for starting the account app or the guide screen.
        Context applicationContext = activity.getApplicationContext();

        // Reflection and the synchronous request run off the main thread; every branch below,
        // callbacks included, is posted back to the main thread.
        AcThreadPoolUtils.runOnWorkerThread(() -> {
            Method method = AcCheckUpgradeUtil.findIntentUpgradeGuideMethod();
            AcIdSdkNetManager acNetManager = AcIdSdkNetManager.getInstance(applicationContext);
            // Unlike the teenage flow, the real appId and mk from verifyParam are sent. A null
            // result is handled below.
            CoreResponse<AcCheckUpgradeResponse> acCheckUpgradeResponse = acNetManager.retrofitCallSync(
                    acNetManager.getAcNetRequestService(UpgradeApi.class)
                            .checkUpgrade(verifyParam.getAppId(), verifyParam.getMk(), new AcCheckUpgradeRequest("normal")));

            AcThreadPoolUtils.runOnMainThread(() -> {
                // Checked before the response, so without the guide method even a no-network code
                // falls through to the account app.
                if (method == null) {
                    AcLogUtil.w(TAG, "startVerifyForResult, method is null, not get intent ui.");
                    startAccountOrCallbackNotSupport(activity, verifyParam, verifyResultCallback, applicationContext);
                    return;
                }
                // -417006: 网络不可用
                if (acCheckUpgradeResponse != null && acCheckUpgradeResponse.getCode() == -417006) {
                    verifyResultCallback.callBack(getResultCode(ResponseEnum.DEVICE_NETWORK_NO_AVAILABLE, verifyParam.getBusinessId()));
                    AcLogUtil.e(TAG, "startVerifyForResult no network");
                    return;
                }
                // A null response, a failed response or one with no data counts as a soft failure
                // and tries the account app instead of reporting an error.
                if (acCheckUpgradeResponse == null || !acCheckUpgradeResponse.isSuccess() || acCheckUpgradeResponse.getData() == null) {
                    AcLogUtil.w(TAG, "startVerifyForResult, response error.");
                    startAccountOrCallbackNotSupport(activity, verifyParam, verifyResultCallback, applicationContext);
                    return;
                }
                boolean isNeedUpgrade = acCheckUpgradeResponse.getData().isNeedUpgrade();
                boolean isContainValidData = acCheckUpgradeResponse.getData().isContainValidData();
                AcLogUtil.d(TAG, "startVerifyForResult, isNeedUpgrade = " + isNeedUpgrade
                        + ", isContainValidData = " + isContainValidData);
                // Both flags must hold. For example, isNeedUpgrade true with isContainValidData
                // false still tries the account app.
                if (isNeedUpgrade && isContainValidData) {
                    // The guide opens from the Activity, and the callback gets
                    // VERIFY_NEED_UPGRADE_GUIDE at once; verification itself does not run.
                    AcCheckUpgradeUtil.intentToUpgradeGuideActivity(method, activity, acCheckUpgradeResponse.getData());
                    verifyResultCallback.callBack(getResultCode(ResponseEnum.VERIFY_NEED_UPGRADE_GUIDE, verifyParam.getBusinessId()));
                } else {
                    startAccountOrCallbackNotSupport(activity, verifyParam, verifyResultCallback, applicationContext);
                }
            });
        });
    }

    @Override
    public int getVersionCode() {
        // Hard-coded; it has to be kept in step with getVersionName by hand.
        return 10500;
    }

    @Override
    public String getVersionName() {
        return "1.5.0";
    }
}
