package app.core;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.HybridView;

/**
 * The host of a web app's pages in one activity: the bridge features' native interface, the
 * paused state of the pages and the listeners told when the user goes back.
 */
public class HybridHost extends HybridManager {
    private final HybridNativeInterface nativeInterface;
    private final List<PageBackListener> pageBackListeners = new CopyOnWriteArrayList<>();
    private volatile boolean paused;
    private WebAppInfo appInfo;
    private PageManager pageManager;
    private WebJsThread jsThread;
    private org.brivirel.bridge.JSEngine jsEngine;
    private WebExtensionManager webExtensionManager;
    private final engine.shared.core.PageTracker pageTracker = new engine.shared.core.PageTracker();

    public HybridHost(Activity activity, HybridView hybridView, String pkg) {
        super(activity, hybridView, pkg);
        nativeInterface = new HybridNativeInterface(this);
    }

    @Override
    public HybridNativeInterface getNativeInterface() {
        return nativeInterface;
    }

    public WebAppInfo getAppInfo() {
        return appInfo;
    }

    /** The app's info; its pages get an operator and a page manager of their own. */
    public void setAppInfo(WebAppInfo appInfo) {
        this.appInfo = appInfo;
        pageManager = new PageManager(new PageOperator(getActivity(), this, appInfo));
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public Page2 getCurrentPage() {
        return pageManager == null ? null : pageManager.getCurrentPage();
    }

    public void setJsEngine(WebJsThread jsThread) {
        this.jsThread = jsThread;
    }

    public void setJsEngine(org.brivirel.bridge.JSEngine jsEngine) {
        this.jsEngine = jsEngine;
    }

    /** The JS context is made: the web features get their extension manager on its engine. */
    public void setContext(android.content.Context context, org.brivirel.bridge.JSEngine jsEngine) {
        this.jsEngine = jsEngine;
        webExtensionManager = new WebExtensionManager(context, jsEngine);
        webExtensionManager.attachHybridView(this);
    }

    /** The web features' extension manager; null until the JS context is made. */
    @Override
    public WebExtensionManager getExtensionManager() {
        return webExtensionManager;
    }

    /** Starts the JS thread on the app's config (its context and service script). */
    public void prepareLaunch() {
        jsThread.startWithConfig(this, appInfo);
    }

    /** Runs the app's script (app.js) on the JS thread; the entry page opens once the JS side says its pages are ready. */
    public void launch(String appJs) {
        jsThread.postScriptWithFilename(appJs, "app.js");
    }

    /** The JS side is ready for its pages: the entry page opens if none is open yet. */
    public void onPageReady() {
        if (pageManager != null && pageManager.getCurrentPage() == null) {
            pageManager.navigateHome();
        }
    }

    /** A message for the app's JS side: handed to the JS thread's callback. */
    public void postMessage(String message) {
        jsThread.invokeCallback(message);
    }

    /** A message the page's web view sends to the JS side. */
    public void sendToV8(String message) {
        postMessage(message);
    }

    public void dispatchMessage(String message) {
        postMessage(message);
    }

    /** Nothing is done before a route event is posted (no such step in this build). */
    public void beforeRouteEvent() {
    }

    /** The JS thread answers the bridge's callbacks. */
    public WebJsThread getJsBridge() {
        return jsThread;
    }

    /** The JS thread runs a subpackage's script when a page of it opens. */
    public WebJsThread getSubpackageLoader() {
        return jsThread;
    }

    public engine.shared.core.PageTracker getPageTracker() {
        return pageTracker;
    }

    public boolean isDebug() {
        return appInfo != null && appInfo.isDebug();
    }

    /**
     * The debug console of the app's JS side: a line goes to the console of the top page's web
     * view (queued there until the page is ready); dropped while no page is shown.
     */
    public DebugConsole getDebugConsole() {
        return (level, msg) -> {
            org.brivirel.webviewapp.view.PageView pageView =
                    pageManager == null ? null : pageManager.getTopPageView();
            WebViewContainer container = pageView == null ? null : pageView.getWebview();
            if (container != null) {
                container.postLog(level, msg);
            }
        };
    }

    /** No context provider for the pages in this build: the pages go without a hybrid context. */
    public app.core.common.HybridContextProvider getHybridContextProvider() {
        return null;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void addPageBackListener(PageBackListener listener) {
        if (listener != null && !pageBackListeners.contains(listener)) {
            pageBackListeners.add(listener);
        }
    }

    public void removePageBackListener(PageBackListener listener) {
        pageBackListeners.remove(listener);
    }

    /**
     * A view laid over the pages takes the back press first; else the pages' back listeners are
     * told. False when nothing took it, and the activity goes back itself.
     */
    public boolean handleBackPressed() {
        HybridNativeInterface.PageListener listener = nativeInterface.getPageListener();
        if (listener != null && listener.onBackPressed()) {
            return true;
        }
        for (PageBackListener backListener : pageBackListeners) {
            backListener.onPageBack();
        }
        return false;
    }

    /** A console that shows the JS side's lines by level (log, debug, info, warn, error). */
    public interface DebugConsole {
        void log(String level, String msg);
    }

    /** A page's component that wants to know when the user goes back. */
    public interface PageBackListener {
        void onPageBack();
    }
}
