package com.platform.usercenter.account.ams;

import android.content.Context;
import android.content.Intent;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.clients.IAcAccountClient;
import com.platform.usercenter.common.constants.AccountLoginStatus;

/**
 * What an account SDK flavour (the ID SDK's AcIDAccountManager) offers its host.
 */
public abstract class AcIAccountManager {
    public abstract void init(Context context, AcAccountConfig config);

    public abstract IAcAccountClient getClient(String appId);

    public abstract AccountLoginStatus getAccountLoginStatus();

    public abstract Intent getAccountSettingIntent(Context context);

    public abstract int getVersionCode();

    public abstract String getVersionName();

    @Deprecated
    public abstract String getOldToken(Context context);

    @Deprecated
    public abstract void refreshOldToken(AcCallback<AcApiResponse<AcAccountToken>> callback);

    public abstract boolean isOpen();

    public abstract void registerLogoutCallback(ILogoutCallback callback);

    public abstract void unregisterLogoutCallback(ILogoutCallback callback);
}
