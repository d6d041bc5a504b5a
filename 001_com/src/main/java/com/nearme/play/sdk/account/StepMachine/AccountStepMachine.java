/*
 * Holds the process-wide account state: the current token and uid and the active login step. init
 * stores the game callback and context, registers with the account agent on OPOS devices, listens
 * for account broadcasts and joins the SDK lifecycle. Registering and unregistering the receiver
 * use that stored context, so init has to run first. switchStep makes one AccountStep active, and
 * the SDK lifecycle callbacks are forwarded to it. Login results arrive through
 * notifyLoginSuccessAndSaveInfo and notifyLoginFailed, which update the state, store user data,
 * call the listener and report statistics.
 */
package com.nearme.play.sdk.account.StepMachine;

import app.shared.core.AccountManager;
import app.shared.core.AccountSession;
import app.shared.core.AccountStep;
import app.shared.core.AccountUtil;
import app.shared.core.ActivityLifecycle;
import app.shared.core.GameCallback;
import app.shared.core.LogUtil;
import app.shared.core.LoginListener;
import app.shared.core.LoginResultCallback;
import app.shared.core.LoginStat;
import app.shared.core.LoginStateListener;
import app.shared.core.LoginStateRegistry;
import app.shared.core.StatHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.OPAccountAgentWrapper;
import com.heytap.opnearmesdk.OPUtils;
import com.heytap.opnearmesdk.receiver.OPAccountReceiver;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.utils.UCAccountXor8Provider;
import com.heytap.usercenter.accountsdk.utils.app.UserCenterOperateReceiver;
import com.nearme.play.sdk.InstantGameSDK;

import java.util.HashMap;

import org.json.JSONObject;

public class AccountStepMachine extends ActivityLifecycle.Listener.Adapter {
    /**
     * Set by init and null before it, as hasContext reports.
     */
    public Context context;
    public boolean initialized = false;
    public GameCallback gameCallback;
    /**
     * Set from the isTourist argument on login success, so it is false for tourists; hasValidToken
     * depends on it.
     */
    public boolean                     loggedIn      = false;
    public LoginListener                loginListener = null;
    public String                      accountId     = null;
    /**
     * Set from userInfo on login success; getToken turns null into an empty string.
     */
    public String      token         = null;
    /**
     * Marks that a storage read was tried, so getUid reads at most once even when it finds
     * nothing.
     */
    private boolean                    uidFetched           = false;
    private BroadcastReceiver accountReceiver;
    public String      uid           = null;
    /**
     * The step that receives lifecycle callbacks; it is replaced under the instance lock in
     * switchStep.
     */
    private AccountStep activeStep;
    private boolean        accountChanged = false;


    public static final String PREF_FILE_NAME = "qg_account.pref";
    private static final String TAG = "Account.StepMachine";

    public String getToken() {
        return token == null ? "" : token;
    }

    public String getUid(Context context) {
        // A null context skips the read without setting uidFetched, so a later call with a context
        // still reads.
        if (uid == null && !uidFetched && context != null) {
            uidFetched = true;
            uid = AccountUtil.readUid(context);
        }
        return uid;
    }

    public boolean hasContext() {
        return this.context != null;
    }


    public static AccountStepMachine getInstance() {
        return MachineHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when MachineHolder is first loaded, which is on the first getInstance
     * call or other use of the holder.
     */
    public static class MachineHolder {
        public static AccountStepMachine INSTANCE = new AccountStepMachine();

        private MachineHolder() {
        }
    }

    private AccountStepMachine() {
    }

    /**
     * Checks the token and the shared tourist flag at call time, unlike hasValidToken, which uses
     * loggedIn as set by the last success.
     */
    public boolean isLoggedIn() {
        boolean isTourist = LoginStateRegistry.isTourist();
        return !TextUtils.isEmpty(token) && !isTourist;
    }

    public void init(GameCallback gameCallback, Context context) {
        this.gameCallback = gameCallback;
        // A second call replaces the callback and context, and registerAccountReceiver drops the
        // earlier receiver.
        this.context = context;
        if (OPUtils.isOPOS(context)) {
            AccountAgent.register(context, new OPAccountAgentWrapper());
        }
        registerAccountReceiver();
        InstantGameSDK.getInstance().addLifecycleListener(this);
    }

    /**
     * Lets the user-center base class handle the broadcast, then tells AccountManager and then
     * AccountSession that the account may have changed.
     */
    public class XGameAccountReceiver extends UserCenterOperateReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            Log.w("Account.Util-Floating_Vip_Manager-EngineAntiAddictionManagerII", "oppo on receive , account maybe changed");
            AccountManager.getInstance().onAccountChanged(context);
            AccountSession.getInstance().onAccountChanged();
        }
    }

    /**
     * Handles the OPOS account broadcasts the same way as XGameAccountReceiver.
     */
    public class XGameOPAccountReceiver extends OPAccountReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            Log.w("Account.Util-Floating_Vip_Manager-EngineAntiAddictionManagerII", "one plus on receive , account maybe changed");
            AccountManager.getInstance().onAccountChanged(context);
            AccountSession.getInstance().onAccountChanged();
        }
    }

    private void registerAccountReceiver() {
        // Unregistering first keeps repeated calls from leaving several receivers registered.
        unregisterAccountReceiver();
        try {
            IntentFilter filter = new IntentFilter();
            // The receiver class and its set of actions follow the same OPOS check as init.
            if (OPUtils.isOPOS(context)) {
                accountReceiver = new XGameOPAccountReceiver();
                filter.addAction("com.onplus.account.oplus.login.broadcast");
                filter.addAction("com.onplus.account.logout.broadcast");
                filter.addAction("com.heytap.usercenter.account_logout");
            } else {
                accountReceiver = new XGameAccountReceiver();
                filter.addAction(UCAccountXor8Provider.getProviderUsercenterAccountLogoutXor8());
                filter.addAction(UCAccountXor8Provider.getProviderUsercenterAccountModifyNameXor8());
                filter.addAction(UCAccountXor8Provider.getProviderUsercenterAccountLoginXor8());

                filter.addAction(UCAccountXor8Provider
                        .getProviderUsercenterAccountLogoutComponentSafeXor8());
                filter.addAction(UCAccountXor8Provider
                        .getProviderUsercenterAccountModifyNameComponentSafeXor8());
                filter.addAction(UCAccountXor8Provider
                        .getProviderUsercenterAccountLoginComponentSafeXor8());

                filter.addAction("com.heytap.usercenter.account_logout");
                filter.addAction("com.usercenter.action.receiver.account_login");
            }
            // Any exception while building the filter or registering is caught and ignored.
            AccountStepMachine.this.context.registerReceiver(accountReceiver, filter);
        } catch (Throwable e) {

        }
    }

    private void unregisterAccountReceiver() {
        if (accountReceiver != null) {
            try {
                context.unregisterReceiver(accountReceiver);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Cleared even when unregistering threw, so it is not tried again.
            accountReceiver = null;
        }
    }

    public void registerLoginCallback(LoginStateListener loginCallback) {
        LoginStateRegistry.register(loginCallback);
    }

    public void notifyLoginFailed(Context context, String channel, LoginResultCallback loginListener, int statusCode, String msg, boolean needLog) {
        // The listener gets a JSON string with errorMsg and errorCode. The failure statistics
        // event below is committed whether or not a listener was given.
        if (null != loginListener) {
            try {
                JSONObject result = new JSONObject();
                result.put("errorMsg", msg);
                result.put("errorCode", statusCode);
                loginListener.onFailure(statusCode, result.toString());
                // Reported only when needLog is set; an exception from the listener also skips
                // this report.
                if (needLog) {
                    LoginStat.report(context, "101", channel, false, result.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            StatHelper.getInstance().newEvent(context, "2030", "302").put("is_succ", "0").put("type", "0").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status 1000 also clears the saved login state.
        if (statusCode == 1000) {
            AccountUtil.saveLoginState(context, null);
        }
    }

    public void notifyLoginSuccessAndSaveInfo(final Context context, final String channel, final LoginResultCallback loginListener, JSONObject userInfo, String sourceId, boolean cacheInfo, final boolean needLog, boolean isTourist) {
        // A missing token key gives an empty string, which keeps hasValidToken false.
        token = userInfo.optString("token", "");
        // Given false for tourists, which matches what isLoggedIn reports for the
        // same login.
        loggedIn = !isTourist;
        // The user info and uid are stored only with cacheInfo. A non-empty uid is also kept in
        // memory, and uidFetched is set so getUid does not read storage over it.
        if (cacheInfo) {
            AccountUtil.saveUserInfo(context, sourceId, userInfo, true);
            String uid = userInfo.optString("uid", "");
            if (!TextUtils.isEmpty(uid)) {
                AccountUtil.saveUid(context, uid);
                userInfo.optString("uid");
                this.uid = uid;
                this.uidFetched = true;
            }
        }
        if (null != loginListener) {
            loginListener.onSuccess(userInfo.toString());
            LogUtil.d(TAG, "notifyLoginSuccessAndSaveInfo => uid:" + userInfo.optString("uid", ""));
        }
        if (needLog) {
            // getString throws when token or uid is missing; the catch then skips the rest of this
            // block, while the success event below has its own try.
            try {
                StatHelper.getInstance().setToken(userInfo.getString("token"));
                StatHelper.getInstance().setUid(context, userInfo.getString("uid"));
                LoginStat.report(context, "101", channel, true, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                StatHelper.getInstance().newEvent(context, "2030", "302").put("is_succ", "1").put("type", "0").put("uid", userInfo.optString("uid", "")).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every success, whether or not the info was stored.
        InstantGameSDK.getInstance().setUserInfo(userInfo);

        // Only when AccountUtil.debugEnabled is set does the game callback receive a text summary
        // of device and account ids.
        if (AccountUtil.debugEnabled) {
            if (null != gameCallback && null != userInfo) {
                String imei = AccountUtil.getImei(context);
                String openId = AccountUtil.getOpenId();
                String devId = AccountUtil.getDeviceId(context);
                String uid = userInfo.optString("uid", "");
                String isTourist1 = userInfo.optString("isTourist", "");
                String nickName = userInfo.optString("nickName", "");
                gameCallback.onDebugInfo("account", "imei=" + imei + "\nopenid=" + openId + "\ndevId=" + devId +
                        "\nuid=" + uid + "\nguest=" + isTourist1 + "\nnick=" + nickName);
            }
        }
    }

    public boolean isAccountChanged() {
        return accountChanged;
    }

    public void setAccountChanged(boolean accountChanged) {
        this.accountChanged = accountChanged;
    }

    /**
     * True only after a non-tourist success that supplied a token; a later tourist success makes
     * it false through loggedIn.
     */
    public boolean hasValidToken() {
        String token = getToken();
        boolean isTokenEmpty = TextUtils.isEmpty(token);
        return loggedIn && !isTokenEmpty;
    }

    /**
     * Clears only accountChanged.
     */
    @Override
    public void onLoginReset() {
        accountChanged = false;
    }

    /**
     * The old step exits before the new one gets its args and enters, so its onEnter already sees
     * the args. A null step makes the current step exit but leaves it as activeStep, so lifecycle
     * callbacks still reach it.
     */
    public synchronized void switchStep(AccountStep step, HashMap<String, Object> args) {
        if (activeStep != null) {
            activeStep.onExit();
        }
        if (step != null) {
            step.setArgs(args);
            activeStep = step;
            step.onEnter();
        }
    }

    public AccountStep getActiveStep() {
        return activeStep;
    }

    public boolean    isTourist() {
        return LoginStateRegistry.isTourist();
    }

    @Override
    public void onResume() {
        // Lifecycle callbacks go to the current step and are dropped when there is none.
        AccountStep step = getActiveStep();
        if (step != null) {
            step.onResume();
        }
    }

    @Override
    public void onPause() {
        AccountStep step = getActiveStep();
        if (step != null) {
            step.onPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        AccountStep step = getActiveStep();
        if (step != null) {
            step.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStop() {
        AccountStep step = getActiveStep();
        if (step != null) {
            step.onStop();
        }
    }


    @Override
    public void onDestroy() {
        // The receiver is removed before the step's own onDestroy runs.
        unregisterAccountReceiver();
        AccountStep step = getActiveStep();
        if (step != null) {
            step.onDestroy();
        }
    }

    public void unregisterLoginCallback(LoginStateListener loginCallback) {
        LoginStateRegistry.unregister(loginCallback);
    }
}
