/*
 * Runs real-name identity verification for a signed-in user. It asks a server, through request
 * classes and a host-supplied Bridge, whether the account is verified, and keeps a verified result
 * per user id in shared preferences as a fallback for failed checks. When the account is not
 * verified, it shows a bottom dialog for entering a name and an ID number, with an optional
 * confirm-before-leaving dialog. Callback reports each step and the result, and Event receives the
 * dialog objects. A single shared instance holds the open dialogs, an in-flight bind flag and an
 * application-level listener that rebuilds the auth dialog when night mode changes.
 */
package com.nearme.play.account.auth;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.garberex.appcompat.dialog.widget.COUIMaxHeightNestedScrollView;
import com.garberex.appcompat.edittext.COUIEditText;
import com.garberex.appcompat.orientationutil.COUIOrientationUtil;
import com.garberex.appcompat.textutil.COUIChangeTextUtil;
import com.garberex.appcompat.textview.COUITextView;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.nearme.network.request.PostRequest;
import com.nearme.transaction.TransactionEndUIListener;

import org.json.JSONObject;

/**
 * One shared instance, reached through getInstance, holds all state. init or setBridge must run
 * before the show and check overloads, because they read mBridge without a null check. clearCache,
 * getCache, toastError and the success toast also read mContext, which only init sets.
 */
public class RealNameManager {

    /**
     * 常用链接类型：个人信息保护政策
     */
    public static int URL_TYPE_PERSON_POLICY = 1;

    /**
     * 弹窗类型
     */
    public static int DIALOG_TYPE_REAL_NAME = 1;
    /**
     * DIALOG_TYPE_REAL_NAME and this value are the type argument of the Callback methods: 1 for
     * the input dialog and 2 for the confirm-before-leaving dialog. onNeedShowDialog receives 0
     * when no dialog will be shown.
     */
    public static int DIALOG_TYPE_SECOND_CONFIRM = 2;

    /**
     * 弹窗出现的来源
     */
    public static int DIALOG_SOURCE_ANTI = 1;
    public static int DIALOG_SOURCE_PAY = 2;
    /**
     * This class writes only DIALOG_SOURCE_SECOND_CONFIRM into the bean's stat source, when the
     * user goes back from the second-confirm dialog to the auth dialog. The negative button of the
     * auth dialog can also copy the bean's recorded top source back into its stat source.
     */
    public static int DIALOG_SOURCE_SECOND_CONFIRM = 3;

    /**
     * Name of the private SharedPreferences file holding the cached verification result. setCache
     * clears the whole file before writing, so it holds at most the entry written last, and
     * clearCache removes it.
     */
    private static final String SP_NAME = "R_N_MNG";
    public static final String TAG = "RealNameManager";

    /**
     * Holder idiom: the JVM creates instance once, on the first access to Holder, which
     * getInstance triggers.
     */
    public static class Holder {
        public static RealNameManager instance = new RealNameManager();
    }

    /*全局上下文*/
    private Context mContext;
    /*应用进程 app的上下文*/
    private Application mApplication;
    /*对外部依赖的扩展*/
    private Bridge mBridge = null;
    /*登录弹窗实名验证的回调*/
    private Callback mCallback = null;
    /*弹窗回调*/
    private Event mEvent = null;
    /*实名验证弹窗二次确认*/
    private AlertDialog mSecondConfirmDialog;
    /*实名验证弹窗*/
    private Dialog mAuthDialog;

    /*当实名验证弹窗关闭时，是否走二次确认弹窗流程*/
    private boolean mUseSecondConfirmWhenRealNameDialogQuit = false;
    /*页面onResume时,是否需要校验实名状态*/
    private boolean mNeedCheckRealNameStatusWhenOnResume = false;
    /*实名验证弹窗是否正在请求*/
    private boolean mRealNameRequestDoing = false;
    /*确保不重复注册*/
    private boolean mHasRegisterComponentCallbacks = false;
    /*UI模式切换监听*/
    private ComponentCallbacks mComponentCallbacks;
    /**
     * Dialog creation, dismissal and the delayed rebuilds go through this main-looper handler.
     * Because one handler runs posted tasks in order, the dismissals that dismissAllDialog posts
     * run before a creation task posted after them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Night-mode bits of the last seen configuration (uiMode masked with UI_MODE_NIGHT_MASK), or
     * -1 before the first showRealNameDialog. The configuration listener compares new values
     * against it to detect a light/dark switch.
     */
    private int mUIMode = -1;

    /**
     * In-memory form of the JSON entry stored by setCache and read by getCache. ts is the write
     * time in milliseconds. The check methods use these values when the server check fails.
     */
    public static class Cache {
        public long ts;
        // 是否成年
        public boolean isAdult = false;
        // 系统给的年龄
        public int age = 0;
        public boolean isCountryAuth = false;
    }

    /**
     * The interface Bridge.
     *
     * 对外部环境的扩展,提供实名验证所需的参数与能力
     */
    public interface Bridge {
        // 服务器HOST
        String getHost();
        // 游戏包名
        String getPkg();
        // oauth token
        String getPlatToken();
        // 用户唯一ID
        String getUid();
        // 提供加密能力
        String doEncrypt(String text);
        // 外部提供网络通道执行请求
        void doNetRequest(PostRequest request, TransactionEndUIListener listener);
        // config
        int getConfig();

        public static final int CONFIG_INVALID = -1;
        public static final int CONFIG_NOT_SHOW = 0;
        // 强制实名认证
        public static final int CONFIG_SHOW_FORCE = 1;
        // 可选实名认证
        public static final int CONFIG_SHOW_EXITABLE = 2;
    }

    /**
     * Receives the dialog object after it is built and shown. It is set only through setEvent and
     * is shared by every call, unlike Callback, which can be passed per call.
     */
    public interface Event {
        /**
         * 当反沉迷弹窗展示时
         *
         * @param dialog 反沉迷弹窗
         */
        void onInvokeRealNameDialogShow(Dialog dialog);

        /**
         * 当实名验证二次确认弹窗展示时
         *
         * @param dialog 实名验证二次确认弹窗
         */
        void onInvokeSendConfirmDialogShow(Dialog dialog);
    }

    /**
     * Each method gets the dialog type (DIALOG_TYPE_REAL_NAME or DIALOG_TYPE_SECOND_CONFIRM) and
     * the bean given to the show call, which may be null.
     */
    public interface Callback {

        /**
         * 当是否需要显示反沉迷实名认证弹窗
         *
         * @param isNeed
         */
        void onNeedShowDialog(boolean isNeed, int type, @Nullable RealNameBean bean);

        /**
         * 弹窗显示
         */
        void onDialogShow(int type, @Nullable RealNameBean bean);

        /**
         * 实名认证按钮点击
         */
        void onAuthBtnClick(int type, @Nullable RealNameBean bean);

        /**
         * 放弃认证按钮点击
         */
        void onExitBtnClick(int type, @Nullable RealNameBean bean);

        /**
         * 富文本标签a的链接点击
         *
         * @param type
         * @param view
         * @param href
         * @param bean
         */
        void onRichTextTagAClick(int type, @NonNull View view, @NonNull String href, @Nullable RealNameBean bean);

        /**
         * 常用链接点击
         *
         * @param type
         * @param view
         * @param urlType
         * @param bean
         */
        void onCommonLinkClick(int type, @NonNull View view, int urlType, @Nullable RealNameBean bean);

        /**
         * 认证结果返回
         *
         * @param success          请求是否发送成功
         * @param code             请求状态码
         * @param message          请求状态描述
         * @param hasRealName      接口返回是否已实名认证过
         * @param isAdult          认证结果 true:已成年, false:未成年
         * @param age              用户年龄
         * @param isCountryService
         * @param bean             携带的实名验证数据
         */
        void onAuthResult(boolean success, @NonNull String code, @NonNull String message, boolean hasRealName, boolean isAdult, int age, boolean isCountryService, @Nullable RealNameBean bean);
    }

    public static RealNameManager getInstance() {
        return Holder.instance;
    }

    /**
     * Keeps the application context, not the activity, so the shared instance does not hold on to
     * a screen. Toasts, preference reads and error strings use this context.
     */
    public void init(Context context, Bridge bridge) {
        mContext = context.getApplicationContext();
        mBridge = bridge;
    }

    /**
     * 实名认证弹窗或二次确认弹窗是否正在显示
     */
    public boolean isDialogShowing() {
        // mAuthDialog keeps its reference after it is dismissed, so the isShowing checks decide
        // the result. The configuration listener uses this to decide whether a night-mode switch
        // needs a rebuild.
        return (mAuthDialog != null && mAuthDialog.isShowing()) || (mSecondConfirmDialog != null && mSecondConfirmDialog.isShowing());
    }

    /**
     * 关闭实名认证弹框
     */
    public void dismissAuthDialog() {
        // Dismissal is posted, so the dialog is still showing when this returns.
        dialogDismiss();
    }

    /**
     * On API 26 and above, excludes the activity's decor view and all its descendants from
     * autofill. Older versions do nothing. The dialogs have their own windows, which this call
     * does not change.
     */
    public void disableAutoFill(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

    /**
     * 关闭二次确认弹框
     */
    public void dismissSecondConfirmDialog() {
        // Runs on the main thread in posting order. When dismissAllDialog is followed by a posted
        // creation task, this dismissal runs first.
        mainHandler.post(() -> {
            if (mSecondConfirmDialog != null) {
                Activity ownerActivity = mSecondConfirmDialog.getOwnerActivity();
                // If the owner activity is finishing, neither the dialog nor the field is changed.
                // The owner is set by setOwnerActivity in showSecondConfirmDialogWhenRealNameQuit.
                if (ownerActivity != null && ownerActivity.isFinishing()) {
                    return;
                }
                mSecondConfirmDialog.dismiss();
                // Clearing the field makes the next showSecondConfirmDialogWhenRealNameQuit build
                // a new dialog instead of reshowing this one.
                mSecondConfirmDialog = null;
            }
        });
    }

    /**
     * 业务描述：本函数根据CP配置情况、后台实名制情况，进行实名制验证，用户未实名前提下，展示实名认证弹窗
     *
     * @param activity
     */
    public void showDialogIfNeed(Activity activity) {
        // Uses the bridge token and the callback stored by setCallback, so the bridge must already
        // be set.
        showDialogIfNeed(activity, mBridge.getPlatToken(), mCallback);
    }

    /**
     * 业务描述：本函数根据CP配置情况、后台实名制情况，进行实名制验证，用户未实名前提下，展示实名认证弹窗
     *
     * @param activity
     * @param callback
     */
    public void showDialogIfNeed(Activity activity, Callback callback) {
        showDialogIfNeed(activity, mBridge.getPlatToken(), callback);
    }

    /**
     * 业务描述：本函数根据CP配置情况、后台实名制情况，进行实名制验证，用户未实名前提下，展示实名认证弹窗
     *
     * @param activity
     * @param platformToken
     * @param callback
     */
    public void showDialogIfNeed(Activity activity, String platformToken, Callback callback) {
        // The config comes from the bridge, and no bean is passed.
        showDialogIfNeed(activity, platformToken, callback, mBridge.getConfig(), null);
    }

    /**
     * 业务描述：本函数根据CP配置情况、后台实名制情况，进行实名制验证，用户未实名前提下，展示实名认证弹窗
     *
     * @param activity
     * @param bean
     * @param config        配置CONFIG
     * @param platformToken
     * @param callback
     */
    public void showDialogIfNeed(Activity activity, RealNameBean bean, int config, String platformToken, Callback callback) {
        showDialogIfNeed(activity, platformToken, callback, config, bean);
    }

    /**
     * 业务描述：本函数根据CP配置情况、后台实名制情况，进行实名制验证，用户未实名前提下，展示实名认证弹窗
     *
     * @param activity
     * @param platformToken
     * @param callback
     * @param config             配置CONFIG
     * @param bean
     */
    @Deprecated
    public void showDialogIfNeed(@NonNull final Activity activity, String platformToken, Callback callback, int config, @Nullable RealNameBean bean) {
        // CONFIG_NOT_SHOW returns before any network request and reports onNeedShowDialog(false,
        // 0). No onAuthResult is sent in this case.
        if (config == Bridge.CONFIG_NOT_SHOW) {
            Log.d(TAG, "showDialogIfNeed CONFIG_NOT_SHOW");
            if (callback != null) {
                callback.onNeedShowDialog(false, 0, bean);
            }
            return;
        }

        // The value given to CheckRealNameRequest as host is the bridge's getPkg result. It stays
        // null when no bridge is set.
        String host = null;
        if (getBridge() != null) {
            host = getBridge().getPkg();
        }
        CheckRealNameRequest request = new CheckRealNameRequest(platformToken, host);
        request.request(new BaseRealNameRequest.Listener() {
            @Override
            public void onResponse(boolean success, int errorCode, @NonNull String code, @NonNull String msg, boolean hasRealName, boolean isAdult, int age, boolean isCountryAuth) {
                Log.d(TAG, "showDialogIfNeed suc=" + success + ", hrn=" + hasRealName + ", ia=" + isAdult + ", a=" + age + ", ca=" + isCountryAuth);
                // A transport failure and a server code other than the SUCCESS code are handled
                // the same way. If a cached entry exists, the host is told no dialog is needed and
                // gets a successful onAuthResult with empty code and message, hasRealName true and
                // the cached adult, age and country values. setCache writes only when hasRealName
                // is true, so any cache entry stands for an earlier verified check.
                if (!success || !ResponseCode.SUCCESS.getCode().equals(code)) {
                    // service request failed
                    Log.d(TAG, "chr use local when sys error");
                    Cache cache = getCache();
                    if (cache != null) {
                        // use local
                        if (callback != null) {
                            callback.onNeedShowDialog(false, 0, bean);
                            callback.onAuthResult(true, "", "", true, cache.isAdult, cache.age, cache.isCountryAuth, bean);
                        }
                    } else {
                        // Without a cache, the error is toasted as message(code), then
                        // onAuthResult(false) is sent with "-1" or a default message filling any
                        // empty value. onNeedShowDialog(false) comes last, after the result,
                        // unlike the other branches.
                        toastError(code, msg);
                        notifyFailed(callback, code, msg, hasRealName, isAdult, age, isCountryAuth, bean);
                        if (callback != null) {
                            callback.onNeedShowDialog(false, 0, bean);
                        }
                    }
                } else {
                    // The cache is refreshed only for verified accounts. An unverified reply
                    // leaves any older entry as it is.
                    setCache(hasRealName, isAdult, age, isCountryAuth);
                    if (!hasRealName) {
                        if (callback != null) {
                            callback.onNeedShowDialog(true, DIALOG_TYPE_REAL_NAME, bean);
                        }
                        // onNeedShowDialog(true) is reported before the dialog exists, because
                        // showRealNameDialog builds the dialog in a posted task.
                        showRealNameDialog(callback, platformToken, activity, config, bean);
                    } else {
                        if (callback != null) {
                            callback.onNeedShowDialog(false, 0, bean);
                        }
                    }
                }
            }
        });
    }

    /**
     * 业务描述：本函数强制展示实名认证弹窗，不依赖CP配置
     *
     * @param activity       显示activity context
     * @param platformToken  oauth token (用于识别用户)
     * @param callback       回调
     * @param config         弹窗的状态配置，强制认证或可选认证（或者是否显示）
     * @param bean
     */
    @Deprecated
    public void showDialog(Activity activity, String platformToken, Callback callback, int config, @Nullable RealNameBean bean) {
        // Same as the non-deprecated five-argument showDialog, with the arguments in a different
        // order. It skips the server check entirely.
        if (callback != null) {
            callback.onNeedShowDialog(true, DIALOG_TYPE_REAL_NAME, bean);
        }
        showRealNameDialog(callback, platformToken, activity, config, bean);
    }

    /**
     * 业务描述：本函数强制展示实名认证弹窗，不依赖CP配置
     *
     * @param activity       显示activity context
     * @param bean
     */
    public void showDialog(Activity activity, @Nullable RealNameBean bean) {
        showDialog(activity, bean, mBridge.getConfig(), mBridge.getPlatToken(), mCallback);
    }

    /**
     * 业务描述：本函数强制展示实名认证弹窗，不依赖CP配置
     *
     * @param activity       显示activity context
     * @param bean
     * @param config         弹窗的状态配置，强制认证或可选认证（或者是否显示）
     */
    public void showDialog(Activity activity, @Nullable RealNameBean bean, int config) {
        showDialog(activity, bean, config, mBridge.getPlatToken(), mCallback);
    }

    /**
     * 业务描述：本函数强制展示实名认证弹窗，不依赖CP配置
     *
     * @param activity       显示activity context
     * @param bean
     * @param config         弹窗的状态配置，强制认证或可选认证（或者是否显示）
     * @param platformToken  oauth token (用于识别用户)
     */
    public void showDialog(Activity activity, @Nullable RealNameBean bean, int config, String platformToken) {
        showDialog(activity, bean, config, platformToken, mCallback);
    }

    /**
     * 业务描述：本函数强制展示实名认证弹窗，不依赖CP配置
     *
     * @param activity       显示activity context
     * @param bean
     * @param config         弹窗的状态配置，强制认证或可选认证（或者是否显示）
     * @param platformToken  oauth token (用于识别用户)
     * @param callback       回调
     */
    public void showDialog(@NonNull final Activity activity, @Nullable RealNameBean bean, int config, String platformToken, Callback callback) {
        // No server check: onNeedShowDialog(true) is reported and the dialog is built whatever the
        // account's status.
        if (callback != null) {
            callback.onNeedShowDialog(true, DIALOG_TYPE_REAL_NAME, bean);
        }
        showRealNameDialog(callback, platformToken, activity, config, bean);
    }

    /**
     * 判断用户是否已经通过实名认证
     *
     * @param platformToken
     * @param listener
     */
    public void checkHasRealName(final Context context, String platformToken, final BaseRealNameRequest.Listener listener) {
        // Same request and cache fallback as showDialogIfNeed, but it reports only through the
        // listener, with no dialog, toast or Callback. A cache hit reports success true, errorCode
        // 200, empty code and message, and hasRealName true.
        String host = null;
        if (getBridge() != null) {
            host = getBridge().getPkg();
        }
        CheckRealNameRequest request = new CheckRealNameRequest(platformToken, host);
        request.request(new BaseRealNameRequest.Listener() {
            @Override
            public void onResponse(boolean success, int errorCode, @NonNull String code, @NonNull String msg, boolean hasRealName, boolean isAdult, int age, boolean isCountryAuth) {
                Log.d(TAG, "chr suc=" + success + ", hrn=" + hasRealName + ", ia=" + isAdult + ", a=" + age + ", ca=" + isCountryAuth);
                if (!success || !ResponseCode.SUCCESS.getCode().equals(code)) {
                    // service request failed
                    Log.d(TAG, "chr use local when sys error");
                    Cache cache = getCache();
                    if (cache != null) {
                        // use local
                        if (null != listener) {
                            listener.onResponse(true, 200, "", "", true, cache.isAdult, cache.age, cache.isCountryAuth);
                        }
                    } else {
                        if (null != listener) {
                            // Without a cache, the failure is passed on with the server's code and
                            // message, and hasRealName is forced to false.
                            listener.onResponse(false, errorCode, code, msg, false, isAdult, age, isCountryAuth);
                        }
                    }
                } else {
                    // A successful reply passes on the server's values and sets success to true.
                    // setCache stores them only when hasRealName is true.
                    setCache(hasRealName, isAdult, age, isCountryAuth);
                    if (null != listener) {
                        listener.onResponse(true, errorCode, code, msg, hasRealName, isAdult, age, isCountryAuth);
                    }
                }
            }
        });
    }

    /**
     * 当实名验证弹窗关闭时，是否走二次确认弹窗流程
     *
     * @param useSecondConfirmWhenRealNameDialogQuit use
     */
    public RealNameManager setUseSecondConfirmWhenRealNameDialogQuit(boolean useSecondConfirmWhenRealNameDialogQuit) {
        // Shared by every dialog. The auth dialog's negative button reads it when clicked and
        // again in its delayed task, and showSecondConfirmDialogWhenRealNameQuit returns at once
        // while it is false.
        mUseSecondConfirmWhenRealNameDialogQuit = useSecondConfirmWhenRealNameDialogQuit;
        return this;
    }

    public RealNameManager setNeedCheckRealNameStatusWhenOnResume(boolean needCheckRealNameStatusWhenOnResume) {
        mNeedCheckRealNameStatusWhenOnResume = needCheckRealNameStatusWhenOnResume;
        return this;
    }

    public boolean getNeedCheckRealNameStatusWhenOnResume() {
        return mNeedCheckRealNameStatusWhenOnResume;
    }

    /**
     * 入参RealNameManager.Bridge
     *
     * @return RealNameManager
     */
    public RealNameManager setBridge(Bridge bridge) {
        // Replaces only the bridge. mContext still comes from init.
        mBridge = bridge;
        return this;
    }

    public Bridge getBridge() {
        return mBridge;
    }

    /**
     * 入参RealNameManager.callback
     *
     * @return RealNameManager
     */
    public RealNameManager setCallback(Callback callback) {
        // Default callback for the overloads that take no callback. Passing a callback to another
        // overload does not replace it.
        mCallback = callback;
        return this;
    }

    public RealNameManager setEvent(Event event) {
        this.mEvent = event;
        return this;
    }

    /**
     * Returns this without changing any state. Both dialogs call AuthUtils.hideSystemBar with true
     * regardless.
     */
    @Deprecated
    public RealNameManager setHideRealNameDialogSystemBars(boolean hide) {
        return this;
    }

    /**
     * Removes the cached entry whatever user it belongs to. commit writes synchronously, unlike
     * the apply used in setCache.
     */
    public void clearCache() {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }

    /**
     * Registers the night-mode listener bound to this call's arguments, dismisses any open
     * dialogs, then posts the creation of a new auth dialog. A null or finishing activity returns
     * at once. Any exception thrown here is printed, not passed to the caller.
     */
    private void showRealNameDialog(final Callback callback, String platToken, final Activity acvitity, final int config, RealNameBean realNameBean) {
        try {
            if (acvitity == null || acvitity.isFinishing())
                return;

            // The night mode is captured as the baseline for the configuration listener below.
            if (mUIMode == -1) {
                // For example, a uiMode of 0x21 masks to 0x20 (night on), and 0x11 masks to 0x10
                // (night off).
                mUIMode = acvitity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            }

            // Earlier callbacks are unregistered first, so each call registers a listener bound to
            // its own arguments; they are also unregistered after a successful bind or a quit.
            unregisterUIModeCallbacks();
            // unregisterUIModeCallbacks has just reset the flag and cleared mComponentCallbacks,
            // so this block and the null check inside it always run.
            if (mHasRegisterComponentCallbacks == false) {
                mHasRegisterComponentCallbacks = true;

                if (mComponentCallbacks == null) {
                    // This listener captures the activity, token, callback, config and bean of the
                    // current call; a later call replaces it with one bound to its own values.
                    mComponentCallbacks = new ComponentCallbacks() {
                        @Override
                        public void onConfigurationChanged(@NonNull Configuration newConfig) {
                            int currentUIMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
                            // A rebuild happens only when the mode actually changed while one of
                            // the dialogs is showing. Both dialogs are dismissed and an auth
                            // dialog is rebuilt from the arguments captured here. If the
                            // second-confirm dialog was showing, the auth dialog takes its place.
                            if (mUIMode != currentUIMode && isDialogShowing()) {
                                dismissAllDialog();

                                // Posted 100 ms later on the same handler, so the dismissals
                                // posted just before have already run when the new dialog is
                                // built.
                                mainHandler.postDelayed(() -> {
                                    mAuthDialog = createAuthDialogV2(acvitity, platToken, callback, config, realNameBean);
                                    if (mEvent != null) {
                                        mEvent.onInvokeRealNameDialogShow(mAuthDialog);
                                    }
                                }, 100);

                                mUIMode = currentUIMode;
                            }
                            // mUIMode is updated on every switch, so a switch with no dialog
                            // showing does not leave a stale value.
                            mUIMode = currentUIMode;
                        }

                        @Override
                        public void onLowMemory() {
                        }
                    };
                }

                mApplication = acvitity.getApplication();
                // Registered on the Application, so the listener and the activity it captures stay
                // alive until they are unregistered. That happens on a successful bind, on a quit
                // without second confirm, on the second-confirm refusal, or at the next
                // showRealNameDialog.
                mApplication.registerComponentCallbacks(mComponentCallbacks);
                // The baseline is refreshed from the activity's current configuration right after
                // registration.
                mUIMode = acvitity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            }

            // create auth dialog
            dismissAllDialog();

            // The dialog is built in a posted task, and onInvokeRealNameDialogShow is reported
            // there with the newly built dialog.
            mainHandler.post(() -> {
                // createAuthDialogV2 also shows the dialog when the activity is not finishing.
                // mAuthDialog is replaced here, after the dismissal of the previous dialog has
                // run.
                mAuthDialog = createAuthDialogV2(acvitity, platToken, callback, config, realNameBean);
                if (mEvent != null) {
                    mEvent.onInvokeRealNameDialogShow(mAuthDialog);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds, shows and wires the input dialog, and returns it even when the activity is
     * finishing, in which case it is never shown. Toasts use the application context. The button
     * handlers call bindRealName or start the second-confirm flow.
     */
    public AlertDialog createAuthDialogV2(Activity activity, String platformToken, Callback callback, int config, @Nullable RealNameBean bean) {
        Application context = activity.getApplication();

        View customView = LayoutInflater.from(activity).inflate(R.layout.eg_auth_dialog, null);
        AppCompatTextView content = customView.findViewById(R.id.qg_auth_dialog_content_txt);
        COUIEditText authName = customView.findViewById(R.id.qg_auth_dialog_input_name);
        COUIEditText authId = customView.findViewById(R.id.qg_auth_dialog_input_card_id);
        COUICheckBox authAgree = customView.findViewById(R.id.qg_auth_dialog_checkbox);
        COUITextView personPolicy = customView.findViewById(R.id.qg_auth_dialog_person_policy);

        // A null bean or a null title gives a dialog without a title, and setCustomerContent then
        // leaves the content view's layout text in place.
        String title = bean == null ? null : bean.getTitle();
        setCustomerContent(content, bean, new OnRichTextTagAClickListener() {
            @Override
            public void onTagAClick(View view, String url) {
                if (callback != null) {
                    callback.onRichTextTagAClick(DIALOG_TYPE_REAL_NAME, view, url, bean);
                }
            }
        });
        setCustomerPolicy(personPolicy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCommonLinkClick(DIALOG_TYPE_REAL_NAME, v, URL_TYPE_PERSON_POLICY, bean);
                }
            }
        });

        int positiveTextRes = R.string.qg_account_auth_dialog_submit;
        // CONFIG_SHOW_FORCE labels the negative button "quit". Every other config, including
        // CONFIG_SHOW_EXITABLE, uses the "ignore" label. Both buttons are created with null
        // listeners and wired after show.
        int negativeTextRes = (config == Bridge.CONFIG_SHOW_FORCE) ? R.string.qg_account_auth_dialog_quit : R.string.qg_account_auth_dialog_ignore;
        boolean isPortrait = COUIOrientationUtil.isPortrait(activity);

        AlertDialog.Builder authDialogBuilder =
                new COUIAlertDialogBuilder(activity, R.style.COUIAlertDialog_BottomWarning)
                        .setCancelable(false)
                        .setTitle(title)
                        .setView(customView)
                        .setPositiveButton(positiveTextRes, null)
                        .setNegativeButton(negativeTextRes, null);

        final AlertDialog dialog = authDialogBuilder.create();
        final Window window = dialog.getWindow();

        // In landscape the decor view gets 80 pixels of top padding. This is a raw pixel value,
        // not scaled by density.
        if (!isPortrait) {
            final View topDecorView = window.getDecorView();
            topDecorView.setPadding(0, 80, 0, 0);
        }

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (!COUIOrientationUtil.isPortrait(activity)) {
                    // In landscape, fullscreen and no-limits flags are added to the dialog window
                    // only on Android 10 (API 29). In portrait, the activity's own fullscreen flag
                    // is cleared on its UI thread.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    }
                } else {
                    activity.runOnUiThread(() ->
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    );
                }
                if (callback != null) {
                    callback.onDialogShow(DIALOG_TYPE_REAL_NAME, bean);
                }
            }
        });

        if (!activity.isFinishing()) {
            // The buttons are fetched after show, when the dialog's views exist. The system bars
            // are hidden on the dialog window.
            dialog.show();
            AuthUtils.hideSystemBar(dialog.getWindow(), true/*hideSystemBars*/);

            Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveBtn.setText(activity.getString(positiveTextRes));
            positiveBtn.setTextColor(activity.getResources().getColor(R.color.eg_auth_confirm_positive));
            // Setting the button's own click listener replaces AlertDialog's click handling, so a
            // failed check leaves the dialog open. Only a successful bind dismisses it.
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (authName != null && authId != null) {
                        Editable editName = authName.getText();
                        Editable editId = authId.getText();

                        if (editName != null && editId != null) {
                            String name = editName.toString();
                            String id = editId.toString();
                            // Checks run in order: name, ID number, agreement checkbox, network.
                            // The first failure toasts its hint and stops, and the dialog stays
                            // open.
                            if (!AuthUtils.checkName(name)) {
                                Toast.makeText(context, R.string.qg_account_auth_dialog_edit_name_tip, Toast.LENGTH_SHORT).show();
                            } else if (!AuthUtils.checkCardId(id)) {
                                Toast.makeText(context, R.string.qg_account_auth_dialog_edit_card_id_tip, Toast.LENGTH_SHORT).show();
                            } else {
                                if (authAgree != null && !authAgree.isChecked()) {
                                    // If the agreement box is unchecked, the dialog's content
                                    // scroll view scrolls down by its own visible height before
                                    // the hint is shown.
                                    View panel = dialog.findViewById(R.id.customPanel);
                                    if (panel instanceof COUIMaxHeightNestedScrollView) {
                                        COUIMaxHeightNestedScrollView scrollView = (COUIMaxHeightNestedScrollView) panel;
                                        scrollView.smoothCOUIScrollBy(0, scrollView.getHeight());
                                    }
                                    Toast.makeText(context, R.string.eg_auth_text_choose_agree, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (!isNetworkAvailable(context)) {
                                        Toast.makeText(context, R.string.qg_account_auth_error_no_network, Toast.LENGTH_LONG).show();
                                    } else {
                                        if (callback != null) {
                                            // onAuthBtnClick is reported before the bind request
                                            // starts. bindRealName then ignores further taps while
                                            // a request is pending.
                                            callback.onAuthBtnClick(DIALOG_TYPE_REAL_NAME, bean);
                                        }
                                        // request bind
                                        bindRealName(name, platformToken, id, callback, dialog, bean);
                                    }
                                }
                            }
                        } else {
                            Log.e(TAG, "createAuthDialogV2; name or id content is null");
                        }
                    } else {
                        Log.e(TAG, "createAuthDialogV2; name or id view is null");
                    }
                }
            });

            Button negativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeBtn.setText(activity.getString(negativeTextRes));
            negativeBtn.setTextColor(activity.getResources().getColor(R.color.eg_auth_confirm_negative));
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second-confirm dialog is shown 100 ms after the click, and the flag is
                    // read again when that task runs. A bean whose recorded top source is non-zero
                    // takes it back as its stat source: for example, top 1 and stat 3 become stat
                    // 1, while a top of 0 leaves the stat unchanged.
                    mainHandler.postDelayed(() -> {
                        if (mUseSecondConfirmWhenRealNameDialogQuit) {
                            if (bean != null) {
                                int topSource = bean.getRecordTopStatSource();
                                if (topSource != 0 && bean.getStatSource() != topSource) {
                                    bean.setStatSource(topSource);
                                }
                            }
                            showSecondConfirmDialogWhenRealNameQuit(dialog, activity, callback, bean);
                        }
                    }, 100);

                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // Without second confirm, the night-mode listener is removed now. With it, the
                    // listener stays until the second-confirm refusal, so a theme switch can still
                    // rebuild the auth dialog.
                    if (!mUseSecondConfirmWhenRealNameDialogQuit) {
                        unregisterUIModeCallbacks();
                    }

                    // onExitBtnClick fires right away, before the delayed second-confirm dialog,
                    // so the host sees the exit even if the user later goes back to the auth
                    // dialog.
                    if (callback != null) {
                        callback.onExitBtnClick(DIALOG_TYPE_REAL_NAME, bean);
                    }
                }
            });
        }
        return dialog;
    }

    /**
     * Renders the bean's HTML description and routes taps on a-tag links to the listener through
     * AuthUtils.setRichTextTagAClick. An empty description or a null bean leaves the view's layout
     * text in place.
     */
    private void setCustomerContent(TextView content, RealNameBean bean, OnRichTextTagAClickListener richTextTagAClickListener) {
        String describe = bean == null ? null : bean.getDescribe();
        if (TextUtils.isEmpty(describe)) {
            return;
        }
        Integer tagADefaultColor = bean == null ? null : bean.getTagADefaultColor();
        Boolean tagAUseUnderline = bean == null ? null : bean.getTagAUseUnderline();

        CharSequence sequence;
        // FROM_HTML_MODE_COMPACT is available from API 24. Older versions use the legacy fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sequence = Html.fromHtml(describe, Html.FROM_HTML_MODE_COMPACT);
        } else {
            sequence = Html.fromHtml(describe);
        }

        URLSpan[] urlSpans = null;
        // Links are rewired only when fromHtml returns a SpannableStringBuilder. Otherwise
        // urlSpans stays null and no movement method is set.
        if (sequence instanceof SpannableStringBuilder) {
            SpannableStringBuilder sequenceBuilder = (SpannableStringBuilder) sequence;
            urlSpans = sequenceBuilder.getSpans(0, sequenceBuilder.length(), URLSpan.class);
            sequence = AuthUtils.setRichTextTagAClick(sequenceBuilder, urlSpans, tagADefaultColor, tagAUseUnderline, richTextTagAClickListener);
        }

        // Removes up to two trailing newlines, which fromHtml can leave after block tags. For
        // example, "text\n\n" becomes "text", and "text\n\n\n" becomes "text\n".
        for (int i = 0; i < 2; ++i) {
            int length = sequence.length();
            if (length < 1) {
                break;
            }

            int lastIndex = length - 1;
            char lastChar = sequence.charAt(lastIndex);
            if (lastChar == '\n') {
                sequence = sequence.subSequence(0, lastIndex);
            }
        }
        if (content != null) {
            TextViewCompat.setLineHeight(content, content.getResources().getDimensionPixelSize(R.dimen.eg_auth_content_line_height));
            content.setText(sequence);
            // LinkMovementMethod makes the clickable spans respond to taps, and it is set only
            // when the description had links.
            if (urlSpans != null && urlSpans.length != 0) {
                content.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Gives both fields the same cursor drawable. It returns without change if either view is
     * null.
     */
    private void setCustomerNameAndId(EditText name, EditText id) {
        if (name == null || id == null) {
            return;
        }
        Drawable cursorDrawable = name.getResources().getDrawable(R.drawable.eg_auth_cursor);
        AuthUtils.setEditTextCursor(name, cursorDrawable);
        AuthUtils.setEditTextCursor(id, cursorDrawable);
    }

    /**
     * The text is the explain string followed by the policy string, and only the policy range is
     * clickable. For example, an explain of 10 chars and a policy of 6 gives click, underline and
     * color spans on 10 to 16, and the explain color on 0 to 10.
     */
    private void setCustomerPolicy(TextView personPolicy, View.OnClickListener onClickListener) {
        if (personPolicy == null) {
            return;
        }
        Resources resources = personPolicy.getResources();
        if (resources == null) {
            return;
        }
        String explain = resources.getString(R.string.eg_text_person_explain);
        int explainLength = explain.length();
        String policy = resources.getString(R.string.eg_text_person_policy);
        int policyLength = policy.length();
        SpannableStringBuilder sequence = new SpannableStringBuilder(explain + policy);

        // color and link
        sequence.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onClickListener != null) {
                    onClickListener.onClick(widget);
                }
            }
        }, explainLength, explainLength + policyLength, 0);
        // non-underline
        sequence.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint tp) {
                tp.setColor(Color.TRANSPARENT);
                tp.setUnderlineText(false);
            }
        }, explainLength, explainLength + policyLength, 0x00);
        // explain color
        sequence.setSpan(new ForegroundColorSpan(resources.getColor(R.color.eg_person_explain)), 0, explainLength, 0);
        // policy color
        if (personPolicy.getContext() != null) {
            // The policy color follows the view's night mode: the dark orange at night and the
            // light orange otherwise. A null context leaves the policy without this color span.
            int defaultRichTextAColor = COUIDarkModeUtil.isNightMode(personPolicy.getContext()) ?
                    resources.getColor(R.color.coui_color_primary_text_orange_dark) : resources.getColor(R.color.coui_color_primary_text_orange_light);
            sequence.setSpan(new ForegroundColorSpan(defaultRichTextAColor), explainLength, explainLength + policyLength, 0);
        }
        personPolicy.setText(sequence);
        personPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reports whether the active network is connected. No active network gives false, and so does
     * any exception, such as a missing permission or a null manager.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = connectivity.getActiveNetworkInfo();
            if (netinfo == null) {
                return false;
            } else {
                return netinfo.isConnected();
            }
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * 请求绑定实名
     */
    private void bindRealName(final String name, final String platformToken, final String identity, final Callback callback, final Dialog bindDialog, final RealNameBean bean) {
        // Ignores taps while a bind is in flight. The flag is cleared only inside the response
        // listener.
        if (mRealNameRequestDoing) {
            Log.e(TAG, "bindRealName; request working");
            return;
        }
        mRealNameRequestDoing = true;

        // Here the host defaults to "" when no bridge is set, where the check methods use null.
        String host = "";
        if (getBridge() != null) {
            host = getBridge().getPkg();
        }
        BindRealNameRequest request = new BindRealNameRequest(platformToken, name, identity, host);
        request.request(new BaseRealNameRequest.Listener() {
            @Override
            public void onResponse(boolean success, int errorCode, @Nullable String code, @Nullable String msg, boolean hasRealName, boolean isAdult, int age, boolean isCountryAuth) {
                Log.d(TAG, "bindRealName success=" + success + ", hasRealName=" + hasRealName);
                mRealNameRequestDoing = false;
                // A bind counts as successful only when the request succeeds and the reply says
                // the account is verified. The server code is not checked on this path.
                if (success && hasRealName) {
                    // After a successful bind the night-mode listener is removed; the next
                    // showRealNameDialog call registers a new one.
                    if (mApplication != null && mComponentCallbacks != null) {
                        mApplication.unregisterComponentCallbacks(mComponentCallbacks);
                    }

                    // dialog dismiss
                    mainHandler.post(() -> {
                        if (bindDialog != null) {
                            bindDialog.dismiss();
                        }
                    });

                    // toast success
                    Toast.makeText(mContext, R.string.real_name_success, Toast.LENGTH_LONG).show();
                    // The result is reported as verified, with the bind reply's values. This path
                    // does not write the cache.
                    notifySuccess(callback, code, msg, true, isAdult, age, isCountryAuth, bean);
                } else {
                    // On failure the dialog stays open for another try. The error is toasted and
                    // reported through onAuthResult(false).
                    toastError(code, msg);
                    notifyFailed(callback, code, msg, hasRealName, isAdult, age, isCountryAuth, bean);
                }
            }
        });
    }

    /**
     * Fills an empty code with "-1" and an empty message with the unknown-error string. For
     * example, msg "x" with a null code toasts "x(-1)".
     */
    private void toastError(@Nullable String code, @Nullable String msg) {
        if (TextUtils.isEmpty(code)) {
            code = "-1";
        }
        if (TextUtils.isEmpty(msg)) {
            msg = mContext.getResources().getString(R.string.real_name_failed_unknow_error);
        }
        String errMsg = msg + "(" + code + ")";
        Toast.makeText(mContext, errMsg, Toast.LENGTH_LONG).show();
    }

    /**
     * 过程失败，msg返回错误消息
     *
     * @param msg
     */
    private void notifyFailed(@Nullable Callback callback, @Nullable String code, @Nullable String msg, boolean hasRealName, boolean isAdult, int age, boolean isCountryAuth, @Nullable RealNameBean bean) {
        // Applies the same defaults as toastError, so onAuthResult never receives an empty code or
        // message here.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            code = "-1";
        }
        if (TextUtils.isEmpty(msg)) {
            msg = mContext.getResources().getString(R.string.real_name_failed_unknow_error);
        }
        callback.onAuthResult(false, code, msg, hasRealName, isAdult, age, isCountryAuth, bean);
    }

    /**
     * 请求校验成功
     *
     * @param msg
     */
    private void notifySuccess(@Nullable Callback callback, @Nullable String code, @Nullable String msg, boolean hasRealName, boolean isAdult, int age, boolean isCountryAuth, @Nullable RealNameBean bean) {
        // Nulls become empty strings, because onAuthResult declares code and message as @NonNull.
        if (callback == null) {
            return;
        }
        if (code == null) {
            code = "";
        }
        if (msg == null) {
            msg = "";
        }
        callback.onAuthResult(true, code, msg, hasRealName, isAdult, age, isCountryAuth, bean);
    }

    /**
     * Reads the entry under "cache_" plus the bridge uid. A failure to get the uid, such as a null
     * bridge, is swallowed and ends with no cache. Missing ts, isAdult or age gives null.
     * isCountryAuth is read with getBoolean, so its absence throws, is caught, and also gives
     * null.
     */
    private Cache getCache() {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String key = "";
        String value = "";
        try {
            key = mBridge.getUid();
            value = sp.getString("cache_" + key, "");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(value)) {
            Log.d(TAG, "getCache no cache with k(" + key + ")");
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            if (!jsonObject.has("ts") || !jsonObject.has("isAdult") || !jsonObject.has("age")) {
                Log.d(TAG, "getCache no legal params with k(" + key + ")");
                return null;
            }
            long ts = jsonObject.getLong("ts");
            Cache cache = new Cache();
            cache.ts = ts;
            cache.isAdult = jsonObject.getBoolean("isAdult");
            cache.age = jsonObject.getInt("age");
            cache.isCountryAuth = jsonObject.getBoolean("isCountryAuth");
            Log.d(TAG, "getCache has cache k(" + key + ")");
            return cache;
        } catch (Exception e) {
            Log.d(TAG, "getCache exception is " + e.getMessage() + " ,with k(" + key + ")");
        }
        return null;
    }

    /**
     * Stores ts, isAdult, age and isCountryAuth as one JSON string under "cache_" plus the uid,
     * after clearing the file, so any other user's entry is removed. apply writes asynchronously.
     * Unverified accounts and a null bridge write nothing.
     */
    private void setCache(boolean hasRealName, boolean isAdult, int age, boolean isCountryAuth) {
        if (hasRealName) {
            try {
                if (mBridge == null) {
                    Log.e(TAG, "setCache; bridge is null !!");
                    return;
                }
                SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ts", System.currentTimeMillis());
                jsonObject.put("isAdult", isAdult);
                jsonObject.put("age", age);
                jsonObject.put("isCountryAuth", isCountryAuth);
                String key = mBridge.getUid();
                key = "cache_" + key;
                editor.putString(key, jsonObject.toString());
                editor.apply();
                Log.d(TAG, "setCache set ok");
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "setCache set fail");
    }

    /**
     * 关闭弹框
     */
    @Deprecated
    public void dialogDismiss() {
        // Dismisses on the main thread unless the owner activity is finishing. mAuthDialog keeps
        // its reference afterwards, and exceptions from dismiss are printed.
        mainHandler.post(() -> {
            if (mAuthDialog != null) {
                try {
                    Activity ownerActivity = mAuthDialog.getOwnerActivity();
                    if (ownerActivity != null && ownerActivity.isFinishing()) {
                        return;
                    }

                    mAuthDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resetting both the listener and the flag lets the next showRealNameDialog register a fresh
     * listener bound to its own arguments.
     */
    private void unregisterUIModeCallbacks() {
        if (mApplication != null && mComponentCallbacks != null) {
            mApplication.unregisterComponentCallbacks(mComponentCallbacks);
        }
        mComponentCallbacks = null;
        mHasRegisterComponentCallbacks = false;
    }

    /**
     * Both dismissals are posted, the second-confirm dialog first, so neither dialog has closed
     * when this returns.
     */
    public void dismissAllDialog() {
        dismissSecondConfirmDialog();
        dismissAuthDialog();
    }

    /**
     * Shows the confirm-before-leaving dialog in place of preDialog. An existing dialog owned by
     * the same activity is reused: it is left alone if it is already showing, or shown again after
     * preDialog is dismissed. Otherwise a new dialog is built from the bean's texts or the default
     * strings.
     */
    public void showSecondConfirmDialogWhenRealNameQuit(Dialog preDialog, Activity activity, Callback callback, RealNameBean bean) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!mUseSecondConfirmWhenRealNameDialogQuit) {
            return;
        }
        if (mSecondConfirmDialog != null && mSecondConfirmDialog.getOwnerActivity() == activity) {
            if (mSecondConfirmDialog.isShowing()) {
                return;
            }
            if (preDialog != null) {
                preDialog.dismiss();
            }
            mSecondConfirmDialog.show();
            return;
        }
        String secondTitleValue = bean == null || TextUtils.isEmpty(bean.getSecondTitle()) ?
                activity.getString(R.string.eg_auth_text_import_tip_title) : bean.getSecondTitle();
        String secondDescribeValue = bean == null || TextUtils.isEmpty(bean.getSecondDescribe()) ?
                activity.getString(R.string.eg_auth_text_import_tip_content) : bean.getSecondDescribe();

        SpannableString title = new SpannableString(secondTitleValue);
        title.setSpan(new ForegroundColorSpan(
                        activity.getResources().getColor(R.color.eg_auth_second_confirm_title)),
                0, title.length(), 0);

        CharSequence secondDescribeSequence;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            secondDescribeSequence = Html.fromHtml(secondDescribeValue, Html.FROM_HTML_MODE_COMPACT);
        } else {
            secondDescribeSequence = Html.fromHtml(secondDescribeValue);
        }
        URLSpan[] urlSpans = null;
        OnRichTextTagAClickListener tagAClickListener = null;
        if (secondDescribeSequence instanceof SpannableStringBuilder) {
            SpannableStringBuilder secondDescribeSequenceBuilder = (SpannableStringBuilder) secondDescribeSequence;
            urlSpans = secondDescribeSequenceBuilder.getSpans(0, secondDescribeSequenceBuilder.length(), URLSpan.class);
            // A tag-a listener is created only when the description has links. Otherwise AuthUtils
            // receives a null listener.
            if (urlSpans != null && urlSpans.length != 0) {
                tagAClickListener = new OnRichTextTagAClickListener() {
                    @Override
                    public void onTagAClick(View view, String url) {
                        if (callback != null) {
                            callback.onRichTextTagAClick(DIALOG_TYPE_SECOND_CONFIRM, view, url, bean);
                        }
                    }
                };
            }
            Integer tagAColor = bean == null ? null : bean.getTagADefaultColor();
            Boolean tagAUseUnderline = bean == null ? null : bean.getTagAUseUnderline();
            secondDescribeSequence = AuthUtils.setRichTextTagAClick(secondDescribeSequenceBuilder, urlSpans, tagAColor, tagAUseUnderline, tagAClickListener);
        }
        // Only one trailing newline is trimmed here, where the auth dialog's content trims up to
        // two.
        int length = secondDescribeSequence.length();
        if (length >= 1) {
            int lastIndex = length - 1;
            char lastChar = secondDescribeSequence.charAt(lastIndex);
            if (lastChar == '\n') {
                secondDescribeSequence = secondDescribeSequence.subSequence(0, lastIndex);
            }
        }

        COUIOrientationUtil.isPortrait(activity);
        final COUIAlertDialogBuilder builder =
                new COUIAlertDialogBuilder(activity, R.style.COUIAlertDialog_BottomWarning);
        final AlertDialog alertDialog = builder
                .setTitle(title)
                .setMessage(secondDescribeSequence)
                .setPositiveButton(R.string.eg_auth_text_return_auth, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The builder's default handling dismisses this dialog after the click. If
                        // the auth dialog is not showing, it is shown again, and the bean is
                        // marked with the second-confirm stat source.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (callback != null) {
                            callback.onAuthBtnClick(DIALOG_TYPE_SECOND_CONFIRM, bean);
                        }
                        if (preDialog != null && !preDialog.isShowing()) {
                            if (bean != null) {
                                bean.setStatSource(DIALOG_SOURCE_SECOND_CONFIRM);
                            }
                            preDialog.show();
                        }
                    }
                })
                .setNegativeButton(R.string.eg_auth_text_refuse_auth, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // Refusing ends the flow: the auth dialog is already dismissed, so the
                        // night-mode listener is removed and onExitBtnClick reports type 2.
                        unregisterUIModeCallbacks();
                        if (callback != null) {
                            callback.onExitBtnClick(DIALOG_TYPE_SECOND_CONFIRM, bean);
                        }
                    }
                }).create();

        // Back presses and outside taps cannot close this dialog, so the user must pick one of the
        // two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDialogShow(DIALOG_TYPE_SECOND_CONFIRM, bean);
                }
            }
        });
        // Checked again after building, since the activity may have started finishing in the
        // meantime.
        if (activity.isFinishing()) {
            return;
        }

        if (preDialog != null) {
            preDialog.dismiss();
        }
        // The owner is recorded so that the reuse check above and dismissSecondConfirmDialog can
        // find it.
        alertDialog.setOwnerActivity(activity);
        alertDialog.show();
        builder.updateViewAfterShown();
        AuthUtils.hideSystemBar(alertDialog.getWindow(), true /*hideSystemBars*/);
        // button1 and button2 are the platform ids for the positive and negative buttons. They are
        // recolored after show, when they exist.
        TextView positiveButton = alertDialog.findViewById(android.R.id.button1);
        if (positiveButton != null) {
            positiveButton.setTextColor(activity.getResources().getColor(R.color.eg_auth_second_confirm_positive));
        }
        TextView negativeButton = alertDialog.findViewById(android.R.id.button2);
        if (negativeButton != null) {
            negativeButton.setTextColor(activity.getResources().getColor(R.color.eg_auth_second_confirm_negative));
        }

        // Stored only after show, so a dialog that never showed is not kept for reuse.
        mSecondConfirmDialog = alertDialog;
        if (mEvent != null) {
            mEvent.onInvokeSendConfirmDialogShow(alertDialog);
        }
        if (urlSpans == null || urlSpans.length == 0) {
            return;
        }
        // When the description has links, the message view gets an autolink mask and
        // LinkMovementMethod so its spans respond to taps.
        TextView messageView = alertDialog.getWindow().findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setAutoLinkMask(Linkify.ALL);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
