/*
 * Routes every account query and action to one of three agents. isExpEnvironment is checked afresh
 * on each call. When it holds, heyTapAgent is tried first; otherwise useNearMe picks nearMeAgent
 * or ownAgent. For getToken, isLogin and getSignInAccount, heyTapAgent is only a first choice: an
 * empty token or a false login falls through to the same nearMe/own choice used outside that
 * environment. The constructor builds the three agents once, and nothing here replaces them.
 */
package com.heytap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.heytap.opnearmesdk.OPNearMeAccountAgentWrapper;
import com.heytap.opsdk.OPOwnAccountAgentWrapper;
import com.heytap.service.accountsdk.IStatistics;
import com.heytap.usercenter.accountsdk.AccountAgentInterface;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.aidl.UserEntity;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.basic.provider.UCCommonXor8Provider;
import com.platform.usercenter.tools.env.IEnvConstant;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;

public class OPAccountAgentWrapper implements AccountAgentInterface {

    public static final String TAG = "OPAccountAgentWrapper";

    // XOR8-encoded intent action, decoded on each check
    public static final String expIntentAction = "kge&}{mzkmf|mz&ik|agf&ik|a~a|q&gxmf&af|mznikm";

    /**
     * Chooses between nearMeAgent (true) and ownAgent (false) whenever heyTapAgent is not used. It
     * is public and not final, so writing it changes routing for later calls.
     */
    public boolean useNearMe;
    public HeyTapAccountAgentWrapper heyTapAgent;
    public OPNearMeAccountAgentWrapper nearMeAgent;
    public OPOwnAccountAgentWrapper ownAgent;

    /**
     * fromOp is inverted: passing true selects ownAgent, and passing false selects nearMeAgent.
     */
    public OPAccountAgentWrapper(boolean fromOp) {
        useNearMe = !fromOp;
        heyTapAgent = new HeyTapAccountAgentWrapper();
        nearMeAgent = new OPNearMeAccountAgentWrapper();
        ownAgent = new OPOwnAccountAgentWrapper();
    }

    /**
     * Delegates with fromOp false, so useNearMe ends up true and nearMeAgent is the fallback.
     */
    public OPAccountAgentWrapper() {
        this(false);
    }

    /**
     * Both conditions must hold: first the static sIsExp flag, then at least one activity that
     * resolves the decoded action under MATCH_DEFAULT_ONLY. Nothing is cached, so each routed call
     * repeats the package manager query and sees apps installed or removed since the last call.
     */
    public static boolean isExpEnvironment(Context context) {
        // Returns before touching context, so outside that runtime the method never queries the
        // package manager.
        if (!UCRuntimeEnvironment.sIsExp) {
            return false;
        }
        return context.getPackageManager()
                .queryIntentActivities(new Intent(UCCommonXor8Provider.getNormalStrByDecryptXOR8(expIntentAction)),
                        PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    @Override
    public AccountEntity getAccountEntity(Context context, String appCode) {
        if (isExpEnvironment(context)) {
            return heyTapAgent.getAccountEntity(context, appCode);
        }
        if (useNearMe) {
            return nearMeAgent.getAccountEntity(context, appCode);
        } else {
            return ownAgent.getAccountEntity(context, appCode);
        }
    }

    @Override
    public AccountResult getAccountResult(Context context, String appCode) {
        if (isExpEnvironment(context)) {
            return heyTapAgent.getAccountResult(context, appCode);
        }
        if (useNearMe) {
            return nearMeAgent.getAccountResult(context, appCode);
        } else {
            return ownAgent.getAccountResult(context, appCode);
        }
    }

    @Override
    public String getAccountName(Context context, String appCode) {
        return null;
    }

    @Override
    public void getSignInAccount(Context context, String appCode,
            AccountNameTask.onReqAccountCallback<SignInAccount> onReqAccountCallback) {
        if (isExpEnvironment(context)) {
            if (TextUtils.isEmpty(heyTapAgent.getToken(context, appCode))) {
                if (useNearMe) {
                    nearMeAgent.getSignInAccount(context, appCode, onReqAccountCallback);
                } else {
                    ownAgent.getSignInAccount(context, appCode, onReqAccountCallback);
                }
            } else {
                heyTapAgent.getSignInAccount(context, appCode, onReqAccountCallback);
            }

        } else {
            if (useNearMe) {
                nearMeAgent.getSignInAccount(context, appCode, onReqAccountCallback);
            } else {
                ownAgent.getSignInAccount(context, appCode, onReqAccountCallback);
            }
        }

    }

    @Override
    public String getToken(Context context, String appCode) {
        if (isExpEnvironment(context)) {
            String token = heyTapAgent.getToken(context, appCode);
            if (TextUtils.isEmpty(token)) {
                if (useNearMe) {
                    return nearMeAgent.getToken(context, appCode);
                } else {
                    return ownAgent.getToken(context, appCode);
                }
            } else {
                return token;
            }

        } else {
            if (useNearMe) {
                return nearMeAgent.getToken(context, appCode);
            } else {
                return ownAgent.getToken(context, appCode);
            }
        }

    }

    @Override
    public String getUserName(Context context, String appCode) {
        return null;
    }

    @Override
    public void init(Context context, IStatistics iStatistics, IEnvConstant iEnvConstant) {
        UCLogUtil.i(TAG, "init");
    }

    @Override
    public boolean isLogin(Context context, String appCode) {
        if (isExpEnvironment(context)) {
            if (heyTapAgent.isLogin(context, appCode)) {
                return true;
            }

            if (useNearMe) {
                return nearMeAgent.isLogin(context, appCode);
            } else {
                return ownAgent.isLogin(context, appCode);
            }
        } else {
            if (useNearMe) {
                return nearMeAgent.isLogin(context, appCode);
            } else {
                return ownAgent.isLogin(context, appCode);
            }
        }
    }

    @Override
    public boolean isSupportAccountCountry(Context context) {
        if (isExpEnvironment(context)) {
            return heyTapAgent.isSupportAccountCountry(context);
        }
        return false;
    }

    @Override
    public String reqAccountCountry(Context context) {
        if (isExpEnvironment(context)) {
            return heyTapAgent.reqAccountCountry(context);
        }
        return null;
    }

    @Override
    public void reqLogout(Context context, String appCode) {
        if (isExpEnvironment(context)) {
            heyTapAgent.reqLogout(context, appCode);
        } else {
            if (useNearMe) {
                nearMeAgent.reqLogout(context, appCode);
            } else {
                ownAgent.reqLogout(context, appCode);
            }
        }
    }

    @Override
    public void reqReSignin(Context context, Handler handler, String appCode) {
        if (isExpEnvironment(context)) {
            heyTapAgent.reqReSignin(context, handler, appCode);
        } else {
            if (useNearMe) {
                nearMeAgent.reqReSignin(context, handler, appCode);
            } else {
                ownAgent.reqReSignin(context, handler, appCode);
            }
        }
    }

    @Override
    public void reqSignInAccount(Context context, String appCode,
            AccountNameTask.onReqAccountCallback<SignInAccount> onReqAccountCallback) {
        if (isExpEnvironment(context)) {
            heyTapAgent.reqSignInAccount(context, appCode, onReqAccountCallback);
        } else {
            if (useNearMe) {
                nearMeAgent.reqSignInAccount(context, appCode, onReqAccountCallback);
            } else {
                ownAgent.reqSignInAccount(context, appCode, onReqAccountCallback);
            }
        }
    }

    @Override
    public void reqToken(Context context, final Handler handler, final String appCode) {
        if (isExpEnvironment(context)) {
            heyTapAgent.reqToken(context, handler, appCode);
        } else {
            if (useNearMe) {
                nearMeAgent.reqToken(context, handler, appCode);
            } else {
                ownAgent.reqToken(context, handler, appCode);
            }
        }
    }

    @Override
    public void sendSingleReqMessage(UserEntity userEntity) {
        if (isExpEnvironment(BaseApp.mContext)) {
            heyTapAgent.sendSingleReqMessage(userEntity);
        } else {
            if (useNearMe) {
                nearMeAgent.sendSingleReqMessage(userEntity);
            } else {
                ownAgent.sendSingleReqMessage(userEntity);
            }
        }
    }

    @Override
    public void startAccountSettingActivity(Context context, String appCode) {
        if (isExpEnvironment(context)) {
            heyTapAgent.startAccountSettingActivity(context, appCode);
        } else {
            if (useNearMe) {
                nearMeAgent.startAccountSettingActivity(context, appCode);
            } else {
                ownAgent.startAccountSettingActivity(context, appCode);
            }
        }
    }

    @Override
    public boolean isVersionUpV320(Context context) {
        return false;
    }

    @Override
    public boolean hasUserCenterApp(Context context) {
        return false;
    }
}
