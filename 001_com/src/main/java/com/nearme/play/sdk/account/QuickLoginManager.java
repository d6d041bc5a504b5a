/*
 * Turns the device's signed-in account into a platform token and uid for the running game, and
 * keeps the account's profile fields (age type, nickname, ssoid, phone, avatar) in one shared
 * singleton. init registers an account-change receiver and a lifecycle listener, then calls login.
 * login reads the current sign-in without prompting. On success it copies the profile and goes to
 * checkLocalPlatToken, which reuses a fresh cached token, checks a stale one with the server, or
 * requests a new one. On failure it tries device pre-login or prompts a sign-in. Every ending that
 * calls setResult updates hasLogin, platToken, uid and StatMgr, and posts onQuickAccountLoginEnd;
 * checkLoginContinue re-enters the flow on resume using the shared flags.
 */
package com.nearme.play.sdk.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.heytap.OPAccountAgentWrapper;
import com.heytap.instant.game.web.proto.login.UserBasicInfoP;
import com.heytap.instant.game.web.proto.login.UserInfoForStandAloneGRsp;
import com.heytap.opnearmesdk.OPUtils;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.play.account.auth.RealNameManager;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.AccountErrCode;
import com.nearme.play.sdk.GameLifecyclePoster;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.account.network.GameCenterLoginRequest;
import com.nearme.play.sdk.account.network.GameDeviceLoginRequest;
import com.nearme.play.sdk.account.network.UserCenterLoginRequest;
import com.nearme.play.sdk.common.ParamsKey;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.play.sdk.utils.NotifyDeveloperUtils;
import com.nearme.play.sdk.utils.PackageUtil;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.transaction.TransactionEndListener;

import org.json.JSONObject;

/**
 * Describe:快捷登录获取平台token并存本地广播回调
 */
public class QuickLoginManager {
      public static final String TAG = "EngineQuickLogin";
    /**
     * True only after setResult(true, ...). It is cleared by any setResult(false, ...), and it
     * decides whether checkLoginContinue restarts login after a sign-out.
     */
    private boolean hasLogin = false;
    private String platToken = null;
    private String uid = null;
    /**
     * Set by onAccountChanged and consumed (reset to false) by checkLoginContinue, which then
     * restarts login if no account is signed in at resume time.
     */
    private boolean onAccountChanged = false;
    /**
     * True only while the platform token came from device pre-login, that is, the server marked it
     * isPrevious. Any account sign-in that succeeds clears it, and so does any failed device or
     * account attempt that falls back.
     */
    private boolean mDeviceLogin = false;

    /**
     * Age type stored when no account is signed in, and the default when the persisted age type is
     * read back.
     */
    public static String ACCOUNT_TYPE_UNKNOWN = "UNKNOWN";
    /**
     * Refresh window for the age type in milliseconds: 10.5 * 60 * 1000 = 630000 ms, compared
     * against SystemClock.elapsedRealtime differences.
     */
    public static float ACCOUNT_AGE_TYPE_LIMIT_TIME = 10.5f * 60 * 1000;
    /**
     * Preference key and file name under which setAccountAgeType persists the age type and
     * getAccountAgeType reads it back.
     */
    private static String KEY_ACCOUNT_AGE_TYPE_DEFAULT = "k_aat";
    private static final String SP_NME  = "gsp_qlm";

    /**
     * Counts re-sign-in attempts after the server reports FAIL_TOKEN_INVALID. It is reset to 0
     * only when requestPlatToken gets a usable token, so the count carries across separate login
     * attempts until then.
     */
    private int mRetryCountForTokenIllegal = 0;

    private final int RETRY_COUNT_MAX_FOR_TOKEN_ILLEGAL = 3;

    /**
     * Receiver currently registered by registerReceiver; replaced on each registration.
     */
    private BroadcastReceiver mReceiver;
    /**
     * True from the start of requestAccountToken until its onReqFinish. If the game resumes while
     * it is still true and no account is signed in, checkLoginContinue restarts login.
     */
    private boolean mRequestAccountLogin = false;
    /**
     * Listener of the pending account sign-in. The resume check passes it to the restarted flow so
     * the same caller gets the result; cleared when the sign-in finishes.
     */
    @Nullable
    private ILoginListener mCacheLoginListener;
    /**
     * Delay in milliseconds between onGameResume and checkLoginContinue.
     */
    private final int DELAY_TIME_ON_RESUME = 500;
    /**
     * elapsedRealtime of the last age-type set. Starting at 0 means the first getAccountAgeType
     * refreshes only if the device has been up for at least 630000 ms.
     */
    public long mRecordLastAccountAgeTypeTime = 0;
    private String mAccountAgeType = null;
    private String mAccountNickName = null;
    private String mAccountSsoid = null;
    private String mAccountPhoneNumber = null;
    private String mAvatarUrl = null;


    /**
     * Keeps at most one refreshAccountAgeType request in flight: set before getSignInAccount,
     * cleared at the start of its onReqFinish.
     */
    private boolean mIsRefreshAccountAgeType = false;//解决多次请求账户类型

    /**
     * Holds the singleton; the instance is built when Holder is first loaded, which happens on
     * first getInstance or direct Holder access.
     */
    public static class Holder {
        public static QuickLoginManager instance = new QuickLoginManager();
    }


    /**
     * Each of these three fields holds the callback of the request in flight, and each callback
     * sets its own field back to null when it runs.
     */
    private TransactionEndListener mLoginPlatListener;
    private TransactionEndListener mDeviceLoginListener;
    private TransactionEndListener mLoginUcListener;


    /**
     * Private so instances come only from Holder.
     */
    private QuickLoginManager() {
    }

    public static QuickLoginManager getInstance() {
        return Holder.instance;
    }

    /**
     * 快捷登录，获取平台token
     *
     * @param context
     * @param gamePkgName 游戏包名
     */
    public void init(final Context context, final String gamePkgName) {
        // On devices where OPUtils.isOPOS is true, an OPAccountAgentWrapper is registered with
        // AccountAgent before the receiver and login calls that follow.
        if (OPUtils.isOPOS(context)) {
            OPAccountAgentWrapper mOPAccountAgentWrapper = new OPAccountAgentWrapper();
            AccountAgent.register(context, mOPAccountAgentWrapper);
        }

        registerReceiver(context);

        // On game destroy the receiver is unregistered. On resume the sign-in state is rechecked
        // after a delay; runInMain returning true asks for these callbacks on the main thread.
        InstantGameSDK.getLifecyclePoster().addLifecycleListener(
                new GameLifecyclePoster.LifecycleListener.Adapter() {
                    @Override
                    public void onGameDestroy() {
                        unRegisterReceiver(context);
                    }

                    @Override
                    public void onGameResume() {
                        QGLog.w(TAG, "onGameResume;");
                        // The Runnable reads mCacheLoginListener when it runs, not when posted, so
                        // a sign-in that finishes within the 500 ms passes null.
                        HandlerUtil.getInstance().getSubHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkLoginContinue(context, gamePkgName, mCacheLoginListener);
                            }
                        }, DELAY_TIME_ON_RESUME);
                    }

                    @Override
                    public void onGamePause() {
                        QGLog.w(TAG, "onGamePause;");
                    }

                    @Override
                    public boolean runInMain() {
                        return true;
                    }
                });

        // The first login uses the configured device-login choice, replaces the previous result on
        // failure, and has no listener; the result reaches others through setResult's lifecycle
        // event.
        boolean isDevice = EngineConfigManager.getInstance().getDeviceLogin();
        login(context, gamePkgName, isDevice, true, null);

    }


    /**
     * Starts login from the account already signed in on the device, without a prompt. A usable
     * sign-in goes to the token check. Otherwise isRequestDeviceToken picks device pre-login or an
     * account sign-in prompt, with replacePreWhenFail passed on to the prompt. Results reach
     * loginListener (may be null) and LoginReporter under the "login_auto" tag.
     */
    public void login(final Context context, final String gamePkgName, final boolean isRequestDeviceToken, final boolean replacePreWhenFail, final ILoginListener loginListener) {
        LoginReporter.reportLoginStart("login_auto");

        AccountAgent.getSignInAccount(context, "com.nearme.play", new AccountNameTask.onReqAccountCallback<SignInAccount>() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onReqLoading() {
            }

            @Override
            public void onReqFinish(SignInAccount signInAccount) {
                // A sign-in counts only with a non-null account, isLogin set and a non-empty
                // token; anything else takes the fallback branch.
                if (null != signInAccount && signInAccount.isLogin && !TextUtils.isEmpty(signInAccount.token)) {
                    QGLog.w(TAG, "get login; onReqFinish; login success , device login " + isRequestDeviceToken);
                    // A real account supersedes any earlier device pre-login.
                    mDeviceLogin = false;

                    BasicUserInfo usInfo = signInAccount.userInfo;
                    // When userInfo is null the country check and profile copy are skipped, and
                    // the token check runs with whatever ssoid is already in memory.
                    if(usInfo != null){
                        String country = usInfo.country;
                        // A rejected country ends the flow with fail code 1 and no setResult, so
                        // the previous hasLogin, platToken and uid stay in place.
                        if (!AccountUtil.shouldLoginWithCountry(context, country)) {
                            QGLog.w(TAG, "login; onReqFinish; " + "not cn account");
                            if (null != loginListener) {
                                loginListener.onLoginFail(1, "not cn account");
                            }
                            LoginReporter.reportLoginResult("login_auto",
                                    "end",
                                    1,
                                    "not cn account",
                                    String.valueOf(1));
                            return;
                        }

                        setAccountAgeType("quick login1",usInfo.classifyByAge);
                        setAccountNickName("user login1",usInfo.userName);
                        // The ssoid must be set before checkLocalPlatToken, because the cached
                        // token is looked up under getAccountSsoid().
                        setAccountSsoid("id login1",usInfo.ssoid);
                        setAccountPhoneNumber("id login1",usInfo.boundPhone);
                        setAccountAvatarUrl("id login1",usInfo.avatarUrl);//UC账号中心获取账户信息（头像）

                        // Of the paths in this class, only this one also persists the avatar and
                        // user name to qg_account.pref.
                        SPUtil.putString(context,"qg_account.pref","account_avatar",usInfo.avatarUrl);
                        SPUtil.putString(context,"qg_account.pref","account_user_name",usInfo.userName);
                    }

                    LoginReporter.reportLoginStepSuccess("login_auto", 1, "");
                    checkLocalPlatToken(context, gamePkgName, signInAccount.token, signInAccount.deviceId, loginListener);
                } else {
                    String signInFailMsg = " account is null";
                    if (signInAccount != null) {
                        signInFailMsg = " " + signInAccount.resultMsg + "(" + signInAccount.resultCode + ")";
                    }
                    QGLog.w(TAG, "get login; onReqFinish;" + signInFailMsg + " , device login " + isRequestDeviceToken);

                    // Reported as "progress" rather than "end" because a fallback follows; the
                    // code is the account's resultCode, or "6" when the account is null.
                    LoginReporter.reportLoginResult("login_auto",
                            "progress",
                            1,
                            signInFailMsg,
                            signInAccount != null ? signInAccount.resultCode : String.valueOf(6));
                    // true: request a device token, falling back to account sign-in if the server
                    // does not grant pre-login. false: go straight to the sign-in prompt.
                    if(isRequestDeviceToken){
                        getDeviceLogin();
                        checkDeviceRequest(context, gamePkgName, loginListener);
                    }else{
                        checkAccountRequest(context, gamePkgName, replacePreWhenFail, loginListener);
                    }
                }
            }

        });
    }


    /**
     * Only records the change; the restart is deferred to checkLoginContinue on the next resume,
     * and happens only if no account is signed in then.
     */
    public void onAccountChanged(Context context) {
        onAccountChanged = true;
        QGLog.w(TAG, " on Account Changed ");
    }


    /**
     * Posts to the sub handler so requestAccountToken always starts on that thread. This includes
     * calls from network callbacks, token-invalid retries and the resume check.
     */
    private void checkAccountRequest(final Context context, final String gamePkgName, final boolean replacePreWhenFail, final ILoginListener loginListener) {
        HandlerUtil.getInstance().getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                requestAccountToken(context, gamePkgName, replacePreWhenFail, loginListener);
            }
        });

    }

    /**
     * Reports step 10, then issues the device request directly on the calling thread.
     */
    private void checkDeviceRequest(final Context context, final String gamePkgName, final ILoginListener loginListener) {
        LoginReporter.reportLoginStepSuccess("login_auto", 10, "");
        requestDeviceToken(context, gamePkgName, loginListener);
    }


    /**
     * Runs on resume, after DELAY_TIME_ON_RESUME. It checks whether the device account changed
     * while the game was in the background. Without a signed-in account it restarts login only
     * when a sign-in was pending, an account change was reported, or this manager was logged in
     * other than by device pre-login (the account was signed out). Otherwise it leaves the state
     * as it is.
     */
    private void checkLoginContinue(Context context, String pkgName, ILoginListener loginListener) {
        AccountAgent.getSignInAccount(context, "com.nearme.play", new AccountNameTask.onReqAccountCallback<SignInAccount>() {
            @Override
            public void onReqStart() {
            }

            @Override
            public void onReqLoading() {
            }

            @Override
            public void onReqFinish(SignInAccount signInAccount) {
                // No usable sign-in. The first matching case wins: a pending sign-in, then a
                // reported account change; each clears its flag and falls through to the restart
                // at the bottom.
                if (null == signInAccount || !signInAccount.isLogin || TextUtils.isEmpty(signInAccount.token)) {
                    if (mRequestAccountLogin) {
                        mRequestAccountLogin = false;
                        QGLog.w(TAG, "checkLoginContinue; account doing so restart");
                    } else if (onAccountChanged) {
                        onAccountChanged = false;
                        QGLog.w(TAG, "checkLoginContinue; account changed so restart");
                    } else if (!hasLogin() || getDeviceLogin()) {
                        boolean isLogin = hasLogin();
                        if(getDeviceLogin() && isLogin) {
                            QGLog.w(TAG, "checkLoginContinue; device login");
                            return;
                        }else{
                            QGLog.w(TAG, "checkLoginContinue; u not login and not restart");
                            return;
                        }
                    }else {
                        QGLog.w(TAG, "checkLoginContinue; account login out so restart");
                    }
                        // The restart path is chosen from the current engine config, not from the
                        // isRequestDeviceToken of the original login call.
                        if(EngineConfigManager.getInstance().getDeviceLogin()){
                            checkDeviceRequest(context, pkgName, loginListener);
                        }else{
                            checkAccountRequest(context, pkgName, true, loginListener);
                        }

                } else {
                    BasicUserInfo usInfo = signInAccount.userInfo;
                    // A signed-in account without userInfo leaves all state unchanged.
                    if (null == usInfo){
                         return;
                    }
                    String newSsoid = usInfo.ssoid;
                    String oldSsoid = getAccountSsoid();

                    boolean isUserChanged = true;
                    // An empty old ssoid counts as a change, so after setResult(false, ...) has
                    // cleared the profile, even the same account gets its token checked again.
                    if (TextUtils.isEmpty(oldSsoid) || !oldSsoid.equals(newSsoid)) {
                        isUserChanged = true;
                    } else {
                        isUserChanged = false;
                    }

                    // Profile fields are refreshed from the live account before the token
                    // decision, so the cache lookup below uses the new ssoid.
                    setAccountAgeType("quick login7",usInfo.classifyByAge);
                    setAccountNickName("user login7",usInfo.userName);
                    setAccountSsoid("id login7",usInfo.ssoid);
                    setAccountPhoneNumber("id login7",usInfo.boundPhone);
                    setAccountAvatarUrl("id login7",usInfo.avatarUrl);

                    if(getDeviceLogin()){
                        mDeviceLogin = false;
                    }

                    //账号发生变化或者用户需刷新实名认证状态时重新请求一次hall8 token
                    if (isUserChanged || RealNameManager.getInstance().getNeedCheckRealNameStatusWhenOnResume() || !hasLogin()) {
                        checkLocalPlatToken(context, pkgName, signInAccount.token, signInAccount.deviceId, loginListener);
                    }
                }
            }
        });
    }

    /**
     * On a sub thread: reuse the cached uid/token stored under the current ssoid when fresh. If
     * the pair exists but is stale, have the server validate it; if there is no pair, exchange
     * oToken for a new token.
     */
    private void checkLocalPlatToken(final Context context, final String pkgName, final String oToken, final String deviceId, final ILoginListener loginListener) {
        ThreadUtil.runOnSubThread(()->{
            String cacheToken = null;
            String cacheUid = null;
            JSONObject obj = AccountUtil.getCacheUserInfo(context, getAccountSsoid());
            if (null != obj) {
                cacheToken = obj.optString("token", "");
                cacheUid = obj.optString("uid", "");
                long cacheTime = obj.optLong("time", 0);
                // A cache hit needs non-empty uid and token and a time that isTokenValid accepts;
                // it finishes with step 3 and no network call.
                if (!TextUtils.isEmpty(cacheUid) && !TextUtils.isEmpty(cacheToken) && isTokenValid(context, cacheTime)) {
                    QGLog.w(TAG, "checkLocalPlatToken; cache is ok" + (InstantGameSDK.shouldShowLog() ? " ," + obj : ""));
                    setResult(true, cacheToken, cacheUid);
                    if (null != loginListener) {
                        loginListener.onLoginSuccess(obj.toString());
                    }

                    LoginReporter.reportLoginStepSuccess("login_auto", 3, "");
                    LoginReporter.reportLoginSuccess("login_auto", getDeviceLogin());
                    return;
                }
            }

            // Reached with both values non-empty only when the cache is too old; a missing cache
            // or either empty value leads to requestPlatToken.
            if (!TextUtils.isEmpty(cacheUid) && !TextUtils.isEmpty(cacheToken)) {
                checkServerPlatToken(context, pkgName, oToken, cacheToken, cacheUid, deviceId, loginListener);
            } else {
                requestPlatToken(context, pkgName, oToken, deviceId, loginListener);
            }
        });
    }

    /**
     * Asks the server to validate the cached uid and token. A transport failure, a null result or
     * a non-success error code all fall back to requestPlatToken with the account token. A success
     * with a non-empty token re-saves the cache and reports step 4.
     */
    private void checkServerPlatToken(final Context context, final String pkgName, final String oToken, String cacheToken, String cacheUid, final String deviceId, final ILoginListener loginListener) {
        QGLog.w(TAG, "checkServerPlatToken;");
        JSONObject jsonObject = new JSONObject();
        String extension = "";
        try {
            // JSONObject.put throws the checked JSONException; if that happens the request goes
            // out with an empty extension.
            extension = jsonObject.put("uid", cacheUid).put("token", cacheToken).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameCenterLoginRequest request = new GameCenterLoginRequest(pkgName,
                "1", extension);
        mLoginPlatListener = new TransactionEndListener<UserInfoForStandAloneGRsp>() {
            @Override
            public void onTransactionFailed(int type, int id, int code, Object failedReason) {
                QGLog.w(TAG, "Resp checkServerPlatToken; onTransactionFailedUI; type=" + type
                        + ", id=" + id + ", code=" + code + ", reason=" + failedReason);
                mLoginPlatListener = null;
                requestPlatToken(context, pkgName, oToken, deviceId, loginListener);
            }

            @Override
            public void onTransactionSuccess(int type, int id, int code, UserInfoForStandAloneGRsp result) {
                QGLog.w(TAG, "Resp checkServerPlatToken; onTransactionSuccessUI; type=" + type
                        + ", id=" + id + ", code=" + code + ", result=" + (InstantGameSDK.shouldShowLog() ? result : ""));
                mLoginPlatListener = null;
                if (null == result) {
                    requestPlatToken(context, pkgName, oToken, deviceId, loginListener);
                    return;
                }
                // The response's error code is a String, so the numeric SUCCESS code is converted
                // before comparing.
                if (String.valueOf(AccountErrCode.SUCCESS.getErrCode()).equals(result.getErrCode())) {
                    UserBasicInfoP userBasicInfoP = result.getUserInfo();
                    if (null != userBasicInfoP && !TextUtils.isEmpty(userBasicInfoP.getToken())) {
                        //过滤出uid和token
                        JSONObject obj = AccountUtil.filterCacheUserInfo(userBasicInfoP);
                        AccountUtil.saveCacheUserInfo(context, obj, getAccountSsoid(), true);
                        setResult(true, userBasicInfoP.getToken(), userBasicInfoP.getUid());
                        if (null != loginListener) {
                            loginListener.onLoginSuccess(obj.toString());
                        }
                        LoginReporter.reportLoginStepSuccess("login_auto", 4, "");
                        LoginReporter.reportLoginSuccess("login_auto", getDeviceLogin());
                    }
                } else {
                    requestPlatToken(context, pkgName, oToken, deviceId, loginListener);
                }
            }
        };
        QgNetWorkManager.getInstance().request(request, mLoginPlatListener);
    }

    /**
     * Exchanges the account token (oToken) for a platform token. It sends the game package, the
     * host package name, the device id and the inited APK version code. The response leads to
     * success, re-sign-in on an invalid token, or failure codes 2, 3 and 4 through
     * setResult(false, ...).
     */
    private void requestPlatToken(final Context context, String pkgName, String oToken, String deviceId, final ILoginListener loginListener) {
        String extension = "";
        try {
            JSONObject jsonObject = new JSONObject()
                    .put(ParamsKey.O_TOKEN, oToken);
            extension = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        QGLog.w(TAG, "requestPlatToken; " + (InstantGameSDK.shouldShowLog() ? "extension is " + extension : ""));
        int versionCode = PackageUtil.getInitedApkVersionCode();
        UserCenterLoginRequest request = new UserCenterLoginRequest(pkgName,
                "1", extension, context.getPackageName(), deviceId, versionCode);
        mLoginUcListener = new TransactionEndListener<UserInfoForStandAloneGRsp>() {
            @Override
            public void onTransactionFailed(int type, int id, int code, Object failedReason) {
                QGLog.w(TAG, "Resp requestPlatToken; onTransactionFailedUI; type=" + type
                        + ", id=" + id + ", code=" + code + ", reason is " + failedReason);
                mLoginUcListener = null;
                // Transport failure and null result (routed here from onTransactionSuccess) both
                // clear the login state and report fail code 2, with the transport code as the
                // report code.
                setResult(false, null, null);
                String failedMsg = failedReason == null ? "requestPlatToken fail" : failedReason.toString();
                if (null != loginListener) {
                    loginListener.onLoginFail(2, failedMsg);
                }
                LoginReporter.reportLoginResult("login_auto",
                        "end",
                        5,
                        failedMsg,
                        String.valueOf(code));
            }

            @Override
            public void onTransactionSuccess(int type, int id, int code, UserInfoForStandAloneGRsp result) {
                QGLog.w(TAG, "Resp requestPlatToken; onTransactionSuccessUI; type=" + type
                        + ", id=" + id + ", code=" + code + ", result=" + (InstantGameSDK.shouldShowLog() ? result : ""));
                if (null == result) {
                    onTransactionFailed(type, id, code, null);
                    return;
                }
                QGLog.d(TAG,"userInfo: "+result.getUserInfo());
                mLoginUcListener = null;

                if (String.valueOf(AccountErrCode.SUCCESS.getErrCode()).equals(result.getErrCode())) {
                    UserBasicInfoP userBasicInfoP = result.getUserInfo();
                    if (null != userBasicInfoP && !TextUtils.isEmpty(userBasicInfoP.getToken())) {
                        mRetryCountForTokenIllegal = 0;
                        JSONObject obj = AccountUtil.filterCacheUserInfo(userBasicInfoP);
                        AccountUtil.saveCacheUserInfo(context, obj, getAccountSsoid(), true);
                        setResult(true, userBasicInfoP.getToken(), userBasicInfoP.getUid());
                        if (null != loginListener) {
                            loginListener.onLoginSuccess(obj.toString());
                        }
                        LoginReporter.reportLoginStepSuccess("login_auto", 5, "");
                        LoginReporter.reportLoginSuccess("login_auto", getDeviceLogin());
                    }
                } else if (String.valueOf(AccountErrCode.FAIL_TOKEN_INVALID.getErrCode()).equals(result.getErrCode())) {
                    // Invalid oToken triggers a fresh sign-in, which goes through requestPlatToken
                    // again. Traced: the counter goes 0→1→2→3 over three retries, and a fourth
                    // invalid response fails with code 3.
                    if (mRetryCountForTokenIllegal < RETRY_COUNT_MAX_FOR_TOKEN_ILLEGAL) {//最多重试三次
                        mRetryCountForTokenIllegal++;
                        QGLog.w(TAG, "requestPlatToken; oToken invalid , retry");
                        checkAccountRequest(context, pkgName, true, loginListener);
                    } else {
                        QGLog.w(TAG, "requestPlatToken; oToken invalid , retry fail");
                        setResult(false, null, null);
                        if (null != loginListener) {
                            loginListener.onLoginFail(3, result.getErrCode());
                        }
                        LoginReporter.reportLoginResult("login_auto", "end", 5, "requestPlatToken fail, retry get fail " + result.getErrMsg()
                                + "(" + result.getErrCode() + ")", result.getErrCode());
                    }
                } else {
                    // Any other error code fails with code 4 and the server's error code as the
                    // message.
                    QGLog.w(TAG, "requestPlatToken; other fail " + result.getErrCode() + " , " + result.getErrMsg());
                    setResult(false, null, null);
                    if (null != loginListener) {
                        loginListener.onLoginFail(4, result.getErrCode());
                    }
                    LoginReporter.reportLoginResult("login_auto", "end", 5, "requestPlatToken fail, retry get fail " + result.getErrMsg() + "(" + result.getErrCode() + ")", result.getErrCode());
                }
            }
        };
        QgNetWorkManager.getInstance().request(request, mLoginUcListener);
    }

    /**
     * Prompts for an account sign-in via reqSignInAccount; the other paths here call
     * getSignInAccount. The pending flag and listener are set first so a resume during the prompt
     * can restart the flow. NotifyDeveloperUtils is told the dialog is shown after the request is
     * issued and dismissed when it finishes.
     */
    private void requestAccountToken(final Context context, final String gamePkgName, final boolean replacePreWhenFail, final ILoginListener loginListener) {
        mRequestAccountLogin = true;
        mCacheLoginListener = loginListener;
        LoginReporter.reportLoginStepSuccess("login_auto", 2, "start");
        AccountAgent.reqSignInAccount(context, "com.nearme.play", new AccountNameTask.onReqAccountCallback<SignInAccount>() {

            @Override
            public void onReqStart() {
                QGLog.d(TAG, "requestAccountToken; onReqStart;");
            }

            @Override
            public void onReqLoading() {
            }

            @Override
            public void onReqFinish(SignInAccount signInAccount) {
                // Cleared before handling the result, so a resume check that runs after this point
                // does not restart login.
                mRequestAccountLogin = false;
                mCacheLoginListener = null;
                // Unlike login, success here needs only isLogin; the token is not checked for
                // emptiness before the token exchange.
                if (null != signInAccount && signInAccount.isLogin) {
                    QGLog.w(TAG, "requestAccountToken; onReqFinish; login success " + (InstantGameSDK.shouldShowLog() ? signInAccount : ""));
                    mDeviceLogin = false;

                    BasicUserInfo usInfo = signInAccount.userInfo;
                    if(usInfo != null){
                        String country = usInfo.country;
                        if (!AccountUtil.shouldLoginWithCountry(context, country)) {
                            QGLog.w(TAG, "login; onReqFinish; " + "not cn account");
                            if (null != loginListener) {
                                loginListener.onLoginFail(1, "not cn account");
                            }
                            LoginReporter.reportLoginResult("login_auto",
                                    "end",
                                    2,
                                    "not cn account",
                                    String.valueOf(1));
                            // The dismissal at the end of onReqFinish is skipped by this return,
                            // so it is sent here as well.
                            NotifyDeveloperUtils.onDialogDismiss(context, 3);
                            return;
                        }

                        setAccountAgeType("quick login2",usInfo.classifyByAge);
                        setAccountNickName("user login2",usInfo.userName);
                        setAccountSsoid("id login2",usInfo.ssoid);
                        setAccountPhoneNumber("id login2",usInfo.boundPhone);
                        setAccountAvatarUrl("id login2",usInfo.avatarUrl);
                    }

                    LoginReporter.reportLoginResult("login_auto",
                            "progress",
                            2,
                            "",
                            signInAccount.resultCode);
                    checkLocalPlatToken(context, gamePkgName, signInAccount.token, signInAccount.deviceId, loginListener);
                } else {
                    QGLog.w(TAG, "requestAccountToken; onReqFinish; login fail" + (InstantGameSDK.shouldShowLog() ? signInAccount : ""));
                    String errorMsg = "signInAccount is null";
                    String errorCode = String.valueOf(6);
                    if (signInAccount != null) {
                        errorMsg = signInAccount.resultMsg + "(" + signInAccount.resultCode + ")";
                        errorCode = signInAccount.resultCode;
                    }

                    LoginReporter.reportLoginResult("login_auto", "end", 2, errorMsg, errorCode);

                    // Only when asked does a failed sign-in wipe the previous login. In this class
                    // every call passes true except login, which passes its own parameter on.
                    if (replacePreWhenFail) {
                        mDeviceLogin = false;//fail without auto login
                        setResult(false, null, null);
                    }
                    if (null != loginListener) {
                        try {
                            // The account's resultCode is passed on as the fail code when numeric.
                            // A null or non-numeric code, such as "abc", throws
                            // NumberFormatException, and the listener gets 6 instead.
                            loginListener.onLoginFail(Integer.parseInt(errorCode), errorMsg);
                        } catch (Exception e) {
                            QGLog.e(TAG, "requestAccountToken; signInAccount resultCode not Integer");
                            loginListener.onLoginFail(6, errorMsg);
                        }
                    }
                }
                NotifyDeveloperUtils.onDialogDismiss(context, 3);
            }
        });
        NotifyDeveloperUtils.onDialogShow(context, 3);

    }

    /**
     * Asks the server for a device token. It is accepted only with a success code, a non-empty
     * token and isPrevious true. In that case the profile is cleared to UNKNOWN or empty, the
     * token is cached under the just-cleared ssoid, and setResult(true, ...) is called. Every
     * other outcome clears mDeviceLogin and falls back to account sign-in.
     */
    private void requestDeviceToken(final Context context, String pkgName, final ILoginListener loginListener) {
        GameDeviceLoginRequest request = new GameDeviceLoginRequest(pkgName,
        "1", "");
        mDeviceLoginListener = new TransactionEndListener<UserInfoForStandAloneGRsp>() {
            @Override
            public void onTransactionFailed(int type, int id, int code, Object failedReason) {
                QGLog.w(TAG, "Resp requestDeviceToken; onTransactionFailedUI; type=" + type
                        + ", id=" + id + ", code=" + code + ", reason=" + failedReason);
                mDeviceLoginListener = null;
                mDeviceLogin = false;//fail without auto login
                checkAccountRequest(context, pkgName, true, loginListener);
            }

            @Override
            public void onTransactionSuccess(int type, int id, int code, UserInfoForStandAloneGRsp result) {
                QGLog.w(TAG, "Resp requestDeviceToken; onTransactionSuccessUI; type=" + type
                        + ", id=" + id + ", code=" + code + ", result=" + (InstantGameSDK.shouldShowLog() ? result : ""));
                if (null == result) {
                    onTransactionFailed(type, id, code, null);
                    return;
                }
                QGLog.d(TAG,"userInfo: "+result.getUserInfo());
                mDeviceLoginListener = null;

                if (String.valueOf(AccountErrCode.SUCCESS.getErrCode()).equals(result.getErrCode())) {
                    UserBasicInfoP userBasicInfoP = result.getUserInfo();
                    if (null != userBasicInfoP && !TextUtils.isEmpty(userBasicInfoP.getToken())) {
                        //isPrevious 预登录标识
                        mDeviceLogin = userBasicInfoP.isPrevious();
                        if (getDeviceLogin()) {
                            QGLog.w(TAG, "requestDeviceToken; pre is ok");

                            setAccountAgeType("quick login6",ACCOUNT_TYPE_UNKNOWN);
                            setAccountNickName("quick login6","");
                            setAccountSsoid("id login6","");
                            setAccountPhoneNumber("id login6","");
                            setAccountAvatarUrl("id login6","");

                            //过滤出uid和token
                            JSONObject obj = AccountUtil.filterCacheUserInfo(userBasicInfoP);
                            AccountUtil.saveCacheUserInfo(context, obj, getAccountSsoid(), true);
                            setResult(true, userBasicInfoP.getToken(), userBasicInfoP.getUid());
                            if (null != loginListener) {
                                loginListener.onLoginSuccess(obj.toString());
                            }
                            LoginReporter.reportLoginSuccess("login_auto", getDeviceLogin());
                            return;
                        }
                    }
                }
                // Reached for a non-success code, a missing token or isPrevious false; the
                // fallback posts requestAccountToken to the sub handler.
                mDeviceLogin = false;//fail without auto login
                checkAccountRequest(context, pkgName, true, loginListener);
            }
        };
        QgNetWorkManager.getInstance().request(request, mDeviceLoginListener);
    }


    /**
     * Single place that publishes a login outcome. StatMgr gets the token and the platform uid,
     * null on failure. A failure also resets the profile, and the age type UNKNOWN is persisted if
     * it differs. The fields are updated before onQuickAccountLoginEnd is posted.
     */
    private void setResult(boolean retult, String platToken, String uid) {
        QGLog.w(TAG, "setResult; " + retult + (InstantGameSDK.shouldShowLog() ? "; platToken " + platToken + " , uid " + uid : ""));
        StatMgr.getInstance().setToken(platToken);
        StatMgr.getInstance().setSsoId(uid);

        if (!retult) {
            setAccountAgeType("quick login3",ACCOUNT_TYPE_UNKNOWN);
            setAccountNickName("quick login3","");
            setAccountSsoid("id login3","");
            setAccountPhoneNumber("id login3","");
            setAccountAvatarUrl("id login3","");
        }

        setHasLogin(retult);
        setPlatToken(platToken);
        setUid(uid);

        InstantGameSDK.getLifecyclePoster().onQuickAccountLoginEnd(retult, platToken);

    }

    private void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }

    public boolean getDeviceLogin() {
        return mDeviceLogin;
    }

    public boolean hasLogin() {
        return hasLogin;
    }

    private void setPlatToken(String platToken) {
        this.platToken = platToken;
    }

    public String getPlatToken() {
        return platToken;
    }

    private void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns 0 for a null, empty or non-integer uid. For example, "12345678901" exceeds int
     * range, parseInt throws, and the result is 0.
     */
    public int getIntUid() {
        if (!TextUtils.isEmpty(uid)) {
            try {
                return Integer.parseInt(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The cache counts as fresh if its age, taken as an absolute difference so clock changes
     * either way are covered, is within the configured token time. With no network it is always
     * accepted. For example, with a 3600000 ms window, a token 3600001 ms old is rejected only
     * when online.
     */
    private boolean isTokenValid(Context context, long tokenTime) {
        return Math.abs(System.currentTimeMillis() - tokenTime) <= EngineConfigManager.getInstance().getPlatTokenTime()
                || !NetworkUtil.isNetworkAvailable(context);
    }


    @Nullable
    public String getAccountAvatarUrl() {
        QGLog.d(TAG, "getAccountAvatarUrl = " + mAvatarUrl);
        return mAvatarUrl;
    }

    private void setAccountAvatarUrl(String entranceTag, String avatarUrl){
        QGLog.d(TAG, "setAccountAvatarUrl = " + avatarUrl + ", from = " + entranceTag);
        mAvatarUrl = avatarUrl;
    }


    //获取用户年龄类型
    public String getAccountAgeType() {
        /**
         * 如果内存中的账户类型为空，就从sp取
         */
        if (TextUtils.isEmpty(mAccountAgeType)) {
            QGLog.d(TAG, "getAccountAgeType; get from file ");
            // Loaded lazily; with nothing stored, ACCOUNT_TYPE_UNKNOWN is returned and kept in
            // memory.
            mAccountAgeType = SPUtil.getString(AppUtil.getAppContext(), SP_NME
                    , KEY_ACCOUNT_AGE_TYPE_DEFAULT, ACCOUNT_TYPE_UNKNOWN);
        }
        QGLog.d(TAG, "getAccountAgeType; get type is " + mAccountAgeType);

        /**
         * 每隔10.5分钟刷新一次type
         */
        if (SystemClock.elapsedRealtime() - mRecordLastAccountAgeTypeTime >= ACCOUNT_AGE_TYPE_LIMIT_TIME) {
            refreshAccountAgeType(AppUtil.getAppContext());
        }

        return mAccountAgeType;
    }

    private void setAccountAgeType(String entranceTag, String ageType) {
        /**
         * 类型未变时只刷新记录时间；为空时忽略；否则更新内存并异步写入文件
         */
        if (!TextUtils.isEmpty(mAccountAgeType) && mAccountAgeType.equalsIgnoreCase(ageType)) {
            mRecordLastAccountAgeTypeTime = SystemClock.elapsedRealtime();
            QGLog.d(TAG, "setAccountAgeType; " + entranceTag + " set type to " + ageType);
            return;
        }

        // An empty value does not move the timestamp, so once the window has passed every
        // getAccountAgeType call keeps starting refreshes (one at a time) until a non-empty type
        // arrives.
        if (TextUtils.isEmpty(ageType)) {
            return;
        }

        QGLog.d(TAG, "setAccountAgeType; " + entranceTag + " set type to " + ageType);

        mAccountAgeType = ageType;
        mRecordLastAccountAgeTypeTime = SystemClock.elapsedRealtime();
        SPUtil.putStringAsync(AppUtil.getAppContext(), SP_NME
                , KEY_ACCOUNT_AGE_TYPE_DEFAULT, mAccountAgeType);

    }

    public String getAccountNickName(){
        QGLog.d(TAG, "getAccountNickName = " + mAccountNickName);
        return mAccountNickName;
    }

    private void setAccountNickName(String entranceTag,String accountNickName){
        QGLog.d(TAG, "setAccountNickName = " + accountNickName + ", from = " + entranceTag);
        mAccountNickName = accountNickName;
    }

    /**
     *   获取用户ssoId
     * @return
     */
    @Nullable
    public String getAccountSsoid(){
        QGLog.d(TAG, "getAccountSsoid = " + mAccountSsoid);
        return mAccountSsoid;
    }

    private void setAccountSsoid(String entranceTag,String accountSsoid){
        QGLog.d(TAG, "setAccountSsoid = " + accountSsoid + ", from = " + entranceTag);
        mAccountSsoid = accountSsoid;
    }

    /**
     *   获取用户绑定手机号
     * @return
     */
    @Nullable
    public String getAccountPhoneNumber(){
        QGLog.d(TAG, "getAccountPhoneNumber = " + mAccountPhoneNumber);
        return mAccountPhoneNumber;
    }

    private void setAccountPhoneNumber(String entranceTag,String accountPhoneNumber){
        QGLog.d(TAG, "setAccountPhone = " + accountPhoneNumber + ", from = " + entranceTag);
        mAccountPhoneNumber = accountPhoneNumber;
    }




    /**
     * Any earlier receiver is unregistered first so the same manager is not registered twice. The
     * receiver class and its filter depend on OPUtils.isOPOS. Exceptions are logged and swallowed,
     * so init continues to login even if registration fails.
     */
    private void registerReceiver(Context context){
        try{

            if(mReceiver != null){
                unRegisterReceiver(context);
            }

            IntentFilter intentFilter;

            if(OPUtils.isOPOS(context)){
                mReceiver = new XGameOPAccountReceiver();
                intentFilter = ((XGameOPAccountReceiver) mReceiver).getFilter();
            }else{
                mReceiver = new XGameAccountReceiver();
                intentFilter = ((XGameAccountReceiver) mReceiver).getFilter();
            }

            // The flag overload of registerReceiver exists from Android 13 (TIRAMISU);
            // RECEIVER_NOT_EXPORTED is passed there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(mReceiver, intentFilter);
            }

            QGLog.w(TAG, "register");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void unRegisterReceiver(Context context){
        try{
            if(mReceiver != null && context != null){
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // the catch below absorbs it, so repeated destroy calls are harmless.
                context.unregisterReceiver(mReceiver);

                QGLog.w(TAG, "unRegister");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the signed-in account and copies its profile fields, or clears them when none is
     * signed in. It never touches hasLogin, platToken or uid. A null context or a refresh already
     * in flight makes the call a no-op.
     */
    public void refreshAccountAgeType(Context context){
        if(null == context){
            return;
        }

        if(mIsRefreshAccountAgeType){
            return;
        }

        QGLog.d(TAG, "refreshAccountAgeType; start");

        mIsRefreshAccountAgeType = true;

        AccountAgent.getSignInAccount(context, "com.nearme.play", new AccountNameTask.onReqAccountCallback<SignInAccount>() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onReqLoading() {

            }

            @Override
            public void onReqFinish(SignInAccount signInAccount) {
                mIsRefreshAccountAgeType = false;

                if(null != signInAccount && signInAccount.isLogin && !TextUtils.isEmpty(signInAccount.token)){
                    BasicUserInfo usInfo = signInAccount.userInfo;
                    // A signed-in account without userInfo changes nothing; only the in-flight
                    // flag above is reset.
                    if(null != usInfo){
                        String type = usInfo.classifyByAge;
                        QGLog.d(TAG, "refreshAccountAgeType; end, get type is " + type);

                        setAccountAgeType("quick login5",type);
                        setAccountNickName("quick login5",usInfo.userName);
                        setAccountSsoid("id login5",usInfo.ssoid);
                        setAccountPhoneNumber("id login5",usInfo.boundPhone);
                        setAccountAvatarUrl("id login5",usInfo.avatarUrl);
                    }
                }else{
                    QGLog.d(TAG, "refreshAccountAgeType; end, you do not login");

                    // Clearing to UNKNOWN stores and persists it, and resets the timestamp so the
                    // next refresh waits a full window.
                    setAccountAgeType("quick login4",ACCOUNT_TYPE_UNKNOWN);
                    setAccountNickName("quick login4","");
                    setAccountSsoid("id login4","");
                    setAccountPhoneNumber("id login4","");
                    setAccountAvatarUrl("id login4","");
                }
            }
        });
    }

}
