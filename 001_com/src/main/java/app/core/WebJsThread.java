/*
 * Runs a JavaScript engine on its own HandlerThread. All engine work is posted as Messages to
 * JsMessageHandler, so it runs in order on that one looper thread. startWithConfig posts
 * MSG_SET_CONFIG, which creates the JsContext, links the host, registers the timer bridge and runs
 * the manifest assignment and service.js. Callers then post scripts, callbacks and subpackage
 * loads through public methods. Script errors go to handleJsException, which logs them, queues an
 * error-report script and reports to the web view. MSG_TIMER parks the thread on mPauseCondition
 * until unblock(), and MSG_SHUTDOWN releases everything and quits the looper.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.JSObject;
import org.brivirel.bridge.JavaScriptException;
import org.brivirel.model.AppInfo;
import org.brivirel.common.utils.StatisticsUtils;
import org.brivirel.render.jsruntime.JsUtils;
import org.brivirel.render.jsruntime.NotifyAppErrorHelper;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.webviewapp.jsruntime.WebJsBridgeTimer;
import org.json.JSONObject;

public class WebJsThread extends HandlerThread {
    public static final String TAG = "WebJsThread";

    public static final String KEY_SCRIPT = "script";
    public static final String KEY_FILENAME = "filename";
    public static final String KEY_CONFIG = "config";

    public static final String EXCEPTION_LOG_TAG = "console_fr_exp";
    public static final int TIMEOUT_MS = 5000;

    /**
     * Message codes 1–6 share the what-space with JsMessageHandler.MSG_CONTEXT_CREATED (19), so
     * all of them must stay distinct.
     */
    public static final int MSG_SET_CONFIG = 1;
    public static final int MSG_EXECUTE_SCRIPT = 2;
    public static final int MSG_CALLBACK = 3;
    public static final int MSG_SHUTDOWN = 4;
    public static final int MSG_TIMER = 5;
    public static final int MSG_EXECUTE_PACKAGE_JS = 6;

    /**
     * Volatile because scheduleTimeout and unblock may run on other threads while isTimerPending
     * reads it.
     */
    public volatile boolean timerPending;
    /**
     * Null until MSG_SET_CONFIG is handled, so every user either checks it or goes through
     * getJsEngine.
     */
    public JsContext mJsContext;
    public Context context;
    public WebJsBridgeTimer mBridgeTimer;

    public HybridHost mHybridManager;
    public final JsMessageHandler mJSHandler;
    // 阻塞js线程
    public ConditionVariable mPauseCondition = new ConditionVariable(true);

    /**
     * Passed together to addProperties when initJsContext attaches the env object built there.
     */
    public static final String JS_OBJECT_QA = "qa";
    public static final String JS_OBJECT_ENV = "env";

    // PackageJs param
    public static final String KEY_CURRENT_PATH = "currentPath";
    public static final String USER_DATA_PATH_KEY = "USER_DATA_PATH";

    /**
     * Name of the JS global that initJsContext assigns the raw config text to.
     */
    public static final String MANIFEST_JSON_KEY = "__manifestJson";

    /**
     * start() must come before getLooper(), which returns null for a thread that has not started.
     * Otherwise the handler would have no looper.
     */
    public WebJsThread(Context context) {
        super(TAG);
        start();
        this.context = context;
        mJSHandler = new JsMessageHandler(getLooper());
    }

    /**
     * Queued like any other message, so work already queued runs before dispose().
     */
    public void shutdown() {
        Log.i(TAG, "shutdown");
        mJSHandler.obtainMessage(MSG_SHUTDOWN).sendToTarget();
    }

    /**
     * 开始JSFrameWork线程，初始化数据
     */
    public void startWithConfig(HybridHost hybridHost, WebAppInfo appConfig) {
        // The host is stored on the caller's thread before the message is sent, so initJsContext
        // sees it. When getRawData() is null no bundle is set, and getData() then gives an empty
        // Bundle, so config is null and the script becomes "__manifestJson = null".
        mHybridManager = hybridHost;

        Message msg = Message.obtain(mJSHandler, MSG_SET_CONFIG);
        JSONObject config = appConfig.getRawData();
        if (config != null) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_CONFIG, config.toString());
            msg.setData(bundle);
        }

        msg.sendToTarget();
    }

    /**
     * After latency ms the handler runs MSG_TIMER and parks the JS thread until unblock().
     */
    public void scheduleTimeout(long latency) {
        mJSHandler.sendEmptyMessageDelayed(MSG_TIMER, latency);
        timerPending = true;
    }

    /**
     * 在JS线程上通知JS上下文已创建
     */
    public void notifyContextCreated() {
        // Handled on the JS thread, where the handler passes the current engine to
        // PageSwitchMonitor.
        Message.obtain(mJSHandler, JsMessageHandler.MSG_CONTEXT_CREATED).sendToTarget();
    }

    public class JsMessageHandler extends Handler {

        public static final int MSG_CONTEXT_CREATED = 19;

        public JsMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_CONFIG: {
                    initJsContextOf(WebJsThread.this, msg.getData().getString(KEY_CONFIG));
                    break;
                }

                case MSG_EXECUTE_SCRIPT: {
                    try {
                        Bundle bundle = msg.getData();
                        if (bundle == null) {
                            Log.e(TAG, "MSG_EXECUTE_SCRIPT msg is NULL!");
                            break;
                        }
                        String filename = msg.getData().getString(KEY_FILENAME);
                        String script = msg.getData().getString(KEY_SCRIPT);
                        // A script that arrives before MSG_SET_CONFIG has created the context is
                        // dropped without a log.
                        if (getJsContextOf(WebJsThread.this) != null) {
                            // postScript sends "" as filename, so its scripts take the
                            // one-argument overload here.
                            if ("".equals(filename)) {
                                getJsContextOf(WebJsThread.this).getEngine().executeVoidScript(script);
                            } else {
                                getJsContextOf(WebJsThread.this).getEngine().executeVoidScript(script, filename);
                            }
                        }
                    } catch (JavaScriptException e) {
                        handleJsException(e);
                    }
                    break;
                }

                case MSG_CALLBACK: {
                    executeCallbackOf(WebJsThread.this, msg.obj);
                    break;
                }

                case MSG_SHUTDOWN: {
                    dispose();
                    break;
                }
                case MSG_TIMER: {
                    // Every later queued message waits while this blocks, until another thread
                    // calls unblock().
                    blockOf(WebJsThread.this);
                    break;
                }

                case MSG_EXECUTE_PACKAGE_JS: {
                    executePackageJsOf(WebJsThread.this, msg);
                    break;
                }

                case MSG_CONTEXT_CREATED: {
                    PageSwitchMonitor.getInstance().onJsContextCreated(getJsEngine());
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * 获取JavaScript线程的Handler
     */
    public Handler getHandler() {
        return mJSHandler;
    }

    /**
     * 获取JavaScriptEngine
     */
    public JSEngine getJsEngine() {
        return mJsContext != null ? mJsContext.getEngine() : null;
    }

    /**
     * 获取平台Context
     */
    public Context getPlatformContext(Context context) {
        // Returns null for a null context, or when the platform package is not installed
        // (NameNotFoundException).
        if (context == null) return null;
        String platformPackage = AppRuntimeManager.getInstance().getPlatformPackageName();
        try {
            return context.createPackageContext(platformPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "failed to getPlatformContext for " + platformPackage, e);
        }
        return null;
    }

    /**
     * 是否存在Timer消息的标志
     */
    public boolean isTimerPending() {
        return timerPending;
    }

    public static void initJsContextOf(WebJsThread webJsThread, String config) {
        webJsThread.initJsContext(config);
    }

    /**
     * Order matters: the host gets the engine and the timer bridge's methods are registered on the
     * root before any script runs, so service.js can use them. The manifest global is set before
     * service.js runs. If reading service.js throws IOException or a script throws, the env object
     * is never added, but reportJsThreadInit still runs.
     */
    public final void initJsContext(String config) {

        EventBus.getInstance().startJsThreadInit();
        mJsContext = new JsContext(this);
        if (mHybridManager != null) {
            mHybridManager.setContext(context, mJsContext.getEngine());
            mHybridManager.setJsEngine(mJsContext.getEngine());
        }
        PageSwitchMonitor.getMonitor().addListener(this);

        mBridgeTimer = new WebJsBridgeTimer(this, mJSHandler);
        JsUtils.registerAllPublicMethodsToRoot(mJsContext.getEngine(), mBridgeTimer);
        try {
            // The config text is pasted in as JS source: {"a":1} gives the statement
            // __manifestJson = {"a":1}.
            mJsContext.getEngine().executeVoidScript(MANIFEST_JSON_KEY + " = " + config);
            String serviceJs = ConfigProvider.getInstance().readText(context, "service.js");
            mJsContext.getEngine().executeScript(serviceJs);
            JSObject env = new JSObject();
            env.add(USER_DATA_PATH_KEY, "internal://mass/");
            mJsContext.getEngine().addProperties(JS_OBJECT_QA, JS_OBJECT_ENV, env);
        } catch (IOException e) {
            Log.e(TAG, "onInit e = " + e);
        } catch (JavaScriptException e) {
            handleJsException(e);
        }

        EventBus.getInstance().reportJsThreadInit();
    }

    public static JsContext getJsContextOf(WebJsThread webJsThread) {
        return webJsThread.mJsContext;
    }

    public static void executeCallbackOf(WebJsThread webJsThread, Object obj) {
        webJsThread.executeCallback(obj);
    }

    /**
     * Builds a one-element argument array: a String as is, a Map converted to a JSObject, or a
     * JSONObject only when it has the custom_innner_json_type key. Any other value, null, or an
     * unmarked JSONObject leaves the array empty, and __callback is still called with it.
     */
    public final void executeCallback(Object obj) {
        if (mJsContext == null) return;
        JSArray arr = new JSArray();
        if (obj instanceof String) {
            arr.push((String) obj);
        } else if (obj instanceof Map) {
            arr.push(JSObject.createFromMap((Map) obj));
        } else if (obj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) obj;
            if (jsonObject.has("custom_innner_json_type")) {
                JavaSerializeObject serializeObject = new JavaSerializeObject((JSONObject) obj);
                arr.push(JSObject.createFromMap(serializeObject.toMap()));
            }
        }

        try {
            mJsContext.getEngine().executeVoidFunction("__callback", arr);

        } catch (JavaScriptException e) {
            handleJsException(e);
        }
    }

    public static void blockOf(WebJsThread webJsThread) {
        webJsThread.blockUntilOpen();
    }

    /**
     * close() comes first because the condition starts open (constructed with true). Without it,
     * block() would return at once; with it, the thread waits until unblock() opens it.
     */
    public final void blockUntilOpen() {
        mPauseCondition.close();
        mPauseCondition.block();
    }

    /**
     * 取消Timer的阻塞状态
     */
    public void unblock() {
        // Must be called from another thread, since the JS thread is blocked. Removing queued
        // MSG_TIMER messages first stops a pending one from blocking the thread again right after
        // it is opened.
        mJSHandler.removeMessages(MSG_TIMER);
        mPauseCondition.open();
        timerPending = false;
    }

    public static void executePackageJsOf(WebJsThread webJsThread, Message msg) {
        webJsThread.executePackageJs(msg);
    }

    /**
     * Needs the host, its AppInfo and a package script for the path; if any is missing it logs and
     * runs nothing. The path comes from the bundle that loadSubpackage sets.
     */
    public final void executePackageJs(Message msg) {
        if (mHybridManager != null) {
            AppInfo info = mHybridManager.getAppInfo();
            if (info != null) {
                String path = msg.getData().getString(KEY_CURRENT_PATH);
                String packageJs = SubpackageManager.getInstance().getPackageJs(context.getApplicationContext(),
                        info.getPackage(), path);
                if (packageJs != null) {
                    Log.e(TAG, "executePackageJs: mCurOpenPagePath = " + path);
                    if (mJsContext != null) {
                        try {
                            mJsContext.getEngine().executeVoidScript(packageJs);
                        } catch (JavaScriptException e) {
                            handleJsException(e);
                        }
                    }
                } else {
                    Log.e(TAG, "packageJs is null when trying to load it.");
                }
            } else {
                Log.e(TAG, "mAppInfo is null when trying to excutePackageJs.");
            }
        } else {
            Log.e(TAG, "mHybridManager is null when trying to excutePackageJs.");
        }
    }

    /**
     * 释放JSFrameWork线程
     */
    public void dispose() {
        // The monitor is told about the engine before the context is released, while getJsEngine
        // still returns it. quit() then stops the looper, and the messages still queued are not
        // processed.
        PageSwitchMonitor.getInstance().onJsContextDispose(getJsEngine());

        mHybridManager = null;
        if (mBridgeTimer != null) {
            mBridgeTimer.clearTimers();
            mBridgeTimer = null;
        } else {
            Log.e(TAG, "WebJsBridgeTimer release before init");
        }
        InstanceManager.getInstance().clear();
        if (mJsContext != null) {
            mJsContext.release();
        } else {
            Log.e(TAG, "JsContext dispose before init");
        }
        quit();
        Log.i(TAG, "doshutdown finish");
    }

    /**
     * 发送ErrorCode给js
     */
    public final void sendErrorReport(Exception exception) {
        // The report is posted as a script, so it runs after the message being handled now has
        // finished.
        String errMsg = exception.getMessage();
        // 避免onError死循环
        if (NotifyAppErrorHelper.isExceptionFromOnError(errMsg)) {
            Log.i(TAG, "Exception from onError()");
        } else {
            postScript(ErrorReportBuilder.build(errMsg, StatisticsUtils.getStackTrace(exception)));
        }
    }

    public void postScript(String script) {
        postScriptWithFilename(script, "");
    }

    public void postScriptWithFilename(String script, String filename) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FILENAME, filename);
        bundle.putString(KEY_SCRIPT, script);
        Message msg = Message.obtain(mJSHandler, MSG_EXECUTE_SCRIPT);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public void invokeCallback(Object obj) {
        // obj travels unconverted as msg.obj; executeCallback converts it on the JS thread.
        mJSHandler.obtainMessage(MSG_CALLBACK, obj).sendToTarget();
    }

    /**
     * Logs the stack trace, runs transferException, queues an error report, then passes the
     * exception to ConfigProvider.reportError. That last step happens only when the host's
     * HybridView has a web view, which is cast to ConfigError.
     */
    public void handleJsException(JavaScriptException e) {
        Log.e(EXCEPTION_LOG_TAG, StatisticsUtils.getStackTrace(e));
        transferException(e);
        sendErrorReport(e);
        // 上报js错误
        HybridView hybridView = mHybridManager.getHybridView();
        ConfigError webRootView = null;
        if (hybridView != null && hybridView.getWebView() != null) {
            webRootView = (ConfigError) hybridView.getWebView();
        } else {
            Log.e(TAG, "processV8Exception null, mHybridView = " + hybridView);
        }

        if (webRootView != null) {
            ConfigProvider.getInstance().reportError(webRootView, e);
        } else {
            Log.e(TAG, "processV8Exception mWebRootView is null");
        }
    }

    /**
     * Only logs, and only when app info and a current page exist but the page path is null. Any
     * exception raised by these checks is caught and logged here.
     */
    public final void transferException(Exception e) {
        try {
            if (mHybridManager != null && mHybridManager.getAppInfo() != null && mHybridManager.getCurrentPage() != null) {
                if (mHybridManager.getCurrentPage().getPagePath() == null) {
                    Log.e(TAG, "currentPage is null; transferException : " + e.getMessage());
                }
            }
        } catch (Exception e1) {
            Log.e(TAG, "transferException " + e1);
        }
    }

    /**
     * 在加载packageJs时需要发送JSMsg给js线程
     */
    public void loadSubpackage(String path) {
        // The path is stored under KEY_CURRENT_PATH, where executePackageJs reads it back on the
        // JS thread.
        Message msg = mJSHandler.obtainMessage();

        msg.what = MSG_EXECUTE_PACKAGE_JS;
        Bundle b = new Bundle();
        b.putString(KEY_CURRENT_PATH, path);
        msg.setData(b);

        mJSHandler.sendMessage(msg);
    }
}
