/*
 * Base IAcAccountClient that serves token requests, login and environment switching for one
 * context. Both token methods pass the same callback to AccountClientImpl for that context, and
 * login is forwarded to AcAccountClientDefaults. switchEnv stores a default flag in ChainStore,
 * calls the env-switch class by reflection, and re-initialises AccountAgentClient with the chosen
 * environment.
 */
package com.calnotec;

import app.core.AcAccountClientDefaults;

import android.content.Context;

import com.heytap.usercenter.accountsdk.AccountAgentClient;
import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.bean.AcLoginParam;
import com.platform.usercenter.account.ams.clients.IAcAccountClient;
import com.platform.usercenter.basic.provider.UCCommonXor8Provider;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.tools.ApkInfoHelper;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared base for account clients; token calls go to the AccountClientImpl of the given
 * context.
 */
public abstract class BaseAccountClient implements IAcAccountClient {
    @NotNull
    public final Context context;
    /**
     * Simple name of the concrete subclass, used as the log tag.
     */
    public final String tag = getClass().getSimpleName();

    public BaseAccountClient(@NotNull Context mContext) {
        this.context = mContext;
    }

    // Switches the environment through the optional env-switch module, loaded reflectively
    public final void setAccountEnv(int i, Boolean bool) {
        // Any failure here, including the class being absent or setEnv not found, is only logged,
        // so the switch becomes a no-op for this module.
        try {
            Class cls = Class.forName("com.platform.usercenter.env.AccountEnvSwitch");
            Object newInstance = cls.newInstance();
            Object[] objArr = new Object[2];
            objArr[0] = Integer.valueOf(i);
            objArr[1] = bool;
            cls.getMethod("setEnv", Integer.TYPE, Boolean.TYPE).invoke(newInstance, objArr);
        } catch (Throwable th) {
            String tag = this.tag;
            AcLogUtil.e(tag, "find AccountEnvSwitch error! " + th);
        }
    }

    @Override
    public void getH5Token(@NotNull AcCallback<AcApiResponse<AcAccountToken>> callback) {
        String tag = this.tag;
        AcLogUtil.i(tag, "getH5Token");
        // getH5Token and getSdkToken behave identically here: both fetch the same account token
        // asynchronously.
        AccountClientImpl.get(this.context).getAccountTokenAsync(callback);
    }

    @Override
    public void getSdkToken(@NotNull AcCallback<AcApiResponse<AcAccountToken>> callback) {
        String tag = this.tag;
        AcLogUtil.i(tag, "getSdkToken");
        AccountClientImpl.get(this.context).getAccountTokenAsync(callback);
    }

    @Override
    public void loginWithParam(Context context, boolean z, AcLoginParam acLoginParam, AcCallback<AcApiResponse<AcAccountToken>> acCallback) {
        AcAccountClientDefaults.loginWithParam(this, context, z, acLoginParam, acCallback);
    }

    @Override
    public boolean switchEnv(int i, @Nullable Boolean bool) {
        AccountSDKConfig.ENV env;
        // With no explicit flag, the oversea flag is derived: true only if the device is red,
        // sIsExp is set and the package from getPkgnameOpHtXor8 has versionCode of at least 82800;
        // for example 82799 gives false.
        if (bool == null) {
            boolean z2 = false;
            if (UCDeviceInfoUtil.isRed(this.context) && UCRuntimeEnvironment.sIsExp && ApkInfoHelper.getVersionCode(this.context, UCCommonXor8Provider.getPkgnameOpHtXor8()) >= 82800) {
                z2 = true;
            }
            String tag = this.tag;
            AcLogUtil.i(tag, "set isOverseaOp " + z2);
            ChainStore.getInstance(this.context).setDefaultEnv(z2);
            setAccountEnv(i, z2);
        } else {
            ChainStore.getInstance(this.context).setDefaultEnv(bool);
            setAccountEnv(i, bool);
        }
        // Maps 1 to ENV_TEST_1, 2 to ENV_TEST_3, 3 to ENV_DEV, 4 to ENV_PRE and every other value,
        // 0 or 5 included, to ENV_RELEASE.
        if (i == 1) {
            env = AccountSDKConfig.ENV.ENV_TEST_1;
        } else if (i == 2) {
            env = AccountSDKConfig.ENV.ENV_TEST_3;
        } else if (i == 3) {
            env = AccountSDKConfig.ENV.ENV_DEV;
        } else if (i != 4) {
            env = AccountSDKConfig.ENV.ENV_RELEASE;
        } else {
            env = AccountSDKConfig.ENV.ENV_PRE;
        }
        // Re-initialises only when a config already exists; setOverseaOp gets the original bool,
        // which may be null, not the derived flag.
        AccountSDKConfig config = AccountAgentClient.get().getConfig();
        if (config != null) {
            AccountSDKConfig sdkConfig = config.newBuilder().context(this.context).env(env).setOverseaOp(bool).create();
            AccountAgentClient.get().init(sdkConfig);
        }
        String tag2 = this.tag;
        AcLogUtil.i(tag2, "switchEnv env: " + i + ", realEnv: " + env + ", isOpOverSea: " + bool);
        // Returns false on every path.
        return false;
    }
}
