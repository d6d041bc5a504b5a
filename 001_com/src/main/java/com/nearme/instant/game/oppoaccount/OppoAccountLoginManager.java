/*
 * Fetches the signed-in account from the account SDK, caches it in a static field and hands it to
 * the caller's callback. A cached account that reports isLogin is returned at once. Otherwise a
 * class-level lock guards a second check, the SDK client is initialised for the release or test
 * environment, and the request is issued, with the reply both cached and forwarded.
 */
package com.nearme.instant.game.oppoaccount;

import android.content.Context;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountAgentClient;
import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.common.env.EnvManager;
import com.nearme.instant.game.oppoaccount.inter.ReqAccountCallback;
import com.nearme.play.log.QGLog;

public class OppoAccountLoginManager {
    private static final String TAG = "OppoAccountLoginManager";

    public static final String APP_CODE = "com.nearme.play";
    /**
     * Volatile, so the unlocked first check sees the value most recently written by the SDK
     * callback.
     */
    public static volatile SignInAccount mSignInAccount;

    //获取账户信息
    public static void getSignInAccount(Context context,ReqAccountCallback callback) {
        if (null != mSignInAccount && mSignInAccount.isLogin) {
            if (null != callback) {
                callback.onReqFinish(mSignInAccount);
            }
        } else {
            synchronized (OppoAccountLoginManager.class) {
                // Checked again under the lock, since another caller may have filled the cache
                // between the first check and taking the lock.
                if (null != mSignInAccount && mSignInAccount.isLogin) {
                    if (null != callback) {
                        callback.onReqFinish(mSignInAccount);
                    }
                } else {
                    init();
                    AccountAgent.getSignInAccount(context, APP_CODE, new AccountNameTask.onReqAccountCallback<SignInAccount>() {
                        @Override
                        public void onReqStart() {

                        }

                        @Override
                        public void onReqLoading() {

                        }

                        @Override
                        public void onReqFinish(SignInAccount signInAccount) {
                            // Cached whatever its state; a null account, or one whose isLogin is
                            // false, sends the next call back to the SDK.
                            mSignInAccount = signInAccount;
                            if (null != callback) {
                                callback.onReqFinish(signInAccount);
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Runs before every SDK request, picks the environment from EnvManager, and uses the
     * application context rather than the caller's.
     */
    private static void init() {
        AccountSDKConfig.ENV env;
        if (EnvManager.isReleaseEnv()) {
            env = AccountSDKConfig.ENV.ENV_RELEASE;
        } else {
            env = AccountSDKConfig.ENV.ENV_TEST_1;
        }
        QGLog.d(TAG,"account env is "+ env.ordinal());
        AccountAgentClient.get().init(new AccountSDKConfig.Builder()
                .env(env)
                .context(AppUtil.getAppContext())
                .create());
    }


}
