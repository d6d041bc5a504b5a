/*
 * Wraps the account SDK behind the AcIAccountManager contract as a single process-wide instance.
 * init must run before the other methods. It keeps the application context from the first call and
 * blocks while the SDK is configured on the main thread. It also stores the config, which every
 * later call overwrites. getClient and the token methods rely on that stored context, and
 * getClient throws when it is missing. Login status comes from a token-hash check with an SDK
 * fallback, and logout callbacks live in a static list on the broadcast receiver.
 */
package com.platform.usercenter.account.ams;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.calnotec.AccountClientImpl;
import com.calnotec.AccountClientWrapper;
import com.calnotec.AccountTokenHashHelper;
import com.calnotec.ChainStore;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountAgentClient;
import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.broadcast.AcIDAccountOperateReceiver;
import com.platform.usercenter.account.ams.clients.IAcAccountClient;
import com.platform.usercenter.common.constants.AccountLoginStatus;
import com.platform.usercenter.common.util.AcAppHelper;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcThreadPoolUtils;
import com.platform.usercenter.common.util.Submitter;

@Keep
public class AcIDAccountManager extends AcIAccountManager {

    private static final String TAG = "AcIDAccountManager";

    private Context appContext;
    private AcAccountConfig idConfig;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, relying on
     * JVM class initialisation for thread safety.
     */
    public static final class SingletonHolder {
        public static final AcIDAccountManager instance = new AcIDAccountManager();
    }

    public static AcIDAccountManager getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void init(Context context, AcAccountConfig config) {
        // Only the first call stores a context and initialises the SDK, so the context passed on
        // later calls is ignored.
        if (appContext == null) {
            this.appContext = context.getApplicationContext();
            initInMain(appContext, config.timeout);
        }
        // Runs on every call, so the newest config replaces the previous one.
        this.idConfig = config;
        AcAppHelper.init(appContext);
        ChainStore.setNeedReset(true);
        AcLogUtil.i(TAG, "init by appId: ${config.appId}");
    }

    // Blocks for up to the timeout while the account SDK is initialised on the main thread.
    private void initInMain(Context context,long timeout) {
        AcThreadPoolUtils.runInBlock(timeout, submitter -> {
            AcLogUtil.i(TAG, "ready to init in main thread");
            AcThreadPoolUtils.runOnMainThread(() -> {
                // Skips init when the SDK already has a config, so a repeated run does not
                // reconfigure it.
                if (AccountAgentClient.get().getConfig() == null) {
                    AccountSDKConfig accountSDKConfig =
                            new AccountSDKConfig.Builder()
                                    .context(context)
                                    .create();
                    AccountAgentClient.get().init(accountSDKConfig);
                }

                AcLogUtil.i(TAG, "init in main thread finish");
                // Hands a result back to the waiting runInBlock call so the caller can stop
                // waiting before the timeout runs out.
                submitter.submit(null);
            });
            return null;
        });
    }

    @Override
    public IAcAccountClient getClient(String appId) {
        // getClient needs the stored application context, so it refuses to work before init; each
        // call returns a new wrapper.
        if (appContext == null) {
            throw new IllegalStateException("Please init context first!");
        }
        return new AccountClientWrapper(appId, appContext);
    }

    @Override
    public AccountLoginStatus getAccountLoginStatus() {
        int status = AccountTokenHashHelper.getAccountLoginStatus(appContext);
        AcLogUtil.i(TAG, "getAccountLoginStatus " + status);
        // The helper's code maps as 1 to LOGIN and 2 to LOGOUT; any other value, such as 0, falls
        // back to asking AccountAgent directly.
        if (status == 1) {
            return AccountLoginStatus.LOGIN;
        } else if (status == 2) {
            return AccountLoginStatus.LOGOUT;
        } else {
            if (AccountAgent.isLogin(appContext, "")) {
                return AccountLoginStatus.LOGIN;
            } else {
                return AccountLoginStatus.LOGOUT;
            }
        }
    }

    @Override
    public Intent getAccountSettingIntent(Context context) {
        return AccountHelper.getUserCenterIntent(context);
    }

    @Override
    public int getVersionCode() {
        // Kept in step with the version name below: 10500 corresponds to 1.5.0.
        return 10500;
    }

    @Override
    public String getVersionName() {
        return "1.5.0";
    }

    public AcAccountConfig getConfig() {
        return idConfig;
    }

    @Override
    @Deprecated
    public String getOldToken(Context context) {
        AcLogUtil.i(TAG, "getOldToken");
        return AccountAgent.getToken(context,"");
    }

    @Override
    @Deprecated
    public void refreshOldToken(AcCallback<AcApiResponse<AcAccountToken>> callback) {
        AcLogUtil.i(TAG, "refreshOldToken");
        // Uses the context stored by init rather than a caller-supplied one.
        AccountClientImpl.get(appContext).refreshToken(callback);
    }

    @Override
    public boolean isOpen() {
        // Always reports false for this manager.
        return false;
    }

    @Override
    public void registerLogoutCallback(ILogoutCallback callback) {
        AcLogUtil.i(TAG, "registerLogoutCallback");
        // The list is static on the receiver, so callbacks registered here are shared with it
        // rather than held by this manager.
        AcIDAccountOperateReceiver.logoutCallbacks.add(callback);
    }

    @Override
    public void unregisterLogoutCallback(ILogoutCallback callback) {
        AcLogUtil.i(TAG, "unregisterLogoutCallback");
        AcIDAccountOperateReceiver.logoutCallbacks.remove(callback);
    }
}
