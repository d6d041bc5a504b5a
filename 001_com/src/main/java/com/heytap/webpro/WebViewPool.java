/*
 * Keeps a process-wide pool of prebuilt WebViews so a page can get a view without waiting for
 * WebView construction. WebViewPoolBuilder.apply copies its settings into the singleton, then
 * schedules a warm-up that builds one WebView on the main thread. obtainWebView takes the oldest
 * cached view that is still live, rebinds its MutableContextWrapper to the caller's context and
 * resumes timers; if none is left, it builds a new view. recycleWebView strips listeners, loads a
 * blank page, pauses the view and points its context back at the application, then caches or
 * destroys it according to the cache policy. Cached entries are soft references, so the garbage
 * collector may clear them.
 */
package com.heytap.webpro;

import app.core.AppContextHolder;
import app.core.Logger2;

import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.heytap.webpro.core.CheckWebView;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class WebViewPool {

    public static final String TAG = "WebViewPool";

    public static final String BLANK_URL = "about:blank";
    /**
     * FIFO queue: obtainWebView polls from the head, while preloadWebView and recycleWebView
     * append at the tail; any entry's get() may return null once the collector has cleared it.
     */
    public final Queue<Reference<WebView>> cachedViews = new LinkedList<>();

    /**
     * Only the NORMAL branch of recycleWebView consults this bound; AGGRESSIVE recycling and
     * preloadWebView ignore it.
     */
    public int poolSize = 1;
    /**
     * Stays NORMAL until a builder is applied, whereas a builder left unchanged supplies
     * AGGRESSIVE.
     */
    @CachePolicy
    public int cachePolicy = CachePolicy.NORMAL;
    /**
     * Null until initFromBuilder runs; preloadWebView and recycleWebView then fall back to the
     * context from AppContextHolder.
     */
    public Application application;
    /**
     * Optional; when null, createWebView builds a CheckWebView instead.
     */
    public WebViewFactory factory;

    /**
     * INSTANCE is created once, on the first getInstance call, because class initialization runs
     * only once and is thread safe.
     */
    public static final class InstanceHolder {
        public static final WebViewPool INSTANCE = new WebViewPool();

        private InstanceHolder() {
        }

        public static WebViewPool getInstance() {
            return INSTANCE;
        }
    }

    public static WebViewPool getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Preloads a WebView the next time the main looper becomes idle.
     */
    @UiThread
    public final void scheduleWarmUp() {
        // preloadWebView always returns false, which removes this handler after one run, so each
        // schedule builds at most one view.
        MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                return preloadWebView();
            }
        };

        // Looper.getQueue exists from API 23, so any thread can register an idle handler on the
        // main queue directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().getQueue().addIdleHandler(idleHandler);
            return;
        }

        // Before API 23 only the current thread's queue is reachable, so off the main thread the
        // preload is posted as an ordinary message and runs on a later main-loop turn rather than
        // at idle.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Looper.myQueue().addIdleHandler(idleHandler);
        } else {
            new Handler(Looper.getMainLooper())
                    .post(idleHandler::queueIdle);
        }
    }

    @UiThread
    public final void initFromBuilder(WebViewPoolBuilder builder) {
        this.application = WebViewPoolBuilder.getApplication(builder);
        this.poolSize = WebViewPoolBuilder.getPoolSize(builder);
        this.cachePolicy = WebViewPoolBuilder.getCachePolicy(builder);
        this.factory = WebViewPoolBuilder.getFactory(builder);
        // Scheduled after every setting is copied, so the warm-up uses the configured application
        // and factory.
        scheduleWarmUp();
    }

    public final boolean preloadWebView() {
        long start = System.currentTimeMillis();
        // No caller context exists at preload time, so the view starts on the application context
        // and obtainWebView swaps it later.
        Context iterator = this.application == null ? AppContextHolder.getInstance().getContext() : this.application;
        WebView webView = createWebView(iterator);
        long end = System.currentTimeMillis();
        Logger2.debug(TAG, "init webView" + " deltaTime=" + (end - start));
        // poolSize is not consulted here, so each completed warm-up adds one entry regardless of
        // queue length.
        cachedViews.add(new SoftReference<>(webView));
        return false;
    }

    public final WebView createWebView(Context iterator) {
        // The wrapper lets obtainWebView and recycleWebView change the view's base context later
        // without rebuilding the view; factories receive this wrapper, not the raw context.
        MutableContextWrapper mutableContext = new MutableContextWrapper(iterator);
        if (factory == null) {
            return new CheckWebView(mutableContext);
        }
        return factory.create(mutableContext);
    }

    @UiThread
    public WebView obtainWebView(Context context) {
        long start = System.currentTimeMillis();
        WebView webView = null;
        try {
            Reference<WebView> cachedView = null;

            // Discards cleared or null entries one by one until a live view is found or the queue
            // is empty.
            while (cachedView == null && !cachedViews.isEmpty()) {
                cachedView = cachedViews.poll();
                // the soft reference was cleared, e.g. under memory pressure
                if (cachedView != null && cachedView.get() == null) {
                    cachedView = null;
                    continue;
                }

                if (cachedView == null) {
                    continue;
                }

                webView = cachedView.get();
                if (webView == null) {
                    //build again
                    return webView = createWebView(context);
                } else {
                    ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
                    //关键的几步：1. 清理历史记录 2. 重置resume状态
                    webView.clearHistory();
                    // Reverses the pauseTimers call in recycleWebView; WebView timers are
                    // process-wide, so this resumes timers for every WebView.
                    webView.resumeTimers();
                    return webView;
                }
            }

            // The queue was empty or every reference had been cleared, so a new view is built on
            // the caller's context.
            return webView = createWebView(context);
        } finally {
            // Runs on every return path, so under AGGRESSIVE each obtain schedules a replacement
            // preload for the view just taken.
            if (cachePolicy == CachePolicy.AGGRESSIVE) {
                scheduleWarmUp();
            }
            long end = System.currentTimeMillis();
            Logger2.debug(TAG, "getCacheWebView" + " deltaTime=" + (end - start));
        }
    }

    @UiThread
    public void recycleWebView(WebView webView) {
        long start = System.currentTimeMillis();
        //1. set all listeners to null
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        //2. stop loading
        webView.stopLoading();
        //3. remove history
        webView.clearHistory();
        //4. 置空
        webView.loadUrl(BLANK_URL);
        //5. pause all timers
        webView.pauseTimers();

        // A view can have only one parent, so it must be detached before another layout can reuse
        // it.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        // Views not built by createWebView have no wrapper whose context can be rebound, so they
        // are destroyed rather than cached.
        if (!(webView.getContext() instanceof MutableContextWrapper)) {
            webView.destroy();
            return;
        }

        //remove base context
        MutableContextWrapper webViewContext = (MutableContextWrapper) webView.getContext();
        // Rebinding to the application context leaves the cached view with no reference to the
        // caller's context.
        if (application == null) {
            webViewContext.setBaseContext(AppContextHolder.getInstance().getContext());
        } else {
            webViewContext.setBaseContext(application);
        }

        switch (cachePolicy) {
            // -1 is CONSERVATIVE: the view is destroyed and nothing is cached.
            case -1:
                webView.destroy();
                break;
            // 1 is AGGRESSIVE: every live cached view is destroyed, and the queue ends up holding
            // only this view; for example, two preloaded views plus one recycled view leaves one.
            case 1:
                Iterator<Reference<WebView>> iterator = cachedViews.iterator();
                while (iterator.hasNext()) {
                    Reference<WebView> ref = iterator.next();
                    if (ref != null) {
                        WebView cached = ref.get();
                        if (cached != null) {
                            cached.removeAllViews();
                            cached.destroy();
                            ref.clear();
                        }
                    }
                }
                cachedViews.clear();
                cachedViews.add(new SoftReference<>(webView));
                break;
            default:
                // NORMAL and any other value: with poolSize 1 and one cached view, 1 < 1 fails and
                // the incoming view is destroyed; with an empty queue, the view is cached.
                if (cachedViews.size() < poolSize) {
                    cachedViews.add(new SoftReference<>(webView));
                } else {
                    webView.destroy();
                }
        }

        long end = System.currentTimeMillis();
        Logger2.info(TAG, "recycleWebView" + " deltaTime=" + (end - start));
    }

    public static WebViewPoolBuilder builder(@NonNull Application application) {
        return new WebViewPoolBuilder(application);
    }

    public static class WebViewPoolBuilder {

        public final Application application;
        /**
         * The annotation only hints at the range; setPoolSize stores any value, and 0 makes NORMAL
         * recycling destroy every view.
         */
        @IntRange(from = 1)
        public int poolSize = 1;
        @CachePolicy
        public int cachePolicy = CachePolicy.AGGRESSIVE;
        public WebViewFactory factory;

        public static Application getApplication(WebViewPoolBuilder builder) {
            return builder.application;
        }

        public static int getPoolSize(WebViewPoolBuilder builder) {
            return builder.poolSize;
        }

        public static int getCachePolicy(WebViewPoolBuilder builder) {
            return builder.cachePolicy;
        }

        public static WebViewFactory getFactory(WebViewPoolBuilder builder) {
            return builder.factory;
        }

        public WebViewPoolBuilder(@NonNull Application application) {
            this.application = application;
        }

        public void apply() {
            applyBuilder(getInstance(), this);
        }

        public WebViewPoolBuilder setPoolSize(@IntRange(from = 1) int poolSize) {
            this.poolSize = poolSize;
            return this;
        }

        public WebViewPoolBuilder setCachePolicy(@CachePolicy int cachePolicy) {
            this.cachePolicy = cachePolicy;
            return this;
        }

        public WebViewPoolBuilder setFactory(WebViewFactory webViewFactory) {
            this.factory = webViewFactory;
            return this;
        }

    }

    public static void applyBuilder(WebViewPool controller, WebViewPoolBuilder builder) {
        controller.initFromBuilder(builder);
    }


    public interface WebViewFactory {

        /**
         * obtainWebView returns this result directly, so the method must not return null.
         */
        @NonNull
        WebView create(MutableContextWrapper context);
    }

    /**
     * recycleWebView's switch matches the raw values -1 and 1, so changing these constants also
     * means changing that switch.
     */
    @IntDef({CachePolicy.CONSERVATIVE, CachePolicy.NORMAL, CachePolicy.AGGRESSIVE})
    public @interface CachePolicy {
        int CONSERVATIVE = -1;
        int NORMAL = 0;
        int AGGRESSIVE = 1;
    }
}
