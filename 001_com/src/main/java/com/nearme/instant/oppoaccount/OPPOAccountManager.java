/*
 * Process-wide account manager wrapping the account SDK, created once through SingletonHolder. The
 * constructor builds a dispatcher that fans state events out to registered listeners and puts SDK
 * setup (doInit) on the IO executor, so callers use ensureInit to wait for the SDK's own
 * initialized flag. Token reads remember the last token and report changes through the dispatcher.
 * Sign-in, token refresh and verification each start an SDK request and later turn its result into
 * a LoginCallback2 or VerifyCallback call. getSignInSync turns the asynchronous sign-in query into
 * a blocking call bounded by a latch.
 */
package com.nearme.instant.oppoaccount;

import app.core.AccountInfoListener;
import app.core.AccountStateListener;
import app.core.AppInfoQueryTask;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heytap.OPAccountAgentWrapper;
import com.heytap.cdo.jits.domain.dto.auth.AppInfoDTO;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.AccountSdk;
import com.heytap.msp.sdk.SdkAgent;
import com.heytap.msp.sdk.account.AccountConfig;
import com.heytap.opnearmesdk.OPUtils;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.platform.usercenter.sdk.verifysystembasic.AcVerifyAgent;
import com.platform.usercenter.sdk.verifysystembasic.callback.VerifySysCallBack;
import com.platform.usercenter.sdk.verifysystembasic.data.AcVerifyResultData;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyParam;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.common.utils.TimeLogUtil;

public class OPPOAccountManager implements AccountSession {
    public static final String LOG_TAG = "OPPOAccountManager";
    /**
     * Returned by getToken when the SDK throws or gives null.
     */
    public static final String DEFAULT_TOKEN = "-1";
    public static final String APP_ID = "20142";
    /**
     * Used as the failure code for missing or null results, and also, in notifyVerifyResult, as
     * the code meaning verification succeeded.
     */
    public static final int CODE_GENERIC_ERROR = 200;
    /**
     * Result code, once its sign is dropped, that notifyVerifyResult treats as a user cancel.
     */
    public static final int CODE_VERIFY_CANCEL = 5002;
    public static final int CODE_SDK_ERROR = 2020002;

    /**
     * Volatile so a true set by ensureInit on one thread is seen by the others. It stays false
     * after a timed-out wait, so the next call checks again.
     */
    public volatile Boolean initialized;
    public int loginType;
    public String accountName;
    /**
     * Last token getToken returned, compared to detect changes; null until the first call.
     */
    public String lastToken;
    /**
     * Copy-on-write so the dispatcher can iterate while other threads add listeners.
     */
    public CopyOnWriteArrayList<AccountStateListener> listeners;
    public AccountStateListener dispatcher;
    public boolean autoRefresh;
    /**
     * Replaced by every getSignInSync call and counted down by onSignInResponse.
     */
    public CountDownLatch signInLatch;

    /**
     * Holder class: INSTANCE is built on the first getInstance call, and class initialization
     * makes that happen once even under concurrent calls.
     */
    public static class SingletonHolder {
        public static final OPPOAccountManager INSTANCE = new OPPOAccountManager();

        private SingletonHolder() {
        }

        public static OPPOAccountManager getInstance() {
            return INSTANCE;
        }
    }

    public OPPOAccountManager() {
        this.initialized = false;
        this.listeners = new CopyOnWriteArrayList<>();
        this.autoRefresh = true;
        // Forwards each state event to every listener in registration order.
        this.dispatcher = new AccountStateListener() {
            @Override
            public void onLogin() {
                for (AccountStateListener listener : OPPOAccountManager.this.listeners) {
                    listener.onLogin();
                }

            }

            @Override
            public void onAccountChanged(String accountName) {
                for (AccountStateListener listener : OPPOAccountManager.this.listeners) {
                    listener.onAccountChanged(accountName);
                }

            }

            @Override
            public void onLogout() {
                for (AccountStateListener listener : OPPOAccountManager.this.listeners) {
                    listener.onLogout();
                }

            }

            @Override
            public void onTokenChanged(String token) {
                for (AccountStateListener listener : OPPOAccountManager.this.listeners) {
                    listener.onTokenChanged(token);
                }
            }
        };

        // SDK setup runs off the constructing thread, so the manager is returned before the SDK is
        // ready; ensureInit bridges that gap.
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                OPPOAccountManager.this.doInit();
            }
        });
    }

    public static OPPOAccountManager getInstance() {
        return OPPOAccountManager.SingletonHolder.getInstance();
    }

    /** Hands the logins and logouts this manager tells its listeners of on to a provider's login callback. */
    public void addLoginCallback(final AccountProvider.LoginCallback callback) {
        // The adapter forwards only login and logout; account-name and token changes are dropped.
        listeners.add(new AccountStateListener() {
            @Override
            public void onLogin() {
                callback.onLogin();
            }

            @Override
            public void onAccountChanged(String accountName) {
            }

            @Override
            public void onLogout() {
                callback.onLogout();
            }

            @Override
            public void onTokenChanged(String token) {
            }
        });
    }

    @Override
    public void setSsoId(String ssoId) {
        // Stores into accountName; getSsoId reads the SDK, not this field.
        this.accountName = ssoId;
    }

    @Override
    public String getSsoId() {
        AccountEntity accountEntity = AccountSdk.getAccountEntity();
        String ssoId = accountEntity != null ? accountEntity.ssoid : null;
        // On devices where OPUtils.isOPOS holds and the SDK entity has no ssoid, this falls back
        // to a blocking sign-in query of up to two seconds.
        if (OPUtils.isOPOS(AppUtil.getAppContext()) && TextUtils.isEmpty(ssoId)) {
            ssoId = this.getSignInSync();
        }

        return ssoId;
    }

    @Override
    public String getToken() {
        String token = DEFAULT_TOKEN;

        // An SDK exception and a null result both end as "-1".
        try {
            token = AccountSdk.getToken();
        } catch (Exception e) {
            ;
        }

        if (token == null) {
            token = DEFAULT_TOKEN;
        }

        // Fires onTokenChanged whenever the value differs from the previous call. The first call
        // always fires because lastToken starts null; for example "-1" then "abc" gives two
        // events, and a repeated "abc" gives none.
        if (!token.equals(this.lastToken)) {
            this.lastToken = token;
            this.dispatcher.onTokenChanged(token);
        }

        return token;
    }

    @Override
    public void login(AccountProvider.LoginCallback2 callback) {
        this.requestSignIn(callback);
    }

    @Override
    public void setAutoLogin(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    @Override
    public void reLogin(final AccountProvider.LoginCallback2 callback, boolean needRefresh) {
        // Asks the SDK to refresh the token and maps the reply through notifyLoginResult.
        AccountSdk.refreshToken(result -> OPPOAccountManager.notifyLoginResult(callback, result));
    }

    @Override
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public boolean isLogin() {
        // Any Throwable from the SDK is reported as logged out.
        try {
            return AccountSdk.isLogin();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public void ensureInit() {
        // Does nothing once initialized is true; otherwise the SDK's own flag decides.
        if (!this.initialized) {
            boolean require = com.heytap.msp.sdk.base.MspSdkManager.getInitialized().get();
            new StringBuilder().append("process: ").append(ProcessUtils.getCurrentProcessName()).append(" ensureInit: ").append(require);
            if (require) {
                this.initialized = true;
            } else if (Looper.myLooper() != Looper.getMainLooper()) {
                long start = SystemClock.uptimeMillis();

                // wait up to 500 ms for the SDK to finish initializing
                do {
                    // Elapsed time is checked before each 50 ms sleep, so the loop gives up after
                    // about ten or eleven polls, a little over half a second.
                    if (SystemClock.uptimeMillis() - start > 500L) {
                        break;
                    }

                    // An interrupted sleep is swallowed and polling carries on until the time
                    // limit.
                    try {
                        Thread.sleep(50L);
                        if (com.heytap.msp.sdk.base.MspSdkManager.getInitialized().get()) {
                            this.initialized = true;
                            new StringBuilder().append("sleep process: ").append(ProcessUtils.getCurrentProcessName()).append(" ensureInit: ").append(com.heytap.msp.sdk.base.MspSdkManager.getInitialized().get());
                            return;
                        }
                    } catch (Exception e) {
                        ;
                    }
                } while(true);
            }

            new StringBuilder().append(" ensureInit result: ").append(com.heytap.msp.sdk.base.MspSdkManager.getInitialized().get());
        }

    }

    /**
     * Returns at once; the SDK request and the listener call happen after AccountInfoTask runs on
     * the IO executor.
     */
    public void getAccountInfo(boolean refresh, AccountInfoListener callback) {
        Executors.io().execute(new AccountInfoTask(this, callback, refresh));
    }

    @NonNull
    public final String getSignInSync() {
        // Blocks the caller for up to two seconds, waiting on a latch made fresh for this call.
        this.signInLatch = new CountDownLatch(1);
        final AtomicReference<String> atomicReference = new AtomicReference<>();

        try {
            AccountSdk.getSignInAccount(bizResponse -> OPPOAccountManager.this.onSignInResponse(atomicReference, bizResponse));
            // The await result is ignored; after a timeout the method simply returns whatever the
            // reference holds at that moment.
            this.signInLatch.await(2L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return atomicReference.get();
    }

    /**
     * Initializes SdkAgent in every process and registers the OPOS wrapper on OPOS devices.
     * AccountSdk itself is initialized only in the provider process; other processes reach the
     * account through RemoteAccountProvider.
     */
    public final void doInit() {
        TimeLogUtil.setStartTime(System.currentTimeMillis());
        Application appContext = (Application) AppUtil.getAppContext().getApplicationContext();
        SdkAgent.init(appContext);
        if (OPUtils.isOPOS(AppUtil.getAppContext())) {
            AccountAgent.register(appContext, new OPAccountAgentWrapper());
        }

        if (ProcessUtils.isProviderProcess(appContext)) {
            new StringBuilder().append("init account process: ").append(ProcessUtils.getCurrentProcessName());
            AccountConfig config = new AccountConfig.Builder().build();
            AccountSdk.init(appContext, config);
        }

        // After setup, resets the stored account name to empty and auto login to true.
        this.setSsoId("");
        this.setAutoLogin(true);
        TimeLogUtil.log("OppoAccountManager init");
    }

    public final void onSignInResponse(AtomicReference<String> atomicReference, BizResponse bizResponse) {
        // A null reply does not count the latch down, so getSignInSync then waits its full two
        // seconds.
        if (bizResponse != null) {
            SignInAccount signInAccount = (SignInAccount) bizResponse.getResponse();
            // Only a logged-in account with user info yields an ssoid. Anything else counts down
            // with the reference still empty.
            if (signInAccount != null && signInAccount.isLogin && signInAccount.userInfo != null) {
                atomicReference.set(signInAccount.userInfo.ssoid);
            }

            this.signInLatch.countDown();
        }

    }

    /**
     * Runs doInit directly on the calling thread.
     */
    public static void initAsync(OPPOAccountManager manager) {
        manager.doInit();
    }

    public static void notifyLoginResult(AccountProvider.LoginCallback2 callback, BizResponse bizResponse) {
        if (bizResponse != null) {
            // Code 0 is success, and any other code is forwarded with the SDK's message. A null
            // reply becomes code 200 with "generic error".
            if (bizResponse.getCode() == 0) {
                callback.onLoginSuccess();
            } else {
                callback.onLoginFail(bizResponse.getCode(), bizResponse.getMessage());
            }
        } else {
            callback.onLoginFail(CODE_GENERIC_ERROR, "generic error");
        }

    }

    /**
     * Static bridge that AccountInfoCallback uses to start a sign-in on a given manager.
     */
    public static void performSignIn(OPPOAccountManager manager, AccountProvider.LoginCallback2 callback) {
        manager.requestSignIn(callback);
    }

    public final void requestSignIn(final AccountProvider.LoginCallback2 callback) {
        // Start and loading notifications are ignored; only the finished result reaches the
        // callback.
        AccountAgent.reqSignInAccount(AppUtil.getAppContext(), APP_ID, new AccountNameTask.onReqAccountCallback<SignInAccount>() {
            @Override
            public void onReqStart() {
            }

            @Override
            public void onReqFinish(SignInAccount account) {
                if (account != null) {
                    if (account.isLogin) {
                        callback.onLoginSuccess();
                    } else {
                        // A not-logged-in result forwards resultCode, parsed as a decimal int,
                        // together with resultMsg.
                        callback.onLoginFail(Integer.parseInt(account.resultCode), account.resultMsg);
                    }
                } else {
                    callback.onLoginFail(CODE_GENERIC_ERROR, "generic error");
                }

            }

            @Override
            public void onReqLoading() {
            }
        });
    }

    /**
     * 启动安全校验
     * @param context Activity
     * @param packageName 应用包名
     * @param businessId 业务ID
     * @param bizSecret 业务密钥
     * @param callback 校验回调
     * @return 是否成功启动
     */
    public boolean startVerify(Context context, String packageName, String businessId,
                               String bizSecret, AccountProvider.VerifyCallback callback) {
        // Checks run in a fixed order, and each failure calls onFail (when a callback is given)
        // and returns false. An empty businessId or bizSecret gives 202; not being logged in,
        // having no app info for packageName, or an empty or "-1" token gives 200.
        try {
            if (TextUtils.isEmpty(businessId)) {
                LogUtility.e(LOG_TAG, "startVerify: businessId is empty");
                if (callback != null) {
                    callback.onFail(202, "");
                }
                return false;
            }

            if (TextUtils.isEmpty(bizSecret)) {
                LogUtility.e(LOG_TAG, "startVerify: appSecret is empty");
                if (callback != null) {
                    callback.onFail(202, "");
                }
                return false;
            }

            if (!isLogin()) {
                LogUtility.e(LOG_TAG, "startVerify: user not login");
                if (callback != null) {
                    callback.onFail(CODE_GENERIC_ERROR, "");
                }
                return false;
            }

            // Runs on the caller's thread and must return before verification can start. Its appId
            // and appKey, not the packageName, identify the app to the verify SDK.
            AppInfoDTO appInfo = new AppInfoQueryTask(packageName).onTask();
            if (appInfo != null) {
                String appId = appInfo.getAppId();
                String appKey = appInfo.getAppKey();
                //当前登录用户的Token
                String uToken = AccountAgent.getToken(AppUtil.getAppContext().getApplicationContext(), appId);

                // "-1" is the placeholder token used when none exists, so it is rejected like an
                // empty one.
                if (TextUtils.isEmpty(uToken) || "-1".equals(uToken)) {
                    LogUtility.e(LOG_TAG, "startVerify: token is invalid");
                    if (callback != null) {
                        callback.onFail(CODE_GENERIC_ERROR, "");
                    }
                    return false;
                }

                // 构建VerifyParam对象
                try {
                    // The verify request carries the user's token for that appId, the app key as
                    // bizk and the caller's secret as bizs.
                    VerifyParam verifyParam = new VerifyParam.Builder()
                            .userToken(uToken)
                            .bizk(appKey)
                            .bizs(bizSecret)
                            .businessId(businessId)
                            .appId(appId)
                            .operateType("VERIFY_TYPE")
                            .create();

                    // The result arrives later through notifyVerifyResult; a true return means
                    // only that the flow started.
                    VerifySysCallBack verifyCallback = resultData -> notifyVerifyResult(callback, resultData);

                    // 启动校验流程
                    AcVerifyAgent.startVerifyForResult((Activity) context, verifyParam, verifyCallback);
                    return true;
                } catch (Exception e) {
                    // A context that isn't an Activity fails the cast and lands here, reported as
                    // 200 with the exception message.
                    LogUtility.e(LOG_TAG, "startVerify SDK exception: " + e.getMessage());
                    if (callback != null) {
                        callback.onFail(CODE_GENERIC_ERROR, "" + e.getMessage());
                    }
                    return false;
                }
            }else{
                if (callback != null) {
                    callback.onFail(CODE_GENERIC_ERROR, "");
                }
                return false;
            }
        } catch (Exception e) {
            // Anything thrown by the earlier checks or the app-info query is reported as 200 with
            // a prefixed message.
            LogUtility.e(LOG_TAG, "startVerify exception: " + e.getMessage());
            if (callback != null) {
                callback.onFail(CODE_GENERIC_ERROR, "启动校验失败: " + e.getMessage());
            }
            return false;
        }
    }


    /**
     * 处理校验结果返回
     */
    public static void notifyVerifyResult(AccountProvider.VerifyCallback callback,
                                          AcVerifyResultData resultData) {
        if (resultData != null) {
            // The sign is dropped first, so -200 and 200 both mean success and -5002 counts as a
            // cancel.
            int code = Math.abs(resultData.getCode());
            String msg = resultData.getMsg();
            String ticket = resultData.getTicket();

            new StringBuilder().append("startVerify result: code=").append(code)
                    .append(", msg=").append(msg);

            if (code == CODE_GENERIC_ERROR) {
                // 校验成功
                if (callback != null) {
                    callback.onSuccess(ticket, code, msg);
                }
            } else if (code == CODE_VERIFY_CANCEL) {
                // 用户取消校验 - 特殊处理
                LogUtility.w(LOG_TAG, "startVerify cancel: code=" + code + ", msg=" + msg);
                if (callback != null) {
                    int errorCode = Math.abs(code);
                    // A cancel without a message gets a default text.
                    String errorMsg = msg != null ? msg : "用户取消校验";
                    callback.onFail(errorCode, errorMsg);
                }
            } else {
                // 校验失败或其他错误
                LogUtility.w(LOG_TAG, "startVerify failed: code=" + code + ", msg=" + msg);
                if (callback != null) {
                    // Other codes are passed on as positive values, with an empty message when
                    // none is given.
                    callback.onFail(code, msg != null ? msg : "");
                }
            }
        } else {
            // resultData为null的情况
            LogUtility.e(LOG_TAG, "startVerify: resultData is null");
            // A missing result is treated as a generic failure.
            if (callback != null) {
                callback.onFail(CODE_GENERIC_ERROR, "校验结果为空");
            }
        }
    }
}
