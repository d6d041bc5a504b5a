/*
 * Loads a card into a root view off the main thread and reports the outcome back on it.
 * doInBackground resolves the app info, rejects apps needing a newer platform, builds a fresh page
 * manager, refreshes the shared AppCache, then reuses or creates a frontend (a JsThread-backed
 * context, or a JSON frontend for "lite" cards) and binds bridge actions, returning a LoadResult.
 * onPostExecute turns that result into an error report or, on success, applies the view
 * background. The view is held only weakly, and doInBackground, onPostExecute and reportError each
 * re-read it and return early once it is gone.
 */
package org.brivirel.render;

import app.core.v100800.AppCache;
import app.core.v100800.AppCacheEntry;
import org.brivirel.runtime.HapEngine;
import app.core.v100800.BackgroundTask;
import app.core.v100800.BridgeActions;
import app.core.v100800.EngineManager;
import app.core.v100800.HandlerThreadCompat;
import app.core.v100800.JsCardContext;
import app.core.v100800.JsThreadPool;
import app.core.v100800.JsThreadPoolHolder;
import app.core.v100800.Logger2;
import app.core.v100800.PageManager;
import app.core.shared.v100800.ResultCallback;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.instant.colorist.UxColorist;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.model.AppInfo;
import org.brivirel.model.CardInfo;
import org.brivirel.render.jsruntime.JsThread;
import org.brivirel.render.lite.JsonCardFrontend;

public final class LoadTask extends BackgroundTask {
    /**
     * Weak so a pending load does not keep a discarded view alive; once cleared, the background
     * step returns APP_DESTROYED and the later steps only log.
     */
    public final WeakReference viewRef;
    public final HybridRequest.HapRequest request;

    public LoadTask(RootView rootView, HybridRequest.HapRequest hapRequest) {
        this.viewRef = new WeakReference(rootView);
        this.request = hapRequest;
    }

    /**
     * Runs the load steps in order, and each early return gives a LoadResult that onPostExecute
     * maps to an error code. The view's appInfo is assigned before the null check, so a failed
     * lookup leaves it null on the view.
     */
    @Override
    public final Object doInBackground() {
        System.currentTimeMillis();

        RootView rootView = (RootView) this.viewRef.get();
        if (rootView == null) {
            return RootView.LoadResult.APP_DESTROYED;
        }

        AppInfo appInfo =
                HapEngine.getInstance(request.getPackage()).getApplicationContext().getAppInfo();
        rootView.appInfo = appInfo;
        if (appInfo == null) {
            return RootView.LoadResult.APP_INFO_NULL;
        }

        // Only a minimum version above 1215 is rejected: 1216 gives INCOMPATIBLE_APP, while 1215
        // passes.
        if (appInfo.getMinPlatformVersion() > 1215) {
            return RootView.LoadResult.INCOMPATIBLE_APP;
        }
        // Every load builds a new page manager and replaces the view's previous one; its page list
        // is wrapped so that concurrent access is serialized.
        PageManager pageManager = new PageManager();
        pageManager.pages = Collections.synchronizedList(new ArrayList<>());
        pageManager.viewRef = new WeakReference(rootView);
        pageManager.rootViewRef = new WeakReference(rootView);
        pageManager.appInfo = appInfo;
        pageManager.handlerThread = new HandlerThreadCompat(pageManager);
        ResultCallback resultCallback = new ResultCallback();
        resultCallback.rootView = rootView;
        pageManager.listener = resultCallback;
        rootView.pageManager = pageManager;
        pageManager.cardSession = rootView.getCardSession();

        AppInfo tmpAppInfo = rootView.appInfo;
        String packageName = tmpAppInfo.getPackage();
        String appName = tmpAppInfo.getName();
        // A missing or empty name is stored as "Unknown", so the cache tracking below never
        // records an empty name.
        if (appName == null || appName.isEmpty()) {
            appName = "Unknown";
        }
        // A different package or app name invalidates the cached values
        if (!TextUtils.equals(AppCache.currentPackage, packageName)) {
            AppCache.currentPackage = packageName;
            AppCache.cachedValue = null;
            AppCache.cachedExtra = null;
        }
        // The package and the name are checked separately, so a change in either one clears
        // cachedValue and cachedExtra, even when the other stays the same.
        if (!TextUtils.equals(AppCache.currentName, appName)) {
            AppCache.currentName = appName;
            AppCache.cachedValue = null;
            AppCache.cachedExtra = null;
        }
        ConcurrentHashMap entries = AppCache.entries;
        AppCacheEntry entry = (AppCacheEntry) entries.get(packageName);
        // An existing entry whose stored name matches is kept as it is; a missing entry, or one
        // with a different name, is replaced.
        if (entry == null || !TextUtils.equals(entry.name, appName)) {
            AppCacheEntry newEntry = new AppCacheEntry();
            newEntry.packageName = packageName;
            newEntry.name = appName;
            entries.put(packageName, newEntry);
        }

        EngineManager engineManager = EngineManager.getInstance();
        int versionCode = rootView.appInfo.getVersionCode();
        engineManager.prepare();

        // The card found for the page path is only required when the view has no frontend yet.
        CardInfo aCardInfo =
                rootView.appInfo.getRouterInfo().findCardByPath(rootView.request.getPagePath());

        // An existing frontend is reused unchanged; only a first load creates one, and any card
        // type other than "lite" gets a JS context.
        if (rootView.frontend == null) {
            if (aCardInfo == null) {
                return RootView.LoadResult.PAGE_NOT_FOUND;
            }

            if (!"lite".equals(aCardInfo.getType())) {
                Context context = rootView.getThemeContext();
                JsCardContext jsCardContext = new JsCardContext();
                jsCardContext.context = context;
                jsCardContext.rootView = rootView;
                AppInfo cardAppInfo = jsCardContext.appInfo = rootView.appInfo;
                JsThreadPool jsThreadPool = JsThreadPoolHolder.pool;
                // The pool is used under its lock so two loads cannot take the same cached thread;
                // the first cached thread is removed, and a new one is built only when the pool is
                // empty.
                synchronized (jsThreadPool.lock) {
                    if (jsThreadPool.jsThreads.size() > 0) {
                        // Reuse a prepared JsThread when one is available
                        Log.d("JsThreadFactory", "create JsThread from cache");
                        jsCardContext.jsThread = (JsThread) jsThreadPool.jsThreads.remove(0);
                    } else {
                        Context applicationContext = null;

                        // A new thread prefers the application context and falls back to the
                        // themed context when getApplicationContext throws or returns null.
                        try {
                            applicationContext = context.getApplicationContext();
                        } catch (Exception e) {
                        }

                        if (applicationContext != null) {
                            jsCardContext.jsThread = new JsThread(applicationContext);
                        } else {
                            jsCardContext.jsThread = new JsThread(context);
                        }
                    }
                }

                JsThread jsThread = jsCardContext.jsThread;
                HandlerThreadCompat handler = rootView.mainHandler;
                PageManager pm = rootView.getPageManager();

                jsThread.mainHandler = handler;
                jsThread.appInfo = cardAppInfo;
                jsThread.rootViewRef = new WeakReference(rootView);
                jsThread.pageManager = pm;
                // Message code 2 is sent only after the handler, app info, view reference and page
                // manager have been set on the thread, so the handler finds them in place.
                Message.obtain(jsThread.messageHandler, 2).sendToTarget();

                rootView.frontend = jsCardContext;
            } else {
                rootView.frontend = new JsonCardFrontend(aCardInfo, rootView);
            }
        }

        // A view destroyed while locale resources were reloading has its new or reused frontend
        // shut down before APP_DESTROYED is returned.
        rootView.reloadLocaleResources(request.getPagePath());
        if (rootView.isDestroyed()) {
            Log.w("RootView", "destroy before LoadTask, shutdown JsThread");
            rootView.frontend.shutdown();
            return RootView.LoadResult.APP_DESTROYED;
        }
        // Any exception from the force-inspiration setup or from binding bridge actions ends the
        // load as PAGE_NOT_FOUND; binding is skipped when the view has no page manager.
        try {
            UxColorist.setGlobalForceInspiration(rootView.hashCode(), aCardInfo.isForceInspiration());
            PageManager pm = rootView.pageManager;
            if (pm != null) {
                BridgeActions.bind(pm, request);
            }

        } catch (Exception e) {
            return RootView.LoadResult.PAGE_NOT_FOUND;
        }

        System.currentTimeMillis();
        return RootView.LoadResult.SUCCESS;
    }

    /**
     * A view that is gone only gets a log line, and a destroyed view has its frontend shut down
     * and reports 1000. Otherwise a missing page gives 1005, null app info 1003, an incompatible
     * app 1006 and an unready inspector 1007. Any other failure, for example APP_DESTROYED, gives
     * 1000 with the result's string form.
     */
    @Override
    public final void onPostExecute(Object result) {
        RootView.LoadResult loadResult = (RootView.LoadResult) result;
        RootView rootView = (RootView) this.viewRef.get();
        if (rootView == null) {
            Log.w("RootView", "onPostExecute view is null and result:" + loadResult.name());
            return;
        }

        if (rootView.isDestroyed()) {
            if (rootView.frontend != null) {
                rootView.frontend.shutdown();
            }
            reportError(1000, "RootView has destroy");
            return;
        }

        switch (loadResult) {
            case PAGE_NOT_FOUND:
                reportError(1005, "Page not found");
                break;
            case APP_INFO_NULL:
                reportError(1003, "Package resource not found");
                break;
            case INCOMPATIBLE_APP:
                reportError(1006, "App is incompatible with platform");
                break;
            case INSPECTOR_UNREADY:
                reportError(1007, "Inspector is not ready");
                break;
            case SUCCESS:
                // On success the background is applied only when the view is attached to a window,
                // passing the view's current force-inspiration state.
                if (rootView.isAttachedToWindow()) {
                    Log.d("RootView", "pushPage : apply foreground and background");

                    UxColorist.isGlobalForceInspiration(rootView);
                    UxColorist.setUxBackground(rootView, false, 1.0F,
                            UxColorist.isGlobalForceInspiration(rootView));
                }
                break;
            default:
                reportError(1000, loadResult.toString());
        }
    }

    /**
     * Forwards to the view's notifyError; once the view has been collected, the error is dropped
     * with a debug log.
     */
    public final void reportError(int what, String obj) {
        RootView rootView = (RootView) this.viewRef.get();
        if (rootView == null) {
            Logger2.debug("RootView", "rootView is null!");
        } else {
            rootView.notifyError(what, obj);
        }
    }
}
