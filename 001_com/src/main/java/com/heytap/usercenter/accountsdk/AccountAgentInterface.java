package com.heytap.usercenter.accountsdk;

import android.content.Context;
import android.os.Handler;

import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.heytap.service.accountsdk.IStatistics;
import com.nearme.aidl.UserEntity;
import com.platform.usercenter.tools.env.IEnvConstant;

/**
 * An account agent: the link to an account app that {@link AccountAgent} forwards each request to
 * once the host registers it.
 */
public interface AccountAgentInterface {

    boolean isLogin(Context context, String appCode);

    String getToken(Context context, String appCode);

    String getUserName(Context context, String appCode);

    AccountEntity getAccountEntity(Context context, String appCode);

    AccountResult getAccountResult(Context context, String appCode);

    void getSignInAccount(Context context, String appCode, AccountNameTask.onReqAccountCallback<SignInAccount> callback);

    void reqSignInAccount(Context context, String appCode, AccountNameTask.onReqAccountCallback<SignInAccount> callback);

    void reqToken(Context context, Handler handler, String appCode);

    void reqReSignin(Context context, Handler handler, String appCode);

    void reqLogout(Context context, String appCode);

    boolean isSupportAccountCountry(Context context);

    String reqAccountCountry(Context context);

    void startAccountSettingActivity(Context context, String appCode);

    String getAccountName(Context context, String appCode);

    void init(Context context, IStatistics statistics, IEnvConstant envConstant);

    void sendSingleReqMessage(UserEntity userEntity);

    boolean isVersionUpV320(Context context);

    boolean hasUserCenterApp(Context context);
}
