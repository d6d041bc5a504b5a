/*
 * Routes SDK requests to a separate service app. On a worker thread, execute checks that the app
 * is installed and correctly signed. It then hands the request to connectPreferBinder, reports an
 * error result, or posts a download dialog to the main thread. Silent requests go over an AIDL
 * binder held by the TaskRunnable singleton and all others through an intent. The binder path can
 * ping the binder with a two-second limit, rebind it, and map remote response codes to results
 * delivered through MspSdkManager. Uninstall-dialog state lives in fields written on the UI thread
 * and read from worker threads.
 */
package com.heytap.msp.sdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.heytap.msp.IBizBinder;
import com.heytap.msp.IBizBinderCallback;
import com.heytap.msp.IpcRequest;
import com.heytap.msp.IpcResponse;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.R;
import com.heytap.msp.sdk.base.MspSdkManager;
import com.heytap.msp.sdk.base.common.executor.impl.MspExecutor;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.AppUtil;
import com.heytap.msp.sdk.base.common.util.FeatureSwitchUtil;
import com.heytap.msp.sdk.base.common.util.JsonUtil2;
import com.heytap.msp.sdk.base.interfaces.IBizAgent;
import com.heytap.msp.sdk.base.interfaces.IMspStatistics;
import com.heytap.msp.sdk.common.dialog.CommonDialog;
import com.heytap.msp.sdk.common.dialog.DialogHelper;
import com.heytap.msp.sdk.common.dialog.OnCallback;
import com.heytap.msp.sdk.common.utils.ActivityLifeCallBack;
import com.heytap.msp.sdk.common.utils.KeyPath;
import com.heytap.msp.sdk.common.utils.SdkUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements IBizAgent by delegating connection state to the TaskRunnable singleton and result
 * delivery to MspSdkManager; the instance itself holds only the application context, the key-path
 * recorder and the uninstall dialog state.
 */
public class BizAgentImpl implements IBizAgent {

    private static final String TAG = "BizAgentImpl";
    /**
     * Application context from the constructor; used for package and signature lookups, dialog
     * string resources, and filling the app id and package name into outgoing requests.
     */
    public Context context;
    public long timestamp = 0;
    public KeyPath keyPath;
    public volatile boolean initialized = false;
    public IMspStatistics mspStatistics;
    /**
     * The dialog most recently built by showUnInstallDialog; its confirm callback dismisses it
     * through this field rather than through a local reference.
     */
    public Dialog unInstallDialog = null;
    /**
     * Keeps a second uninstall dialog from being stacked on the first; set right after show and
     * cleared only in the dialog's confirm callback.
     */
    public volatile boolean unInstallDialogShowing = false;
    /**
     * When true, an installed builtin build of the service app makes non-silent requests open the
     * uninstall dialog after their 30511 error result.
     */
    public boolean mIsNeedCheckMspAppVersion = false;

    public BizAgentImpl(Context appContext,
                        IMspStatistics mspStatistics,
                        boolean isNeedCheckMspAppVersion) {
        context = appContext;
        keyPath = new KeyPath();
        this.mspStatistics = mspStatistics;
        mIsNeedCheckMspAppVersion = isNeedCheckMspAppVersion;
        MspLog.warn(TAG, "mIsNeedCheckMspAppVersion = " + mIsNeedCheckMspAppVersion);
    }

    @Override
    public void onKeyPath(int keyPoint, Request request, Object... obj) {
        // Forwards straight to the KeyPath created in the constructor, so every key point reported
        // through this agent lands in one recorder.
        keyPath.onKeyPath(keyPoint, request, obj);
    }

    @Override
    public void syncMspVersionInfo() {
    }


    @Override
    public void initOnSubThread() {
        MspLog.info(TAG, "initOnSubThread");
        tryToStartMspService();
    }

    @Override
    public boolean isInstallAppCustom(Context context) {
        return SdkUtil.isInstallAppCustom(context);
    }

    /**
     * Pre-starts the service app only when a target-version install exists and MspSdkManager
     * reports it usable; otherwise it calls findProvider, whose failures are logged and swallowed
     * so initialization carries on.
     */
    public void tryToStartMspService() {
        MspLog.info(TAG, "tryToStartMspService");
        if (SdkUtil.isInstallTargetVersionApp(context) && MspSdkManager.getInstance().isMspAppUsable()) {
            MspLog.info(TAG, "MSP APK exist");
            preStartMspApp();
        } else {
            MspLog.info(TAG, "findProvider");
            try {
                MspSdkManager.getInstance().findProvider();
            } catch (Throwable throwable) {
                MspLog.error(TAG, "asyncInitOther: " + throwable.getMessage());
            }
        }
    }

    public final void preStartMspApp() {
        // With the feature switch off the app is always pre-started; with it on,
        // MspSdkManager.isUseApp decides.
        boolean result = FeatureSwitchUtil.isFeatureOn()
                ? MspSdkManager.getInstance().isUseApp() : true;
        MspLog.info(TAG, "useApp = " + result);
        if (result) {
            MspLog.info(TAG, "MSP APP pre start");
            TaskRunnable.getInstance().preStart();
        }
    }

    @Override
    public <T extends Response> void execute(final Request request, final Class<T> clazz) {
        MspLog.info(TAG, "execute()");
        // All checks and the dispatch run on MspExecutor, so the caller's thread does not perform
        // the package and signature lookups.
        Runnable runnable = () -> {
            if (SdkUtil.isInstallAppCustom(context)) {
                // Compares the installed service app's signature digest with a fixed expected
                // value; a mismatch ends the request with code 30512 and no connection is
                // attempted.
                if (!"c44ddd883807f4f97e75b47a2584f6b1".
                        equals(AppUtil.getSignatureDigest(context, "com.heytap.htms"))) {
                    MspLog.info(TAG, "msp app signature match failure");
                    MspSdkManager.getInstance().onRequestResult(request,
                            Response.create(
                                    30512,
                                    "MSP app signature abnormality",
                                    clazz));
                    return;
                }

                // Non-builtin builds, or any build when the feature switch is on, are connected;
                // builtin builds are answered with 30511 instead.
                if (isNotBuiltinVersion(request)) {
                    connectPreferBinder(request, clazz);
                } else {
                    MspSdkManager.getInstance().onRequestResult(request,
                            Response.create(
                                    30511,
                                    "outgoing device installed builtin version msp-app",
                                    clazz));
                    // The error result has already been delivered; a missing biz request or silent
                    // mode stops here so that no UI appears.
                    if (request.getBizRequest() == null
                            || request.getBizRequest().isSilentMode()) {
                        return;
                    }

                    if (mIsNeedCheckMspAppVersion) {
                        showUnInstallDialogOnTopActivity();
                    }
                }
            } else {
                // Service app not installed: key point 4 is recorded and the user is offered a
                // download dialog.
                MspSdkManager.getInstance().recordKeyPath(4, request);
                // 判断在主线程还是子线程
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    showDownloadDialog2(request);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showDownloadDialog2(request);
                        }
                    });
                }
            }
        };

        MspExecutor.getInstance().execute(runnable);
    }

    /**
     * The request argument is not read. Example with the switch off: an app name of "Foo BTIN"
     * lowercases to "foo btin", contains "btin", and the method returns false.
     */
    public final boolean isNotBuiltinVersion(Request request) {

        if (FeatureSwitchUtil.isFeatureOn()) {
            return true;
        } else {
            String appName = AppUtil.getAppName(context);
            appName = appName.toLowerCase();
            boolean isBuiltin = appName.contains("builtin") || appName.contains("btin");
            return !isBuiltin;
        }
    }

    public final void showUnInstallDialogOnTopActivity() {
        // Does nothing when no activity is tracked; otherwise the dialog is created on that
        // activity's UI thread.
        Activity activity = getTopActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showUnInstallDialog(activity));
        }
    }

    public final void showUnInstallDialog(Activity activity) {
        if (!unInstallDialogShowing) {
             // Titles and button text come from the SDK's string resources via the application
             // context, while the window is attached to the given activity.
             unInstallDialog = new CommonDialog(activity,
                            context.getString(R.string.tx_msp_version_incorrect),
                            context.getString(R.string.tx_msp_version_incorrect_tips),
                            context.getString(R.string.tx_go_uninstall),
                            true, new OnCallback() {
                        @Override
                        public void confirm() {
                            unInstallDialog.dismiss();
                            // Clearing the flag here lets a later builtin-version request show the
                            // dialog again.
                            unInstallDialogShowing = false;
                            AppUtil.uninstallApp(activity, "com.heytap.htms");
                        }
                        @Override
                        public void cancel() {}
                        @Override
                        public void updateConfirm() {}
                    });
            MspLog.info(TAG, "showUnInstallDialog");
            unInstallDialog.show();
            unInstallDialogShowing = true;
        }

    }

    /**
     * show dialog
     */
    public final void showDownloadDialog2(final Request request) {
        MspLog.info(TAG, "needDownload prepare call DialogHelper show");
        // DialogHelper receives the currently tracked activity, this agent and the request's biz
        // number; getBaseRequest must be non-null here.
        DialogHelper dialogHelper = new DialogHelper(context,
                ActivityLifeCallBack.getInstance().getActivity(),
                this, request.getBaseRequest().getBizNo());
        dialogHelper.showDownloadDialog(request);
    }

    /**
     * Connect with intent.
     */
    public final <T extends Response> void connectUseIntent2(
            final Request request, final Class<T> clazz) {
        MspLog.info(TAG, "connectUseIntent()");
        // The app id and package name are filled in on the executor thread just before
        // TaskRunnable starts the intent connection, so the request carries the caller's identity.
        MspExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                request.getBaseRequest().setAppId(AppUtil.getAppId(context));
                request.getBaseRequest().setAppPackageName(AppUtil.getPackageName(context));
                TaskRunnable.getInstance().connectUseIntent(request,
                        clazz);
            }
        });
    }

    /**
     * Connect with aidl.
     */
    @Override
    public <T extends Response> void connectAppUseAidl(final Request request, final Class<T> clazz) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                MspLog.lazyLog(TAG, () -> "connectUseAIDL() request:" + request.toString());
                IpcRequest ipcRequest = new IpcRequest();
                // Each of the three version strings must be digits followed by one to three
                // dot-separated numeric parts: "1.2.3" matches, while "1" or "1.2.3.4.5" fails. A
                // failure is answered with 30503 and nothing is sent. getBizRequest must be
                // non-null.
                if (request.getBaseRequest().getSdkVersion().matches("^(\\d)+(\\.\\d+){1,3}$")
                        && request.getBizRequest().getAppMinVersion().matches("^(\\d)+(\\.\\d+){1,3}$")
                        && request.getBizRequest().getModuleMinVersion().matches("^(\\d)+(\\.\\d+){1,3}$")) {
                    request.getBaseRequest()
                            .setAppId(AppUtil.getAppId(context));
                    request.getBaseRequest()
                            .setAppPackageName(AppUtil.getPackageName(context));
                    // The concrete request class name travels with the JSON so that the 20006
                    // branch in executeRemoteRequest can rebuild the same request type.
                    ipcRequest.setParamsClassName(request.getClass().getName());
                    String param = JsonUtil2.toJson(request);
                    MspLog.info(TAG, param);
                    ipcRequest.setParams(param);
                    try {
                        executeRemoteRequest(request.getRequestId(), ipcRequest, clazz);
                    } catch (RemoteException e) {
                        MspLog.error(TAG, "connectAppUseAidl: " + e.getMessage());
                        MspLog.error(TAG, "AIDL remote exception:" + e.getMessage());
                        MspSdkManager.getInstance().onRequestResult(request,
                                Response.create(
                                        10502,
                                        "AIDL remote exception:" + e.getMessage(),
                                        clazz));
                    }
                } else {
                    MspLog.error(TAG, "Version format error for the request parameter");
                    MspSdkManager.getInstance().onRequestResult(request,
                            Response.create(
                                    30503,
                                    "Version format error for the request parameter",
                                    clazz));
                }
            }
        };
        MspExecutor.getInstance().execute(runnable);
    }

    public final <U extends IInterface, T extends Response> void executeRemoteRequest(final String requestId,
                                                                                final IpcRequest request,
                                                                                final Class<T> clazz) throws RemoteException {
        // Throws RemoteException when TaskRunnable holds no binder; results otherwise arrive
        // asynchronously through the callback, keyed by requestId.
        IBizBinder binder = TaskRunnable.getInstance().getBinder();
        if (binder != null) {
            // A one-element array lets the ping callback hand back the binder it settled on, since
            // a local captured by the anonymous class cannot be reassigned.
            final IBizBinder[] finalBinder = {null};
            if (TaskRunnable.getInstance().shouldPingBinder(FeatureSwitchUtil.getFeatureConfig())) {
                pingBinderWithTimeout(binder, new PingBinderCallBack() {

                    @Override
                    public void onPinged(IBizBinder binder) {
                        finalBinder[0] = binder;
                    }
                });

                // A null here means the ping timed out and rebinding also gave no binder; the
                // request fails with a RemoteException so the caller receives an error result.
                if (finalBinder[0] == null) {
                    MspLog.warn(TAG, "binder is null");
                    throw new RemoteException("binder is null");
                }
            }

            // Without a ping, the binder is read again from TaskRunnable rather than reusing the
            // local copy fetched above.
            IBizBinder iBizBinder = (finalBinder[0] == null) ? TaskRunnable.getInstance().getBinder() : finalBinder[0];
            iBizBinder.execute(request,
                    new IBizBinderCallback.Stub() {
                        @Override
                        public void call(IpcResponse response) {
                            MspLog.lazyLog(TAG, () -> "IpcResponse:" + (response == null ? "null" : response.toString()));
                            if (response == null) {
                                MspSdkManager.getInstance().onRemoteResult(requestId, null);
                                return;
                            }
                            if (response.getCode() == 0) {
                                MspLog.info(TAG, "fetch remote result success");
                                MspSdkManager.getInstance().onRemoteResult(requestId, JsonUtil2.fromJson(response.getData(), clazz));
                            } else if (20006 == response.getCode()) {
                                Request paramsRequest;
                                Response responseSecond = JsonUtil2.fromJson(response.getData(), clazz);
                                MspLog.lazyLog(TAG, () -> "response data:" + (responseSecond == null ? "null" : responseSecond.toString()));
                                try {
                                    // The original request is rebuilt from the JSON and class name
                                    // stored in the IpcRequest; if the class cannot be loaded,
                                    // this branch only logs and delivers no result.
                                    Class<?> recoverClass = Class.forName(request.getParamsClassName());
                                    paramsRequest = (Request) JsonUtil2.fromJson(request.getParams(), recoverClass);
                                    MspLog.info(TAG, "IpcResponse code = 2006 connectAppUseIntent");
                                    connectUseIntent2(paramsRequest, clazz);
                                } catch (ClassNotFoundException e) {
                                    MspLog.error(TAG, "ClassNotFoundException ClassName:" + request.getParamsClassName());
                                }
                            } else {
                                MspLog.lazyLog(TAG, () -> "fetch remote result fail");
                                MspLog.lazyLog(TAG, () -> "result:" + response.getData() + ",responseType:" + clazz.getName());
                                if (20003 != response.getCode()) {
                                    Response finalResponse = JsonUtil2.fromJson(response.getData(), clazz);
                                    MspLog.lazyLog(TAG, () -> "response data:" + (finalResponse == null ? "null" : finalResponse.toString()));
                                    MspSdkManager.getInstance().onRemoteResult(requestId, finalResponse);
                                } else {
                                    // retry once on the same binder after a short pause
                                    try {
                                        // The sleep holds the thread running this callback for one
                                        // second before the second call.
                                        Thread.sleep(1000);
                                        iBizBinder.execute(request,
                                                new IBizBinderCallback.Stub() {
                                                    @Override
                                                    public void call(IpcResponse response) {
                                                        // The retry's response is decoded and delivered
                                                        // whatever its code, so a second 20003 is not
                                                        // retried again.
                                                        if (response == null) {
                                                            MspSdkManager.getInstance().onRemoteResult(requestId, null);
                                                            return;
                                                        }
                                                        Response responseClz = JsonUtil2.fromJson(response.getData(), clazz);
                                                        MspLog.lazyLog(TAG, () -> "response data:" + (responseClz == null ? "null" : responseClz.toString()));
                                                        MspSdkManager.getInstance().onRemoteResult(requestId, responseClz);
                                                    }
                                                });
                                    } catch (InterruptedException e) {
                                        // On interrupt the thread's interrupt flag is restored and
                                        // no result is delivered for this request.
                                        MspLog.error(TAG, "exeBinder: Interrupted! " + e.getMessage());
                                        Thread.currentThread().interrupt();
                                    } catch (Exception ex) {
                                        MspLog.error(TAG, "exeBinder: " + ex.getMessage());
                                        MspSdkManager.getInstance().onRemoteResult(requestId,
                                                Response.create(
                                                        10502,
                                                        "AIDL remote exception:" + ex.getMessage(),
                                                        clazz));
                                    }
                                }
                            }
                            // Reached after each branch above for every non-null response; the
                            // early return on a null response skips it.
                            TaskRunnable.getInstance().onCallFinished(0, 0);
                        }
                    });
        } else {
            MspLog.warn(TAG, "binder is null");
            throw new RemoteException("binder is null");
        }

    }

    /**
     * Receives the binder that pingBinderWithTimeout settled on, which may be the original, a
     * rebound one, or null if rebinding yields none.
     */
    public interface PingBinderCallBack {
        void onPinged(IBizBinder binder);
    }

    @NonNull
    public final void pingBinderWithTimeout(final IBizBinder binder, PingBinderCallBack back) {
        final CountDownLatch pingLatch = new CountDownLatch(1);
        // stays true until pingBinder returns and reports the binder alive
        final AtomicBoolean pinged = new AtomicBoolean(true);
        MspExecutor.getInstance().execute(() -> {
            pinged.set(!binder.asBinder().pingBinder());
            pingLatch.countDown();
        });
        IBizBinder result = binder;
        try {
            // The await result is ignored on purpose; the flag alone decides whether the ping
            // completed in time and succeeded.
            pingLatch.await(2000L, TimeUnit.MILLISECONDS);
            if (pinged.get()) {
                result = TaskRunnable.getInstance().rebindBinder(false);
            }
        } catch (InterruptedException e) {
            // On interrupt the original binder is passed on unchanged, without a rebind.
            MspLog.error(TAG, e.getMessage());
        }
        back.onPinged(result);
    }

    /**
     * Connect request.
     */
    public final <T extends Response> void connectPreferBinder(Request request,
                                                          Class<T> clazz) {
        MspLog.info("IpcConnectionManager", "connect2() request:" + request.toString());
        // Only silent-mode requests use AIDL. A missing binder is first obtained from
        // TaskRunnable, and if that still yields none, the intent path is used.
        if (request.getBizRequest() != null && request.getBizRequest().isSilentMode()) {
            IBizBinder iBizBinder = TaskRunnable.getInstance().getBinder();
            iBizBinder = iBizBinder == null ? TaskRunnable.getInstance().obtainBinder(false) : iBizBinder;
            if (iBizBinder != null) {
                connectAppUseAidl(request, clazz);
            } else {
                MspLog.info("IpcConnectionManager", "binder is null, use intent");
                connectUseIntent2(request, clazz);
            }
        } else {
            // Non-silent requests and those without a biz request always go through the intent
            // path.
            connectUseIntent2(request, clazz);
        }
    }

    @Override
    public String getMspVersionInfo() {
        return TaskRunnable.getInstance().getMspVersionInfo();
    }

    @Override
    public boolean hasBinder() {
        // Reports only whether TaskRunnable currently holds a binder, not whether that binder is
        // still alive.
        return TaskRunnable.getInstance().getBinder() != null;
    }

    @Override
    public void destroy() {
        TaskRunnable.getInstance().destroy();
    }

    @Override
    public Activity getTopActivity() {
        // The tracked activity may be null, which callers such as showUnInstallDialogOnTopActivity
        // check before use.
        return ActivityLifeCallBack.getInstance().getActivity();
    }

}
