/*
 * Runs an OAuth authorization for an app request. authorize normalizes the scope, builds an
 * OAuthRequest with the logged-in account token and validates it, then reports an error, asks
 * AccountAgent to sign in first (resuming in LoginAuthHandler), or calls dispatchAuth directly.
 * dispatchAuth sends plugin or card requests through OMSOAuthForCard, whose replies reach the
 * shared-thread ResultHandler; other requests go through OAuthSdk, whose replies go to
 * listener.onBizResponse. notifyError turns each failure on the way into a failed
 * OMSOAuthResponse. The per-launcher activity and service subclasses let the preload flow start
 * its auth pages under a class chosen from the current process's launcher index.
 */
package org.brivirel.dispatch.client;

import app.common.support.AccountHelper;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.oauth.bean.OAuthRequest;
import com.heytap.msp.sdk.OAuthSdk;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.nearme.common.util.AppUtil;
import com.platform.oms.bean.OMSAuthUrlRequest;
import com.platform.oms.bean.OMSOAuthRequest;
import com.platform.oms.bean.OMSOAuthResponse;
import com.platform.oms.bean.OMSOAuthResult;
import com.platform.oms.mvvm.viewmodel.AuthViewModel;
import com.platform.oms.oauth.AuthBottomWebDialogActivity;
import com.platform.oms.oauth.AuthCenterDialogActivity;
import com.platform.oms.oauth.OAuthPageActivity;
import com.platform.oms.oauth.OMSOAuthForCard;
import com.platform.oms.oauth.OMSOAuthPreLoadActivity;
import com.platform.oms.oauth.tool.AuthCheck;
import com.platform.oms.oauth.tool.AuthError;
import com.platform.oms.oauth.tool.BeanConvert;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.tools.handler.WeakHandler;
import com.platform.usercenter.tools.log.UCLogUtil;

import java.lang.ref.WeakReference;

import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.common.utils.SimpleActivityLifecycleCallbacks;
import org.brivirel.statistics.RuntimeStatisticsHelper;

/**
 * 授权代理类：这里声明授权有个原则：无论中间失败与否，必须有个结果回调。
 */
public class OMSAuthProxy {
    private static final String TAG = "OMSAuthProxy";
    private static volatile Integer CACHED_LAUNCHER_ID;
    /**
     * Intent extra keys. OMSOAuthPreLoadService reads both and forwards both unchanged to the auth
     * activity it launches, so senders must use these exact constants.
     */
    public static final String EXTRA_AUTH_REQUEST_ENTITY = "EXTRA_AUTH_REQUET_ENTITY";
    public static final String EXTRA_THIRDPART_HANDLER = "EXYRA_THIRDPART_HANDLER";
    /**
     * Set from requestState by authorize. It is copied into error responses and into
     * ResultHandler, which drops replies whose reuquestTag differs.
     */
    private String requestTag;
    private AuthListener listener;
    private Context context;
    private ResultHandler resultHandler;
    private Looper looper = null;
    public static final String OPENID = "openid";
    public static final String PROFILE = "profile";
    public static final String PHONE = "phone";
    public static final String SCOPE_BASE_PROFILE = "scope.baseProfile";
    public static final String SCOPE_BASE_PHONE = "scope.basePhone";
    public static final String SCOPE_BASE_PHONE_PROFILE = "scope.basePhoneProfile";
    public static final String PKG = "pkg";
    private static final String OPEN_ID_MIXED = "openId";
    private static final String NONE = "none";

    /**
     * When true, dispatch behaves as in plugin mode: only OMSOAuthForCard is used, and an unlogged
     * user gets an error instead of a sign-in prompt.
     */
    private boolean cardMode = false;

    /**
     * Created lazily and shared by every instance's ResultHandler, so all proxies' results are
     * handled one after another on this single thread.
     */
    private static HandlerThread sharedHandlerThread;

    /**
     * synchronized so two constructors running at the same moment cannot create and start two
     * threads. HandlerThread.getLooper waits until the started thread has a looper.
     */
    private static synchronized Looper getSharedLooper() {
        if (sharedHandlerThread == null) {
            sharedHandlerThread = new HandlerThread(OMSAuthProxy.class.getSimpleName());
            sharedHandlerThread.start();
        }
        return sharedHandlerThread.getLooper();
    }

    /**
     * All instances share one HandlerThread, so results that reach resultHandler are handled
     * off the main thread. The caller should call setListener before authorize, because
     * notifyError and ResultHandler both read the listener.
     */
    public OMSAuthProxy(Context context, boolean cardMode) {
        this.context = context;

        looper = getSharedLooper();

        resultHandler = new ResultHandler(looper, this.context);
        this.cardMode = cardMode;
    }

    /**
     * Does nothing while no listener is set. It runs on whichever thread finds the error: the
     * caller's thread from authorize or dispatchAuth, or the main looper from LoginAuthHandler.
     */
    private void notifyError(AuthError authError) {
        if (listener != null) {
            OMSOAuthResponse omsOAuthResponse = new OMSOAuthResponse();
            omsOAuthResponse.success = false;
            omsOAuthResponse.errorCode = authError.getErrorCode();
            omsOAuthResponse.errorMsg = authError.getErrorMessage();
            omsOAuthResponse.reuquestTag = requestTag;
            listener.onAuthResponse(omsOAuthResponse);
        }
    }


    /**
     * 将 scope.basePhone/scope.baseProfile/scope.basePhoneProfile/openId 转换为标准 scope，
     * 并保证结果中包含 openid；scope 为空时返回 openid
     */
    public static String normalizeScope(String requestScope) {
        // Null or empty input returns just "openid".
        if (TextUtils.isEmpty(requestScope)) {
            return OPENID;
        }

        // Exact matches only. "scope.basePhone" becomes "phone" and then "phone openid" after the
        // openid step below.
        if (requestScope.equals(SCOPE_BASE_PHONE)) {
            requestScope = requestScope.replace(SCOPE_BASE_PHONE, PHONE);
        } else if (requestScope.equals(SCOPE_BASE_PHONE_PROFILE)) {
            // "scope.basePhoneProfile" becomes "profile phone", and finally "profile phone
            // openid".
            requestScope = requestScope.replace(SCOPE_BASE_PHONE_PROFILE, getProfilePhoneScope());
        } else {
            // Any other value gets substring replacement. For example, "scope.baseProfile openId"
            // becomes "profile openId", then "profile openid", which already holds openid, so
            // nothing is appended.
            if (requestScope.contains(SCOPE_BASE_PROFILE)) {
                requestScope = requestScope.replace(SCOPE_BASE_PROFILE, PROFILE);
            }
            if (requestScope.contains(OPEN_ID_MIXED)) {
                requestScope = requestScope.replace(OPEN_ID_MIXED, OPENID);
            }
        }
        //即使不传openid，也默认要加上openid
        if (!requestScope.contains(OPENID)) {
            requestScope += " openid";
        }
        return requestScope;
    }

    /**
     * Maps the process name to a launcher index. "<pkg>:Launcher2" gives 2, the main process named
     * exactly like the package gives 0, and any other name gives -1. The text after ":Launcher"
     * must parse as an integer, or parseInt throws NumberFormatException.
     */
    public static int getLauncherId(Context context, String processName) {
        String name = context.getPackageName();

        String launch = name + ":Launcher";
        if (processName.startsWith(launch)) {
            return Integer.parseInt(processName.substring(launch.length()));
        }

        if (processName.equals(context.getPackageName())) {
            return 0;
        }

        return -1;
    }

    /**
     * Copies appId, prompt and scope from the OAuthRequest. The token is read again through
     * getLoginToken rather than from the request, the tag comes from the current requestTag field,
     * and the package, type, scheme, "popup" display and package signature are fixed constants.
     */
    private OMSOAuthRequest buildAuthRequest(OAuthRequest authRequest, String responseType) {
        OMSOAuthRequest omsOAuthRequest = new OMSOAuthRequest();
        omsOAuthRequest.appId = authRequest.getAppId();
        omsOAuthRequest.appPackage = "com.nearme.instant.platform";
        omsOAuthRequest.appType = "FAST";
        omsOAuthRequest.setApp_scheme("android");
        omsOAuthRequest.authenticationToken = getLoginToken();
        omsOAuthRequest.display = "popup";
        omsOAuthRequest.packageSign = "87b7ca8a38c411f3d96d392d92cfec44";
        omsOAuthRequest.prompt = authRequest.getPrompt();
        omsOAuthRequest.requestTag = requestTag;
        omsOAuthRequest.scope = authRequest.getScope();
        omsOAuthRequest.responseType = responseType;
        return omsOAuthRequest;
    }

    /**
     * Returns null when the account is not logged in. Callers treat null or empty as "no token".
     */
    private String getLoginToken() {
        // 获取已经登陆后的token
        if (AccountHelper.getInstance().isLogin()) {
            return AccountHelper.getInstance().getToken();
        }
        return null;
    }

    /**
     * Both OAuthSdk callbacks pass straight to onBizResponse, so the listener must be set before
     * the SDK answers.
     */
    private void onTokenResponse(BizResponse response) {
        listener.onBizResponse(response);
    }

    private void onCodeResponse(BizResponse response) {
        listener.onBizResponse(response);
    }

    /**
     * Plugin and card mode support only a plain "openid" scope or a "token" response. For example,
     * scope "openid" with code goes to OMSOAuthForCard, while "profile openid" with code gets
     * ERROR_AUTH_UNAVAILABLE.
     */
    private void dispatchAuth(String from, OAuthRequest generatedRequest, String responseType) {
        if (RuntimeStatisticsHelper.getDefault().isPluginMode() || cardMode) {
            //插件辅助模式
            if (OPENID.equals(generatedRequest.getScope().trim()) || "token".equals(responseType)) {
                new OMSOAuthForCard(context).sendAuthRequest(buildAuthRequest(generatedRequest, responseType), resultHandler);
            } else {
                notifyError(AuthError.ERROR_AUTH_UNAVAILABLE);
            }
        } else {
            requestAuth(context, from, responseType, generatedRequest, resultHandler);
        }
        // Runs after every branch, including the error branch, so an Activity context gets its
        // cleanup hook whenever dispatch was reached.
        registerLifecycleCallbacks();
    }

    /**
     * These two are non-null together while the callback is registered. Both are reset when the
     * owning activity is destroyed, so a later dispatch registers again.
     */
    private Application application;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private void registerLifecycleCallbacks() {
        // Only Activity contexts have a destroy event to hook. For other contexts, queued results
        // are not cleared here.
        if (!(context instanceof Activity)) {
            return;
        }
        // 注冊Activity 生命周期，退出清除资源
        if (lifecycleCallbacks == null) {
            // Built once and reused. Together with the application null check below, repeated
            // dispatches do not register the callback twice.
            lifecycleCallbacks = new SimpleActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    super.onActivityDestroyed(activity);
                    // The callback fires for every activity in the app, so only the destruction of
                    // this proxy's own context triggers cleanup.
                    if (context != activity) {
                        return;
                    }
                    // Removes only this handler's queued messages from the shared looper, so the
                    // listener is not called after its activity is gone.
                    resultHandler.removeCallbacksAndMessages(null);
                    application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    application = null;
                    lifecycleCallbacks = null;
                }
            };
        }
        if (application == null) {
            application = (Application) AppUtil.getAppContext().getApplicationContext();
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * 将登陆授权的Activity启在当前进程中
     */
    private static Intent resolveAuthPageIntent(Context context, Intent intent) {
        // Changes the given intent in place and returns it. For example, process "<pkg>:Launcher3"
        // targets MSPOAuthActivity3. Indexes without a case, including -1, leave the intent's
        // original component unchanged.
        int launcherId = getLauncherId(context, ProcessUtils.getCurrentProcessName());
        // Logged at error level on every call, whatever the index.
        Log.e(TAG, "LauncherId: " + launcherId);
        switch (launcherId) {
            case 0:
                intent.setClass(context, MSPOAuthActivity0.class);
                break;
            case 1:
                intent.setClass(context, MSPOAuthActivity1.class);
                break;
            case 2:
                intent.setClass(context, MSPOAuthActivity2.class);
                break;
            case 3:
                intent.setClass(context, MSPOAuthActivity3.class);
                break;
            case 4:
                intent.setClass(context, MSPOAuthActivity4.class);
                break;
            case 10:
                intent.setClass(context, MSPOAuthActivity10.class);
                break;
            case 11:
                intent.setClass(context, MSPOAuthActivity11.class);
                break;
            default:
                break;
        }
        return intent;
    }

    /**
     * 将登陆授权的Activity启在当前进程中
     */
    private static Intent resolveAuthDialogIntent(Context context, Intent intent) {
        // Same index-to-class mapping as resolveAuthPageIntent, but it chooses the bottom-dialog
        // subclasses.
        int launcherId = getLauncherId(context, ProcessUtils.getCurrentProcessName());
        switch (launcherId) {
            case 0:
                intent.setClass(context, MSPOAuthDialogActivity0.class);
                break;
            case 1:
                intent.setClass(context, MSPOAuthDialogActivity1.class);
                break;
            case 2:
                intent.setClass(context, MSPOAuthDialogActivity2.class);
                break;
            case 3:
                intent.setClass(context, MSPOAuthDialogActivity3.class);
                break;
            case 4:
                intent.setClass(context, MSPOAuthDialogActivity4.class);
                break;
            case 10:
                intent.setClass(context, MSPOAuthDialogActivity10.class);
                break;
            case 11:
                intent.setClass(context, MSPOAuthDialogActivity11.class);
                break;
            default:
                break;
        }
        return intent;
    }

    /**
     * responseType must be non-null. Exactly "token" uses the token flow, and any other value uses
     * the code flow. The result arrives asynchronously through onTokenResponse or onCodeResponse.
     */
    public void requestAuth(Context context, String from, String responseType, OAuthRequest authRequest, WeakHandler weakHandler) {

        if (responseType.equals("token")) {
            OAuthSdk.requestOauthToken(authRequest, response -> onTokenResponse(response));
        } else {
            OAuthSdk.requestOauthCode(authRequest, response -> onCodeResponse(response));
        }
    }

    /**
     * The proxy keeps the listener strongly for notifyError and the SDK callbacks. ResultHandler
     * keeps only a weak reference to it.
     */
    public void setListener(AuthListener listener) {
        this.listener = listener;
        resultHandler.setListener(listener);
    }

    /**
     * onBizResponse receives OAuthSdk results. onAuthResponse receives notifyError failures and
     * ResultHandler replies, which may be null when no matching response arrived.
     */
    public interface AuthListener {
        void onBizResponse(BizResponse statResponse);

        void onAuthResponse(OMSOAuthResponse response);
    }


    /**
     * requestMode becomes the request's prompt and is checked for emptiness. The separate prompt
     * argument only decides whether a missing login raises an error or starts sign-in.
     */
    public void authorize(String from, String responseType, String app_id, String requestScope, String requestState, String requestMode, String requestRes, String prompt) {
        // A null state becomes "", so ResultHandler later matches replies against "" rather than
        // null.
        if (requestState == null)
            requestState = "";

        // The tag is stored before any error path, so every failure notifyError reports carries
        // this request's tag.
        String newScope = normalizeScope(requestScope);
        this.requestTag = requestState;
        resultHandler.setRequestTag(requestTag);
        String token = getLoginToken();
        OAuthRequest authRequest = new OAuthRequest();
        authRequest.setAppId(app_id);
        authRequest.setRequestTag(requestState);
        authRequest.setScope(newScope);
        authRequest.setPrompt(requestMode);
        authRequest.setAppType("FAST");
        // This "bottom" display applies to the OAuthSdk path. buildAuthRequest sets "popup" for
        // the card path.
        authRequest.setDisplay("bottom");
        authRequest.setToken(token);
        // normalizeScope never returns an empty value, so in practice this rejects an empty app_id
        // or requestMode.
        if (!isRequestValid(authRequest)) {
            //请求参数验证不通过
            notifyError(AuthError.ERROR_AUTH_UNAVAILABLE);
            return;
        }

        // No token means the user must sign in before any authorization request is sent.
        if (TextUtils.isEmpty(token)) {
            // 如果发现用户未登陆，则触发用户登陆，之后重新reqReSignin
            if (RuntimeStatisticsHelper.getDefault().isPluginMode() || cardMode || prompt.equals("prompt")) {
                //插件辅助模式
                notifyError(AuthError.ERROR_AUTH_ACCOUNT_UNLOGIN);
            } else {
                // Runs on the main looper, so the sign-in result is handled on the main thread. It
                // keeps the built request, caller tag and response type so it can resume the same
                // authorization.
                LoginAuthHandler loginAuthHandler = new LoginAuthHandler(Looper.getMainLooper());
                loginAuthHandler.setCallerTag(from);
                loginAuthHandler.setRequest(authRequest);
                loginAuthHandler.setResponseType(responseType);
                AccountAgent.reqReSignin(this.context, loginAuthHandler, "AUTHAPP_CODE");
            }
        } else {
            // 已经登陆直接授权
            dispatchAuth(from, authRequest, responseType);
        }
    }

    /**
     * Non-static, so it uses this proxy's context, listener, notifyError and dispatchAuth.
     */
    public class LoginAuthHandler extends Handler {
        private OAuthRequest request;
        private String callerTag;
        private String responseType;

        public LoginAuthHandler(@NonNull Looper looper) {
            super(looper);
        }

        public void setCallerTag(String callerTag) {
            this.callerTag = callerTag;
        }

        public void setRequest(OAuthRequest request) {
            this.request = request;
        }

        public void setResponseType(String responseType) {
            this.responseType = responseType;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Any message is taken as the end of the sign-in flow, so the login state is checked
            // again instead of reading the message.
            if (!AccountAgent.isLogin(context, "com.nearme.instant.platform")) {
                // 用户未登陆
                notifyError(AuthError.ERROR_AUTH_CANCEL);
                return;
            }
            String token = getLoginToken();
            if (!TextUtils.isEmpty(token)) {
                // The fresh token goes into the saved request. The card path still reads the token
                // again inside buildAuthRequest.
                request.setToken(token);
            } else {
                // 用户已登陆，但获取登陆后的token失败
                notifyError(AuthError.ERROR_AUTH_GETTOKEN_FAIL);
                return;
            }
            // 已经登陆直接授权
            dispatchAuth(callerTag, request, responseType);
        }
    }

    /**
     * These empty subclasses only give each launcher index (0 to 4, 10 and 11) its own class,
     * which resolveAuthPageIntent picks by index.
     */
    public static class MSPOAuthActivity0 extends OAuthPageActivity {

    }

    public static class MSPOAuthActivity1 extends OAuthPageActivity {

    }

    public static class MSPOAuthActivity2 extends OAuthPageActivity {

    }

    public static class MSPOAuthActivity3 extends OAuthPageActivity {

    }

    public static class MSPOAuthActivity4 extends OAuthPageActivity {

    }

    public static class MSPOAuthActivity10 extends OAuthPageActivity {

    }

    public static class MSPOAuthActivity11 extends OAuthPageActivity {

    }

    /**
     * These bottom-dialog subclasses have one class per launcher index and are chosen by
     * resolveAuthDialogIntent.
     */
    public static class MSPOAuthDialogActivity0 extends AuthBottomWebDialogActivity {

    }

    public static class MSPOAuthDialogActivity1 extends AuthBottomWebDialogActivity {

    }

    public static class MSPOAuthDialogActivity2 extends AuthBottomWebDialogActivity {

    }

    public static class MSPOAuthDialogActivity3 extends AuthBottomWebDialogActivity {

    }

    public static class MSPOAuthDialogActivity4 extends AuthBottomWebDialogActivity {

    }

    public static class MSPOAuthDialogActivity10 extends AuthBottomWebDialogActivity {

    }

    public static class MSPOAuthDialogActivity11 extends AuthBottomWebDialogActivity {

    }

    //自定义 AuthPreloadActivity
    public static class MSPOAuthPreloadActivity0 extends MSPOAuthPreloadActivity {

    }


    /**
     * These preload subclasses use the same index set (0 to 4, 10 and 11). All of them inherit the
     * retargeting startActivity below.
     */
    public static class MSPOAuthPreloadActivity1 extends MSPOAuthPreloadActivity {

    }

    public static class MSPOAuthPreloadActivity2 extends MSPOAuthPreloadActivity {

    }

    public static class MSPOAuthPreloadActivity3 extends MSPOAuthPreloadActivity {

    }

    public static class MSPOAuthPreloadActivity4 extends MSPOAuthPreloadActivity {

    }

    public static class MSPOAuthPreloadActivity10 extends MSPOAuthPreloadActivity {

    }

    public static class MSPOAuthPreloadActivity11 extends MSPOAuthPreloadActivity {

    }

    public static class MSPOAuthPreloadActivity extends OMSOAuthPreLoadActivity {

        /**
         * The intent must be explicit, because getComponent is used without a null check. A target
         * whose class name contains "OAuthPageActivity" or "AuthBottomWebDialogActivity" is moved
         * to the subclass for this process's launcher index. Other intents start unchanged.
         */
        @Override
        public void startActivity(Intent intent) {
            ComponentName componentName = intent.getComponent();
            String name = componentName.getClassName();
            if (name.contains("OAuthPageActivity")) {
                resolveAuthPageIntent(this, intent);
            } else if (name.contains("AuthBottomWebDialogActivity")) {
                resolveAuthDialogIntent(this, intent);
            }
            super.startActivity(intent);
        }
    }

    /**
     * 自定义 OMS 自身实现的 AuthPreloadService
     */

    public static class MSPOAuthPreloadService0 extends OMSOAuthPreLoadService {

    }

    /**
     * Per-launcher subclasses of the preload service below, with the same index set as the
     * activities.
     */
    public static class MSPOAuthPreloadService1 extends OMSOAuthPreLoadService {

    }

    public static class MSPOAuthPreloadService2 extends OMSOAuthPreLoadService {

    }

    public static class MSPOAuthPreloadService3 extends OMSOAuthPreLoadService {

    }

    public static class MSPOAuthPreloadService4 extends OMSOAuthPreLoadService {

    }

    public static class MSPOAuthPreloadService10 extends OMSOAuthPreLoadService {

    }

    public static class MSPOAuthPreloadService11 extends OMSOAuthPreLoadService {

    }

    /**
     * A started service. Each start reads a request and a reply Messenger, asks AuthViewModel for
     * a result, then opens an auth activity with the decision URL or replies through the
     * Messenger, and stops itself. onBind returns null, so binding is not supported.
     */
    public static class OMSOAuthPreLoadService extends Service {

        private static final String TAG = "OMSOAuthPreLoadService";

        /**
         * request and replyMessenger hold the latest start's values. The result handlers read
         * these fields, so a newer start replaces what earlier observations will use.
         */
        private OMSOAuthRequest request = null;

        private Messenger replyMessenger;

        private AuthViewModel viewModel;

        private void requestAuth() {
            if (request != null) {
                observeAuth();
            }
        }

        private void parseIntent(Intent intent) {
            if (intent == null) {
                return;
            }
            // Any exception while reading extras is logged and swallowed. request then keeps
            // whatever value was already set.
            try {
                request = intent.getParcelableExtra(EXTRA_AUTH_REQUEST_ENTITY);
                replyMessenger = intent.getParcelableExtra(EXTRA_THIRDPART_HANDLER);
                // The unavailable check sends a failure reply and calls stopSelf. It then
                // clears request, so requestAuth does nothing afterwards.
                if (AuthCheck.isUnavailable(request)) {
                    UCLogUtil.d(TAG, "OMSOAuthPreLoadService AuthRequest isUnavailable");
                    failWithError(AuthError.ERROR_AUTH_UNAVAILABLE);
                    request = null;
                }
            } catch (Exception e) {
                UCLogUtil.e(e.getMessage());
            }
        }

        /**
         * Success with both decisionUri and processSessionId appends them as query parameters. For
         * example, URI d with session S and display "bottom" becomes
         * d?processSessionId=S&display=bottom, and the auth UI opens. Success without them
         * converts the result and replies success. An error replies with the code as a string.
         * Other statuses and success with null data do nothing.
         */
        private void handleAuthResult(Resource<OMSOAuthResult> data) {
            if (Resource.isSuccessed(data.status)) {
                UCLogUtil.d(TAG, "OMSOAuthPreLoadService authResult.data:" + data.data);
                if (data.data != null) {
                    if (!TextUtils.isEmpty(data.data.decisionUri)
                            && !TextUtils.isEmpty(data.data.processSessionId)) {
                        String decisionUri = Uri.parse(data.data.decisionUri).buildUpon()
                                .appendQueryParameter("processSessionId", data.data.processSessionId)
                                .appendQueryParameter("display", request.display).build().toString();
                        launchAuthActivity(decisionUri);
                        UCLogUtil.d(TAG, "OMSOAuthPreLoadService launchAuthActivity");
                    } else {
                        OMSAuthUrlRequest.BaseAuthResult omsOAuthResponse = BeanConvert.innerToOuter(request, data.data);
                        sendSuccessCallback(omsOAuthResponse);
                        UCLogUtil.d(TAG, "OMSOAuthPreLoadService decisionUri&processSessionId is null");
                    }
                }
            } else if (Resource.isError(data.status)) {
                sendFailCallback(String.valueOf(data.code), data.message);
                UCLogUtil.d(TAG, "OMSOAuthPreLoadService authResult.data error");
            }
        }


        private void observeAuth() {
            // observeForever needs no lifecycle owner, which a plain Service does not provide.
            // LiveData requires it on the main thread, where onStartCommand runs. Each emitted
            // value goes to handleAuthResult.
            viewModel.askAuth(request).observeForever(authResult -> handleAuthResult(authResult));
        }

        private void failWithError(AuthError authError) {
            sendFailCallback(authError.getErrorCode(), authError.getErrorMessage());
        }

        /**
         * Each failure reply is followed at once by stopSelf.
         */
        private void sendFailCallback(String code, String message) {
            OMSOAuthResponse.sendAuthFailCallback(code, message, OMSOAuthRequest.getRequestTag(request), replyMessenger);
            stopSelf();
        }

        /**
         * "popup", "touch" and "wap" open the centered dialog, and "bottom" opens the bottom
         * dialog. "page" or any other value keeps the default OAuthPageActivity. display must be
         * non-null for the switch.
         */
        public void launchAuthActivity(String decisionUri) {
            String display = request.display;
            Intent intent = new Intent(this, OAuthPageActivity.class);
            switch (display) {
                case "popup":
                case "touch":
                case "wap":
                    intent = new Intent(this, AuthCenterDialogActivity.class);
                    break;
                case "bottom":
                    intent = new Intent(this, AuthBottomWebDialogActivity.class);
                    break;
                case "page":
                    intent = new Intent(this, OAuthPageActivity.class);
                    break;
            }
            // The URL, request and Messenger travel with the intent so the launched activity can
            // load the page and reply to the original caller itself.
            intent.putExtra("extra_url", decisionUri);
            intent.putExtra(EXTRA_AUTH_REQUEST_ENTITY, request);
            intent.putExtra(EXTRA_THIRDPART_HANDLER, replyMessenger);
            // Starting from the top activity puts the page in its task. A service context has no
            // task, so the fallback needs FLAG_ACTIVITY_NEW_TASK.
            Activity topActivity = com.heytap.msp.sdk.common.utils.ActivityLifeCallBack.getInstance().getActivity();
            if (topActivity != null) {
                topActivity.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // The service stops once the activity is launched, and the reply is then left to that
            // activity.
            stopSelf();
        }

        public void sendSuccessCallback(OMSAuthUrlRequest.BaseAuthResult response) {
            OMSOAuthResponse.sendAuthSuccessCallback(response, OMSOAuthRequest.getRequestTag(request), replyMessenger);
            stopSelf();
        }

        @Override
        public void onCreate() {
            super.onCreate();
            UCLogUtil.d(TAG, "OMSOAuthPreLoadService onCreate");
            // Created once per service instance and shared by all later start commands.
            viewModel = new AuthViewModel();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            parseIntent(intent);
            requestAuth();
            // Returns the default Service restart mode from super.
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * Static, so it holds no reference to the proxy. The listener is held only weakly, so if the
     * caller drops it, results are silently ignored.
     */
    public static class ResultHandler extends WeakHandler<Context> {
        private WeakReference<AuthListener> listenerRef;
        private String requestTag;

        public ResultHandler(Looper looper, Context para) {
            super(looper, para);
        }

        @Override
        public void handleMessage(Message message, Context para) {
            AuthListener l = listenerRef.get();
            if (l == null) {
                return;
            }

            // Only message code 0x1E7 with a non-null context argument is read. Every other
            // message falls through to a null response.
            if (message.what == 0x1E7 && para != null) {
                OMSOAuthResponse response = null;
                Bundle answer = message.getData();
                if (answer != null) {
                    // Setting the class loader lets the bundle unmarshal the OMSOAuthResponse
                    // Parcelable.
                    answer.setClassLoader(getClass().getClassLoader());
                    response = answer.getParcelable("OAUTH_RESULT_DATA");
                }

                // Falls back to message.obj. A non-null obj of another type throws
                // ClassCastException at this cast.
                if (response == null)
                    response = (OMSOAuthResponse) message.obj;
                // The tag must match exactly. For example, after authorize with a null state the
                // tag is "", and only responses whose reuquestTag is "" are delivered.
                if (response != null && requestTag != null && requestTag.equals(response.reuquestTag)) {
                    l.onAuthResponse(response);
                    return;
                }
            }

            // A missing response, a wrong message code or a tag mismatch reaches the listener as a
            // null response.
            l.onAuthResponse(null);
        }

        public void setRequestTag(String requestTag) {
            this.requestTag = requestTag;
        }

        public void setListener(AuthListener l) {
            listenerRef = new WeakReference<AuthListener>(l);
        }
    }

    /**
     * All four fields must be non-empty. On the authorize path only appId and prompt can actually
     * be empty.
     */
    public boolean isRequestValid(OAuthRequest request) {
        return !TextUtils.isEmpty(request.getAppId()) && !TextUtils.isEmpty(request.getScope()) && !TextUtils.isEmpty(request.getPrompt()) && !TextUtils.isEmpty(request.getDisplay());
    }

    @NonNull
    public static String getProfilePhoneScope() {
        return PROFILE + " " + PHONE;
    }

}
