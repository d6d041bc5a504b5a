/*
 * Keeps web views ready for hybrid pages and builds page containers from them.
 * scheduleCacheCreation acts only on its first call: after 2000 ms on the main thread it adds
 * CacheIdleHandler to the main queue. The next time that queue goes idle, the handler preloads the
 * WebViewPool and turns on web content debugging when ConfigProvider.enabled is set. It then loads
 * the package's rpk config on a new single-thread executor. createPage takes a web view from the
 * same pool and wraps it in a WebViewContainer tagged with getPackageName(). destroy drops pending
 * posts and unregisters the idle handler.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;
import android.webkit.WebView;

import org.brivirel.common.executors.Executors;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.webviewapp.app.QaWebView;

public class DownloadStats {
    public static String TAG = "WebViewContainerCacheManager";
    public CacheIdleHandler idleHandler = new CacheIdleHandler();
    public Handler mainHandler;
    /**
     * Starts true, and the first scheduleCacheCreation sets it false. Nothing here sets it back,
     * so every later call returns early, even after destroy.
     */
    public boolean scheduled = true;
    public HybridHost container;
    public String previewPkg;

    public class CacheIdleHandler implements MessageQueue.IdleHandler {

        @Override
        public boolean queueIdle() {
            WebViewPool pool = WebViewPool.getInstance();
            pool.preload(org.brivirel.runtime.Runtime.getInstance().getContext());
            enableWebDebugging();
            fetchRpkConfig();
            // returning false removes this handler after a single run
            return false;
        }
    }

    public DownloadStats(HybridHost container, String previewPkg) {
        Log.d(TAG, "create cache manager with previewPkg " + previewPkg);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.container = container;
        this.previewPkg = previewPkg;
    }

    /**
     * A web kernel APK was downloaded: the pooled web view, made before it came, is dropped on the
     * main thread so the next page gets a new one (chosen here).
     */
    public static void onWebApkDownloaded() {
        Executors.ui().execute(() -> WebViewPool.getInstance().destroyFirst());
    }

    public static void enableWebDebugging() {
        if (ConfigProvider.enabled) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public WebViewContainer createPage() {
        WebViewContainer WebViewContainer = null;
        WebViewContainer = createWebViewPage(container, getPackageName());
        return WebViewContainer;
    }

    public final WebViewContainer createWebViewPage(HybridHost container, String pkg) {
        WebViewContainer WebViewContainer;
        final QaWebView webView;
        WebViewPool pool = WebViewPool.getInstance();
        webView = pool.obtain(org.brivirel.runtime.Runtime.getInstance().getContext());
        new StringBuilder().append("createOne isUsingTBLWebView: ").append(webView.b());
        WebViewContainer = new WebViewContainer(container, webView);
        WebViewContainer.setPackageName(pkg);
        return WebViewContainer;
    }


    public void destroy() {
        Log.i(TAG, "destroy");
        mainHandler.removeCallbacksAndMessages(null);
        // Looper.myQueue() returns the calling thread's queue, so the removal is posted to run on
        // the main thread, where the handler was added.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().removeIdleHandler(idleHandler);
            }
        });
    }



    public final String getPackageName() {
        // A preview package, when one is given, takes precedence over the host app's own package.
        return previewPkg == null ? container.getAppInfo().getPackage() : previewPkg;
    }

    public final void fetchRpkConfig() {
        Executors.createSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RpkConfigProvider asyncCall = (RpkConfigProvider) ProviderManager.getDefault().getProvider("RpkConfigProvider");
                // The package is looked up again inside the task, and a null name skips the config
                // load.
                if (getPackageName() != null) {
                    asyncCall.loadConfig(getPackageName());
                }
            }
        });
    }

    public void scheduleCacheCreation() {
        if(!this.scheduled){
            return;
        }
        this.scheduled = false;
        Log.i(TAG, "Schedule Create Cache");
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs on the main looper, so the handler joins the main queue and fires only
                // once that queue has no pending work.
                Looper.myQueue().addIdleHandler(idleHandler);
            }
        }, 2000);
    }
}
