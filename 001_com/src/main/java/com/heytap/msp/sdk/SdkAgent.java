/*
 * Starts and stops the SDK in the host process and sets its auto-launch interception. Every init
 * overload and initV2 funnel into one synchronized varargs init. That method guards with an
 * initialized flag shared with MspSdkManager and returns 1 if already initialized, -2 for a null
 * context, and 0 after setup. Setup registers activity lifecycle callbacks and a log-switch
 * settings observer, initializes CoreManager and then MspSdkManager, and schedules the rest on
 * MspExecutor. destroy unregisters the callbacks and observer and then destroys MspSdkManager. The
 * crash receiver is registered separately, only through addMspProcessCrashListener or
 * registerCrashReceiver.
 */
package com.heytap.msp.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.heytap.msp.sdk.base.MspSdkManager;
import com.heytap.msp.sdk.base.callback.UpgradeCallback;
import com.heytap.msp.sdk.base.common.executor.impl.MspExecutor;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.TokenMaskUtil;
import com.heytap.msp.sdk.base.interfaces.IMspStatistics;
import com.heytap.msp.sdk.common.crash.AppCrashManager;
import com.heytap.msp.sdk.common.crash.AppCrashReceiver;
import com.heytap.msp.sdk.common.utils.ActivityLifeCallBack;
import com.heytap.msp.sdk.common.utils.Reflector;
import com.heytap.msp.sdk.core.BizAgentImpl;
import com.heytap.msp.sdk.core.CoreManager;
import com.heytap.msp.sdk.core.SdkConfigImpl;
import com.heytap.mspsdk.core.crash.MspProcessCrashListener;
import com.oppo.common.EnvConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkAgent {
    private static final String TAG = "SdkAgent";
    /**
     * One receiver instance, shared by every registerCrashReceiver call.
     */
    private static AppCrashReceiver sAppCrashReceiver = new AppCrashReceiver();

    public static int init(Context context, UpgradeCallback upgradeCallback) {
        return init(context, upgradeCallback, null, false);
    }

    public static void init(Context context) {
        init(context, null);
    }

    public static int init(Context context, UpgradeCallback upgradeCallback, boolean isAPK) {
        return init(context, upgradeCallback, null, isAPK);
    }

    public static void init(Context context, boolean isAPK) {
        init(context, null, isAPK);
    }

    /**
     * 增加MSP进程崩溃的监听
     *
     * @param context             上下文
     * @param processName         子进程名
     * @param heytapProcessCrashCallback 退出回调函数
     */
    public static void addMspProcessCrashListener(Context context, String processName, MspProcessCrashListener heytapProcessCrashCallback) {
        MspLog.debug(TAG, "addMspProcessCrashListener");
        // With no usable application context, the method returns before registering the receiver
        // or adding the listener.
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        registerCrashReceiver(context);
        AppCrashManager.getInstance().addMspProcessCrashListener(context, processName, heytapProcessCrashCallback);
    }

    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    public static void registerCrashReceiver(Context context) {
        MspLog.debug(TAG, "registerCrashReceiver");
        IntentFilter intentFilter = new IntentFilter();
        // The receiver only gets broadcasts carrying this action.
        intentFilter.addAction("com.heytap.htms.sub_process_crash");
        // From API 33, registering a receiver takes an export flag, here RECEIVER_EXPORTED. Older
        // levels use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(sAppCrashReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(sAppCrashReceiver, intentFilter);
        }
    }

    /**
     * Re-reads the log switch whenever the observed setting changes. init registers it and destroy
     * unregisters it.
     */
    static ContentObserver logSwitchObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            MspLog.refreshLogSwitch();
            super.onChange(selfChange);
        }
    };

    /**
     * Takes the same class lock as init and passes isAPK on as the single varargs element.
     */
    public synchronized static int initV2(Context context, UpgradeCallback upgradeCallback, IMspStatistics iMspStatistics, boolean isAPK) {
        return init(context, upgradeCallback, iMspStatistics, isAPK);
    }

    @Deprecated
    public synchronized static int init(Context context, UpgradeCallback upgradeCallback,
                                        IMspStatistics iMspStatistics, Object... extend) {
        MspLog.info(TAG, "SdkAgent init " + TokenMaskUtil.mask("1.11.22") + "_");
        MspLog.info(TAG, "env:" + EnvConstants.ENV + " isDebug:false");
        boolean isAPK = false;
        AtomicBoolean hasInitialize = MspSdkManager.getInitialized();
        // A repeated call returns 1 at once, so a new upgradeCallback or statistics object passed
        // later is not applied.
        if (hasInitialize.get()) {
            MspLog.debug(TAG, "SdkAgent initialized");
            return 1;
        }
        // Returns -2 before anything is registered, so a null context leaves no side effects.
        if (context == null) {
            MspLog.error(TAG, "context is null");
            return -2;
        }
        Context appContext = context;
        // Falls back to the given context only when it has no application context. Everything set
        // up below receives the resolved appContext.
        if (context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }

        // Uses reflection to call AsyncTask.setDefaultExecutor with THREAD_POOL_EXECUTOR. Any
        // failure is only logged, and init goes on.
        try {
            Reflector.on(AsyncTask.class)
                    .method("setDefaultExecutor", Executor.class)
                    .call(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            MspLog.error(TAG, "init: " + e.getMessage());
        }

        // Both branches cast to Application. If neither appContext nor its application context is
        // an Application, the cast throws ClassCastException.
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(ActivityLifeCallBack.getInstance());
        } else {
            ((Application) appContext.getApplicationContext()).registerActivityLifecycleCallbacks(ActivityLifeCallBack.getInstance());
        }

        ContentResolver contentResolver = context.getContentResolver();
        // This uses the passed context's resolver, not appContext, and also watches descendant
        // URIs.
        contentResolver.registerContentObserver(Settings.System.getUriFor("log_switch_type"), true, logSwitchObserver);

        // CoreManager is initialized before MspSdkManager receives its agent and config below.
        CoreManager.getInstance().init(appContext);

        //APK 兼容处理
        if (extend != null && extend.length != 0) {
            Object obisAPK = extend[0];
            if (obisAPK instanceof Boolean) {
                isAPK = (boolean) obisAPK;
            }
        }
        MspSdkManager.getInstance().init(appContext, new BizAgentImpl(appContext, iMspStatistics, isAPK), new SdkConfigImpl(appContext), upgradeCallback);
        // initOther runs later on MspExecutor, so init can return 0 before that work ends.
        asyncInitOther(appContext);

        // The flag is set only after every step above. If an exception is thrown earlier, the flag
        // stays false and the next call runs the whole sequence again.
        hasInitialize.set(true);
        MspLog.debug(TAG, "BaseSdkAgent init finish");
        return 0;
    }

    private static void asyncInitOther(Context context) {
        MspExecutor.getInstance().execute(() -> MspSdkManager.getInstance().initOther());
    }

    public static void destroy() {
        // With a null context, unregistering is skipped, but MspSdkManager.destroy still runs.
        Context context = MspSdkManager.getInstance().getContext();
        if (context != null) {
            Context applicationContext = context;
            if (!(context instanceof Application)) {
                applicationContext = context.getApplicationContext();
            }

            ((Application) applicationContext).unregisterActivityLifecycleCallbacks(ActivityLifeCallBack.getInstance());
            context.getContentResolver().unregisterContentObserver(logSwitchObserver);
        }

        MspSdkManager.getInstance().destroy();
    }

    /**
     * 自动拉起拦截标记位，同时清空不拦截名单
     */
    public static void setInterceptAll(boolean interceptAll) {
        MspSdkManager.setInterceptAll(interceptAll);
        // Whatever value is set, any earlier not-intercept list is replaced with a new empty list.
        ArrayList<String> notInterceptList = new ArrayList<>();
        MspSdkManager.setNotInterceptList(notInterceptList);
    }

    /**
     * @param notInterceptList 自动拉起拦截名单：指定不走拦截
     */
    public static void setNotInterceptList(List<String> notInterceptList) {
        // 开启拦截
        MspSdkManager.setInterceptAll(true);
        // Setting an exemption list always turns interception on first, then installs the given
        // list.
        MspSdkManager.setNotInterceptList(notInterceptList);
    }
}
