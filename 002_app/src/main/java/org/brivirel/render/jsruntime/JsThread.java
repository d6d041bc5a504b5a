/*
 * JsThread is an Android HandlerThread that owns one JavaScript engine and runs work on it through
 * a message handler bound to its own looper. The constructor starts the thread and queues messages
 * 1 and 4. createRuntime builds the engine, registers the native methods scripts can call, runs
 * the infrastructure script and its setup calls, and records the outcome in initState;
 * createApplication reads that state before loading the card bundle and moves it on. Page entry
 * points either queue render actions, call into the engine, or post work to the handler. pause and
 * resumeThread change the flags shared in stateLock, and handleJsException formats failures and
 * hands them to mainHandler, or keeps them in pendingThrowable when there is none.
 */
package org.brivirel.render.jsruntime;

import app.core.v100800.TimeoutTask;
import app.core.v100800.TimerCleanupTask;
import app.core.v100800.DebugConsoleListener;
import app.core.v100800.ResourceLoader;
import app.core.v100800.JsNativeBridge;
import app.core.v100800.JsFrameworkSource;
import app.core.v100800.VisibilityTask;
import app.core.v100800.ComponentRegistry;
import app.core.v100800.CardMonitor;
import app.core.v100800.JsMessageHandler;
import app.core.v100800.ExceptionFormatter;
import app.core.v100800.EngineEventListener;
import app.core.v100800.PageInfo;
import app.core.v100800.Inspector;
import app.core.v100800.ServiceRegistry;
import app.core.v100800.RuntimeConfig;
import app.core.v100800.TestEnvironment;
import app.core.v100800.AppContext;
import app.core.v100800.Logger2;
import app.core.v100800.KeyEventCallback;
import app.core.v100800.PageStateHelper;
import app.core.v100800.JsEngineHolder;
import app.core.v100800.ThreadIds;
import app.core.v100800.ThreadUtils;
import org.brivirel.render.Page;
import app.core.v100800.Profiler;
import app.core.v100800.DebugSession;
import app.core.v100800.BridgeMethod;
import app.core.v100800.NativeCallback;
import org.brivirel.model.AppInfo;
import app.core.v100800.AssetResource;
import app.core.v100800.PageManager;
import app.core.v100800.JsCallTask;
import app.core.v100800.ThreadState;
import app.core.v100800.HistoryBridge;
import app.core.v100800.RenderActionManager;
import app.core.v100800.RenderEvent;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.Keep;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.bridge.ExtensionManager;
import org.brivirel.bridge.HybridProvider;
import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.JSObject;
import org.brivirel.bridge.JavaCallback;
import org.brivirel.bridge.JavaScriptException;
import org.brivirel.bridge.JavaVoidCallback;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.render.RootView;

public class JsThread extends HandlerThread {
    public static final int DEFAULT_STATE = 0;

    @Keep private int __hashCode__ = hashCode();
    /**
     * Serves both as the monitor and as the holder of running, visible and resumeCount;
     * resumeThread calls notifyAll on it, so any code waiting for a resume must wait on this same
     * object.
     */
    public final ThreadState stateLock;
    /**
     * Lifecycle code with compare-and-set steps: -5 on construction, then 0 or -1 from
     * createRuntime, then 1 or -2 from createApplication. Each step only moves from the value the
     * step before it leaves, so a late or repeated call cannot overwrite a result.
     */
    public final AtomicInteger initState;
    public Context context;
    /**
     * Held weakly, so getRootView can return null once the view has been collected, and every
     * caller has to handle that case.
     */
    public WeakReference rootViewRef;
    public long lastActiveTime;
    public JsEngineHolder jsRuntime;
    public ExtensionManager extensionManager;

    public ExtensionManager getBridgeManager() {
        return extensionManager;
    }

    public JsBridgeTimer bridgeTimer;
    public Profiler profilerHolder;
    public PageManager pageManager;
    public AppInfo appInfo;
    public HistoryBridge historyManager;
    public RenderActionManager resourceManager;
    public String jsEngineVersion = "";
    public final JsMessageHandler messageHandler;
    public final int threadId;
    /**
     * Registered with the engine as the global "callKeyEvent" in createRuntime.
     */
    public final KeyEventCallback nativeCallbackHandler =
            new KeyEventCallback(24, this);
    public JsNativeBridge jsEventBridge;
    public Handler mainHandler;
    /**
     * Holds the raw throwable when a failure is reported before mainHandler is set; each later
     * report of this kind replaces it.
     */
    public Throwable pendingThrowable;
    public String runtimeSession;
    public String extraInfo;
    public Object extraData;
    // The JS function running and its "method.callback" name, set before a call so a failure report can tell them.
    public String currentFunction;
    public String currentCall;

    public JsThread(Context context) {
        // The second argument is the Android thread priority, where lower values are more
        // favourable.
        super("JsThread", -1);
        ThreadState state = new ThreadState(0);
        state.resumeCount = 0L;
        state.running = true;
        state.visible = true;
        this.stateLock = state;
        this.initState = new AtomicInteger(-5);
        this.lastActiveTime = SystemClock.uptimeMillis();
        // The thread has to be started before getLooper is called, because HandlerThread.getLooper
        // only returns the looper of a started thread, waiting until it is ready.
        start();
        this.context = context;
        this.threadId = ThreadIds.COUNTER.incrementAndGet();
        this.messageHandler = new JsMessageHandler(this, getLooper());
        this.resourceManager = new RenderActionManager();
        // Messages 1 and 4 are queued in this order and handled one at a time on this thread,
        // after the looper starts.
        this.messageHandler.obtainMessage(1).sendToTarget();
        boolean config = RuntimeConfig.INSTANCE.enabled;
        this.messageHandler.obtainMessage(4).sendToTarget();
    }

    @Override
    public final void run() {
        Log.d("JsThread", "commit id: 578c1d8");
        // Renames the thread with the fixed number and the thread id, so thread id 3 gives
        // "Js-100800-3", then runs the looper until it quits.
        setName("Js-" + 100800 + "-" + threadId);
        super.run();
    }

    /**
     * Runs setup in stages and reports success only through initState (0 or -1) and the fields it
     * fills in. When a stage fails, the failure goes to handleJsException and the next stages are
     * skipped.
     */
    public static void createRuntime(JsThread thread) {
        int state = 0;
        try {
            // An UnsatisfiedLinkError here means the native engine could not be loaded. The method
            // then marks the runtime as failed and returns before bridgeTimer, extensionManager
            // and the other bridges are created.
            thread.jsRuntime = new JsEngineHolder(thread);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            unsatisfiedLinkError.printStackTrace();
            thread.handleJsException(unsatisfiedLinkError, "createRuntime", null);
            thread.initState.compareAndSet(-5, -1);
            return;
        }
        JSEngine jsEngine = (JSEngine) thread.jsRuntime.engine;
        // The version is recorded before any script runs because getJsCacheDir uses it to name the
        // compiled-cache directory.
        thread.jsEngineVersion = jsEngine.getVersion();
        Log.d("JsThread", "JS engine version: " + thread.jsEngineVersion);
        jsEngine.setEventListener(new EngineEventListener(thread));
        RenderActionManager resourceManager = thread.resourceManager;
        JsNativeBridge bridge = new JsNativeBridge();
        bridge.enabled = true;
        bridge.jsThread = thread;
        bridge.renderActions = resourceManager;
        thread.jsEventBridge = bridge;
        // Each string is the global function name under which the script reaches the bridge
        // object.
        jsEngine.registerJavaMethod(
                new BridgeMethod(thread.jsEventBridge, 0), "readResource");
        // The same NativeCallback type is registered two ways: as a void callback for "callNative"
        // and, below, as a value-returning callback for "getFrameworkJscPath".
        jsEngine.registerJavaMethod((JavaVoidCallback) new NativeCallback(thread.jsEventBridge)::invoke, "callNative");
        jsEngine.registerJavaMethod(
                new BridgeMethod(thread.jsEventBridge, 1), "getPageElementViewId");
        jsEngine.registerJavaMethod((JavaCallback) new NativeCallback(thread.jsEventBridge), "getFrameworkJscPath");
        jsEngine.registerJavaMethod(
                new BridgeMethod(thread.jsEventBridge, 2),
                "cardPrepareFinish");
        ((JSEngine) thread.jsRuntime.engine).registerJavaMethod(thread.nativeCallbackHandler, "callKeyEvent");
        thread.bridgeTimer = new JsBridgeTimer(thread);
        // Expose the public instance methods of the timer class hierarchy below JSObject
        Class<?> klass = JsBridgeTimer.class;
        // Scans JsBridgeTimer and then each superclass until it reaches JSObject, whose own
        // methods are never scanned. The rest of the setup lives inside the branch that ends this
        // walk and returns from there, so it runs exactly once.
        while (true) {
            for (Method method : klass.getDeclaredMethods()) {
                int modifier = method.getModifiers();
                // Only public instance methods become callable from script; static and non-public
                // helpers stay hidden.
                if (Modifier.isPublic(modifier) && !Modifier.isStatic(modifier)) {
                    jsEngine.registerJavaMethod(thread.bridgeTimer, method);
                }
            }
            klass = klass.getSuperclass();
            if (klass == JSObject.class) {
                // Keyed by Thread.getId(), not by the threadId field, and exposed to script under
                // the "profiler" namespace.
                thread.profilerHolder = new Profiler(thread.getId());
                jsEngine.registerJavaMethod(
                        "profiler", thread.profilerHolder.isEnabledMethod, "isEnabled");
                jsEngine.registerJavaMethod(
                        "profiler", thread.profilerHolder.recordMethod, "record");
                jsEngine.registerJavaMethod(
                        "profiler", thread.profilerHolder.timeMethod, "time");
                jsEngine.registerJavaMethod(
                        "profiler", thread.profilerHolder.timeEndMethod, "timeEnd");
                jsEngine.registerJavaMethod(
                        "profiler",
                        thread.profilerHolder.saveMethod,
                        "saveProfilerData");
                Context context = thread.context;
                // The "testEnv" reloadUrl hook is only added when a context exists and the hybrid
                // provider reports local mode for it.
                if (context != null
                        && ((HybridProvider) ServiceRegistry.INSTANCE.getProvider("hybrid")).isLocalMode(context)) {
                    jsEngine.registerJavaMethod(
                            "testEnv", new TestEnvironment().reloadUrlMethod, "reloadUrl");
                }
                // Console and debugger setup failures are only printed, so a missing method does
                // not stop the runtime from starting. setupDebugger runs first so the listener is
                // attached before scripts can log.
                try {
                    JsBridgeConsole console = new JsBridgeConsole(1);
                    thread.setupDebugger(console);
                    jsEngine.registerJavaMethod(
                            "_console",
                            console,
                            JsBridgeConsole.class.getMethod(
                                    "_log", new Class[]{String[].class}));
                    jsEngine.registerJavaMethod(
                            "_console",
                            console,
                            JsBridgeConsole.class.getMethod(
                                    "pfRecord", new Class[]{String[].class}));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                thread.historyManager = new HistoryBridge(thread.context, thread.jsRuntime);
                jsEngine.registerJavaMethod(
                        "history",
                        thread.historyManager.backMethod,
                        "back");
                jsEngine.registerJavaMethod(
                        "history",
                        thread.historyManager.pushMethod,
                        "push");
                jsEngine.registerJavaMethod(
                        "history",
                        thread.historyManager.replaceMethod,
                        "replace");
                jsEngine.registerJavaMethod(
                        "history",
                        thread.historyManager.clearMethod,
                        "clear");
                // The infrastructure script is read with the root view's theme context when a view
                // is attached, and with the application context otherwise.
                RootView rootView = thread.getRootView();
                String source;
                if (rootView != null)
                    source = JsFrameworkSource.readInfrasJs(rootView.getThemeContext());
                else
                    source = JsFrameworkSource.readInfrasJs(AppContext.get());

                if (source != null) {
                    try {
                        // The path of infras.jsc inside the version-named cache directory is
                        // passed to the engine as the script's third argument.
                        File jsCacheDir = thread.getJsCacheDir(thread.context);
                        File cacheFile = new File(jsCacheDir, "infras.jsc");
                        ((JSEngine) thread.jsRuntime.engine).executeVoidScript(source, "infras.js", cacheFile.getAbsolutePath());
                    } catch (JavaScriptException exception) {
                        thread.handleJsException(exception, "createRuntime", null);
                        state = -1;
                    }
                    // initInfras only runs once infras.js has executed without error, and module
                    // and component registration only run after initInfras succeeds.
                    if (state == 0) {
                        JSEngine frameworkEngine = (JSEngine) thread.jsRuntime.engine;
                        try {
                            frameworkEngine.executeVoidFunction("initInfras", null);
                        } catch (JavaScriptException exception) {
                            thread.handleJsException(exception, "initInfras", null);
                            state = -1;
                        }
                        if (state == 0) {
                            thread.extensionManager = new ExtensionManager(thread, thread.context);
                            try {
                                thread.extensionManager.onRuntimeInit(jsEngine);
                            } catch (JavaScriptException exception) {
                                thread.handleJsException(exception, "registerModules", null);
                                state = -1;
                            }
                            // Components are still registered when module registration has failed;
                            // either failure leaves state at -1.
                            try {
                                ComponentRegistry.registerComponents(jsEngine);
                            } catch (JavaScriptException exception) {
                                thread.handleJsException(exception, "registerComponents", null);
                                state = -1;
                            }
                        }
                    }
                } else {
                    Logger2.error("JsThread", "failed to read js/infras.js");
                    thread.handleJsException(new JavaScriptException("js framework is null"), "createRuntime", null);
                    state = -1;
                }
                // Publishes 0 or -1 only if initState still holds -5 from construction.
                thread.initState.compareAndSet(-5, state);
                return;
            }
        }
    }

    public final void pause() {
        String hashCode;
        WeakReference rootView = rootViewRef;
        if (rootView == null) {
            hashCode = "0";
        } else {
            hashCode = Integer.toHexString(rootView.hashCode());
        }
        synchronized (stateLock) {
            stateLock.running = false;
        }
        // Message 11 is queued 5000 ms after pausing. resumeThread() removes it, so a resume within 5 s
        // keeps it from ever being handled.
        messageHandler.sendEmptyMessageDelayed(
                11,
                5000);
    }

    public final void resumeThread() {
        String hashCode;
        // Removing the delayed message before anything else keeps a quick resume from being
        // followed by the pause-timeout work.
        messageHandler.removeMessages(11);
        synchronized (stateLock) {
            boolean wasRunning = stateLock.running;
            stateLock.running = true;
            stateLock.visible = true;
            // resumeCount grows on every call, even when the thread was already running.
            stateLock.resumeCount++;
            // Waiters are only woken on a change from paused to running, so repeated resumes do
            // not wake them again.
            if (!wasRunning) {
                stateLock.notifyAll();
            }
        }
        WeakReference rootView = rootViewRef;
        if (rootView == null) {
            hashCode = "0";
        } else {
            hashCode = Integer.toHexString(rootView.hashCode());
        }
    }

    public final boolean isInactive() {
        // Read without taking stateLock, so the value may lag slightly behind a concurrent pause
        // or resume.
        return !stateLock.visible;
    }

    public final RootView getRootView() {
        if (rootViewRef == null) {
            return null;
        }
        Object rootView = rootViewRef.get();
        return (RootView) rootView;
    }

    /**
     * Does nothing when the runtime failed (-1). Otherwise it loads the card bundle once per
     * process into the static JsFrameworkSource.cardJs and hands it to the script's
     * createApplication.
     */
    public static void createApplication(JsThread thread) {
        if (thread.initState.get() != -1) {
            Context appContext = AppContext.get();
            String js;
            if (!TextUtils.isEmpty(JsFrameworkSource.cardJs)) {
                js = JsFrameworkSource.cardJs;
            } else {
                // Checks a second time under the class lock so that only one thread reads the
                // asset while others reuse the stored result.
                synchronized (JsFrameworkSource.class) {
                    if (!TextUtils.isEmpty(JsFrameworkSource.cardJs)) {
                        js = JsFrameworkSource.cardJs;
                    } else {
                        JsFrameworkSource.cardJs =
                                ResourceLoader.getInstance().read(new AssetResource(appContext, "app/card.js"));
                        // If the asset read returns nothing, a built-in fallback bundle is stored
                        // in its place, so later calls skip the read as well.
                        if (TextUtils.isEmpty(JsFrameworkSource.cardJs)) {
                            // Fall back to a minimal application bundle
                            JsFrameworkSource.cardJs = "!function(){if(\"undefined\"==typeof window)(function(e){var p={};function t(o){if(p[o]){return p[o].exports}var n=p[o]={exports:{},id:o,loaded:!1};return e[o].call(n.exports,n,n.exports,t),n.loaded=!0,n.exports};t.m=e,t.c=p,t.p=\"\",t(0)})({0:function(e,p,t){var o=t(142);$app_define$(\"@app-application/app\",[],function(e,p,t){o(t,p,e),p.__esModule&&p.default&&(t.exports=p.default)}),$app_bootstrap$(\"@app-application/app\",{packagerVersion:\"0.0.5\"})},142:function(e,p){e.exports=function(e,p,t){\"use strict\";Object.defineProperty(p,\"__esModule\",{value:!0}),p.default={}}}})}();";
                        }
                        js = JsFrameworkSource.cardJs;
                    }
                }
            }
            // An empty bundle moves initState from 0 to -2 and stops before any call into the
            // engine.
            if (TextUtils.isEmpty(js)) {
                thread.handleJsException(new JavaScriptException("card.js is empty"), "createApplication", null);
                thread.initState.compareAndSet(0, -2);
                return;
            }
            File jsCacheDir = thread.getJsCacheDir(thread.context);
            File file = new File(jsCacheDir, "card.jsc");
            String absolutePath = file.getAbsolutePath();
            JSEngine jsEngine = (JSEngine) thread.jsRuntime.engine;
            Log.d("JsThread", "execute: locateDsl");
            try {
                // A failing locateDsl is reported but is not fatal; createApplication still runs
                // afterwards.
                jsEngine.executeVoidFunction("locateDsl", null);
            } catch (JavaScriptException exception) {
                Log.e("JsThread", "locateDsl fail");
                thread.handleJsException(exception, "locateDsl", null);
            }
            Log.d("JsThread", "createApplication: " + thread.threadId + ", js.isEmpty " + TextUtils.isEmpty(js) + ", jscPath: " + absolutePath);
            // Arguments are [threadId, bundle source, card.jsc path]; the path is only pushed when
            // it is non-empty, so the script may receive two elements.
            JSArray jsArray = new JSArray();
            try {
                jsArray.push(thread.threadId);
                jsArray.push(js);
                if (!TextUtils.isEmpty(absolutePath)) {
                    jsArray.push(absolutePath);
                }
                jsEngine.executeVoidFunction("createApplication", jsArray);
                // Success only moves 0 to 1, so a runtime that never reached 0 keeps its own
                // value.
                thread.initState.compareAndSet(0, 1);
            } catch (JavaScriptException exception) {
                thread.handleJsException(exception, "createApplication", jsArray.toString());
                thread.initState.compareAndSet(0, -2);
            }
        }
    }

    /**
     * Does not call the engine directly; it queues a type 8 "preCreateBody" render event under the
     * page id in resourceManager.
     */
    public final void preCreateBody(Page page) {
        RenderEvent renderEvent = new RenderEvent();
        renderEvent.type = 8;
        renderEvent.name = "preCreateBody";
        int i = page.pageId;
        renderEvent.pageId = i;
        resourceManager.addAction(i, renderEvent);
    }

    /**
     * Tears a page down in three steps: the script's destroyPage([pageId]), cancellation of that
     * page's timers, and removal of its pending render actions. A failing script call is reported,
     * and cleanup continues.
     */
    public final void destroyPage(Page page) {
        JSEngine jsEngine = (JSEngine) jsRuntime.engine;
        JSArray jsArray = new JSArray();
        jsArray.push(page.pageId);
        try {
            jsEngine.executeVoidFunction("destroyPage", jsArray);
        } catch (JavaScriptException exception) {
            handleJsException(exception, "destroyPage", jsArray.toString());
        }
        JsBridgeTimer bridgeTimer = this.bridgeTimer;
        int pageId = page.pageId;
        Handler handler = bridgeTimer.thread.messageHandler;
        SparseArray sparseArray = bridgeTimer.timeoutCallbacks;
        // Iterates from the end so removing an entry cannot move entries that have not been
        // visited yet. Each matching task is also removed from the handler so it never fires.
        for (int i = sparseArray.size() - 1; i >= 0; i--) {
            int keyAt = sparseArray.keyAt(i);
            TimeoutTask entry = (TimeoutTask) sparseArray.get(keyAt);
            if (entry.pageId == pageId) {
                if (handler != null) {
                    handler.removeCallbacks(entry);
                }
                sparseArray.remove(keyAt);
            }
        }
        bridgeTimer.hashCode();
        sparseArray.size();
        TimerCleanupTask cleanupTask = new TimerCleanupTask(bridgeTimer, pageId, 1);
        // When isBackgroundThread reports false, the cleanup task goes to the background executor;
        // otherwise it runs inline on the current thread.
        if (!ThreadUtils.isBackgroundThread()) {
            int threadCount = Executors.CPU_COUNT;
            Executors.background().execute(cleanupTask);
        } else {
            cleanupTask.run();
        }
        RenderActionManager resourceManager = this.resourceManager;
        int removedPageId = page.pageId;
        // Locks the same map that addAction fills, so the removal cannot interleave with an action
        // being queued.
        synchronized (resourceManager.pendingActions) {
            resourceManager.pendingActions.remove(removedPageId);
        }
    }

    /** Destroys the page on this thread (destroyPage, posted to its message handler). */
    public final void postDestroyPage(Page page) {
        messageHandler.post(() -> destroyPage(page));
    }

    /**
     * Changes page state only through compareAndSetState, so a show goes from 2 to 3 and a hide
     * from 3 to 2. Duplicate show or hide calls fail the check and post nothing. Nothing happens
     * at all when the root view is gone or page is null.
     */
    public final void onPageVisibilityChanged(Page page, boolean visible) {
        System.currentTimeMillis();
        RootView rootView = getRootView();
        if (rootView != null && page != null) {
            Handler handler = messageHandler;
            int pageId = page.pageId;
            // A show needs all three: visible true, page state 2, and a thread not marked
            // inactive. Otherwise control falls to the hide check, which fails for visible true.
            if (visible && page.state.get() == 2 && !isInactive()) {
                // A restored page gets its saved state back instead of a show event, and its state
                // is left unchanged.
                if (page.restored) {
                    PageStateHelper.restorePageState(pageManager, page.restoreData);
                } else {
                    if (page.compareAndSetState(2, 3)) {
                        int w = page.showThrottleSeconds;
                        long lastShowTime = page.lastShowTime;
                        // Throttling is off when showThrottleSeconds or lastShowTime is negative.
                        // With a throttle of 3 and a last show at 10,000 ms uptime, a call at
                        // 12,500 ms is 2,500 ms later, not above 3,000, so it is intercepted. The
                        // long cast keeps w * 1000 from overflowing an int.
                        if (w < 0 || lastShowTime < 0L || SystemClock.uptimeMillis() - lastShowTime > ((long) w) * 1000) {
                            handler.post(new VisibilityTask(pageId, this, true));
                            page.lastShowTime = SystemClock.uptimeMillis();
                            page.getName();
                        } else {
                            Logger2.d("JsThread", "onShow page intercepted: " + page.getName());
                        }
                        // Extension dispatch and monitoring still run when the show event itself
                        // was throttled.
                        ExtensionManager extensionManager = this.extensionManager;
                        if (extensionManager != null) {
                            extensionManager.dispatchVisibility(true);
                        }
                        // Copies the "runtime.session" system property into runtimeSession
                        // whenever it has changed since the last show.
                        String property = System.getProperty("runtime.session");
                        if (!TextUtils.equals(property, this.runtimeSession)) {
                            System.currentTimeMillis();
                            this.runtimeSession = property;
                        }
                        CardMonitor cardMonitor = CardMonitor.forView(rootView);
                        HashMap params = new HashMap();
                        params.put("js_tid", String.valueOf(cardMonitor.jsTid));
                        cardMonitor.log(cardMonitor.buildMessage("onShow", params, cardMonitor.enabled));
                        rootView.getPluginStatisticsManager().recordPluginViewStart(appInfo.getPackage(), page.getPath());
                        return;
                    }
                    page.toString();
                    isInactive();
                }
            } else if (!visible && page.compareAndSetState(3, 2)) {
                // A hide is posted as a VisibilityTask and is never throttled; extensions,
                // monitoring and statistics are told in the same order as for a show.
                handler.post(new VisibilityTask(pageId, this, false));
                page.getName();
                ExtensionManager extensionManager2 = this.extensionManager;
                if (extensionManager2 != null) {
                    extensionManager2.dispatchVisibility(false);
                }
                CardMonitor cardMonitor = CardMonitor.forView(rootView);
                HashMap params = new HashMap();
                params.put("js_tid", String.valueOf(cardMonitor.jsTid));
                cardMonitor.log(cardMonitor.buildMessage("onHide", params,
                        cardMonitor.enabled));
                rootView.getPluginStatisticsManager().recordPluginViewEnd(appInfo.getPackage(), page.getPath());
            } else {
                page.toString();
                isInactive();
            }
        }
    }

    public final void postJsTask(String name, String extra, Object... args) {
        // The call runs later on this thread, in queue order with the other messages and tasks.
        JsCallTask task = new JsCallTask(this, args, name, extra);
        messageHandler.post(task);
    }

    public final void postJsMessage(String funcName, Object... args) {
        Pair pair = new Pair<>(funcName, args);
        // Sent as message 16, with the function name and its arguments together in a Pair as the
        // message object.
        messageHandler.obtainMessage(16, pair).sendToTarget();
    }

    public final File getJsCacheDir(Context context) {
        // Caches live in a subdirectory named after the engine version, so a version v writes to
        // <cache>/v/card.jsc, and files from another version are not picked up.
        File file = new File(context.getCacheDir(), this.jsEngineVersion);
        FileUtils.mkdirs(file);
        return file;
    }

    public final void setupDebugger(JsBridgeConsole jsBridgeConsole) {
        // Without a current debug session, only an error is logged; the console gets no listener
        // and the inspector is not told about the engine.
        if (DebugSession.current == null) {
            Logger2.error("JsThread", "not v8engine or not from debugger");
            return;
        }

        Inspector inspector = Inspector.getInstance();
        inspector.onJsContextCreated((JSEngine) jsRuntime.engine);
        jsBridgeConsole.setListener(new DebugConsoleListener(28, this));
    }

    /**
     * Wraps the failure, logs its stack trace to the inspector console, and marks critical
     * failures in preferences. The wrapper is then sent to mainHandler as message 2, with arg1 set
     * to the critical flag.
     */
    public final void handleJsException(Throwable throwable, String action, String params) {
        Exception wrapped;
        if (throwable instanceof JavaScriptException) {
            wrapped = new V8ScriptExceptionWrap((JavaScriptException) throwable);
        } else {
            wrapped = new ExceptionWrap(throwable, action, params);
        }
        // Failures while setting up the runtime are reported as critical
        int critical;
        // A null or empty action is never critical.
        if (TextUtils.isEmpty(action)) {
            critical = 0;
        } else if (action.equals("createRuntime") || action.equals("attachApp") || action.equals("initInfras") || action.equals("registerModules") || action.equals("registerComponents")) {
            critical = 1;
        } else {
            critical = 0;
        }
        String stackTraceToString = ExceptionFormatter.stackTraceToString(wrapped);
        Inspector inspector = Inspector.getInstance();
        inspector.onConsoleMessage(5, stackTraceToString);
        Log.d("JsThread", "processV8Exception mMainHandler = " + this.mainHandler, throwable);
        if (critical == 1) {
            // Stores jsc_status = 1 in the "brivirel_settings" preferences; apply() writes to disk
            // asynchronously.
            AppContext.get().getSharedPreferences("brivirel_settings", Context.MODE_PRIVATE).edit().putInt("jsc_status", 1).apply();
        }
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.obtainMessage(2, critical, 0, wrapped).sendToTarget();
        } else {
            // Without a main handler, the raw throwable is kept instead of the wrapper, and the
            // critical flag is not stored with it.
            this.pendingThrowable = throwable;
        }
    }
}
