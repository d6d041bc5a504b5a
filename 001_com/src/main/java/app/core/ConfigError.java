/*
 * Hosts a web app's pages in a container view and sequences the switches between them. loadUri
 * builds a request, and loadRequest records statistics and starts loadAppInfoAsync. That task
 * reads the app info and creates the JS engine off the main thread, then launches through
 * pageManager. enqueuePageChange adds the new page invisibly and queues a PageChangeAction. The
 * queue runs at once, when the target webview reports it has rendered, or after a 500 ms timeout.
 * Each action detaches the old page and attaches the new one with optional slide animations. While
 * a change is pending, back presses and touches are swallowed.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nearme.common.util.AppUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.core.v100800.InputSource;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.common.utils.TimeLogUtil;
import org.brivirel.runtime.HapEngine;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.brivirel.webappdynamic.R;
import org.brivirel.webviewapp.event.WebApplicationLaunchEvent;
import org.brivirel.webviewapp.view.PageView;
import org.brivirel.webviewapp.view.TabbarDecorLayout;

public class ConfigError extends FrameLayout implements WebViewContainer.PageRenderedListener  {

    public static final String TAG = "WebRootView";

    /**
     * Only SLIDE selects the forward direction in createEnterAnimation and createExitAnimation.
     * Any other non-NONE value, such as CUSTOM, takes the backward direction.
     */
    public static final int ANIM_TYPE_NONE = 0;
    public static final int ANIM_TYPE_SLIDE = 1;
    public static final int ANIM_TYPE_CUSTOM = 2;

    /**
     * Set through setPageManager. The background load, onPause, onResume and attachContent
     * dereference it without a null check, so it must be set before any of them runs.
     */
    public HybridHost pageManager;

    public WebAppInfo appInfo;

    // 当前的app是否已被销毁
    public volatile boolean destroyed;

    public Activity activity;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public FrameLayout pageViewContainer = null;
    public String packageName;

    public final int animInDuration = 300;
    public final int shortDelay = 100;
    /**
     * Fallback delay for both enter and exit animations. If the animation end callback never
     * fires, the posted runnable finishes the change after 400 ms, which is longer than either
     * animation (300 and 250 ms).
     */
    public final int detachTimeout = 400;
    /**
     * Longest wait for a queued page to report that it has rendered before onActionTimeout forces
     * the queue.
     */
    public final int commitTimeout = 500;

    public String launchPath;
    /**
     * Created during the background load and shut down in destroy.
     */
    public WebJsThread engine;

    public DialogManager dialogManager;

    /**
     * Kept so destroy can cancel a load still in progress.
     */
    public AsyncTask loadTask;
    public boolean pendingLaunch;

    /**
     * Set by attachContent and cleared when the enter animation ends or its fallback fires.
     * Together with isDetaching and the queue, it feeds hasPendingPageChange.
     */
    public boolean isPageChanging = false;
    /**
     * True from detachContent until finishDetach runs, including the error path.
     */
    public boolean isDetaching = false;

    /**
     * One queued transition: the page leaving the screen, the page coming in, and how each is
     * animated.
     */
    public class PageChangeAction {
        /** 用于调试的标签 */
        public String label = "unspec";
        /** 即将从屏幕移除的页面. */
        public BasePageContainer fromPage;
        /** 即将从屏幕移除的动画类型. default: NONE */
        public int animType;
        /** 从屏幕移除后, 是否销毁. default: false (只是隐藏) */
        public boolean removeOnDetach;
        /** 即将显示到屏幕上的页面. 可能为空, 表示只把 fromPage 移除屏幕, 不添加新页面. */
        public BasePageContainer toPage;
        /** 即将显示到屏幕上的动画类型. default: NONE */
        public int toAnimType;

        /**
         * Ready unless toPage has a webview that has not rendered yet. A null toPage, page view or
         * webview counts as ready.
         */
        public boolean isReady() {
            return !(toPage != null && toPage.getPageView() != null
                    && toPage.getPageView().getWebview() != null
                    && !toPage.getPageView().getWebview().isPageRendered());
        }

        /**
         * Detach runs before attach, so both animations start in the same call. A null toPage
         * makes attachContent just reset isPageChanging.
         */
        public void execute() {
            detachContent(fromPage, animType, removeOnDetach);
            attachContent(toPage, toAnimType);
        }

        @NonNull
        @Override
        public String toString() {
            return "{" + label + "} " + fromPage + " -> " + toPage;
        }
    }

    /**
     * FIFO queue of transitions. triggerActions drains it all at once, gated only on the last
     * entry's readiness.
     */
    public LinkedList<PageChangeAction> pageChangeActions = new LinkedList<>();

    /**
     * Kept as one instance so enqueuePageChange and triggerActions can remove it before reposting,
     * or once the queue is empty.
     */
    public Runnable timeoutRunnable = () -> onActionTimeout();

    public ConfigError(@NonNull Context context) {
        super(context);
        // The context must be an Activity, since the cast fails otherwise.
        activity = (Activity) context;
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Clears fullscreen and translucent status, then lays the content out behind a transparent
        // status bar that the window draws itself.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attrs);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        pageViewContainer = new FrameLayout(context.getApplicationContext());
        pageViewContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageViewContainer.setId(R.id.page_content_fragment_container);
        // setDebugView runs before the container is attached, and in a debuggable build it adds
        // its label as the container's first child.
        setDebugView(context);
        addView(pageViewContainer);
    }

    /**
     * Adds the label only for a debuggable app, pinned to the bottom-end corner with 15 px of end
     * padding.
     */
    private void setDebugView(@NonNull Context context) {
        if (AppUtil.isDebuggable(context)) {
            TextView debugTextView = new TextView(context);
            final LayoutParams layParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layParams.gravity = Gravity.END
                    | Gravity.BOTTOM;
            debugTextView.setLayoutParams(layParams);
            debugTextView.setPadding(0, 0, 15, 0);
            debugTextView.setTextColor(Color.BLUE);
            debugTextView.setText(getDebugText(context));
            pageViewContainer.addView(debugTextView);
        }
    }

    @NonNull
    public String getDebugText(@NonNull Context context) {
        // From the constructor packageName is still null, so getVersionCode yields "unknown" and
        // the label reads, for this class, "ConfigError 版本号:unknown debug版本".
        return String.format("%s 版本号:%s %s", getClass().getSimpleName(), getVersionCode(), (AppUtil.isDebuggable(context) ? "debug版本" : "预览版本"));
    }

    @NonNull
    public final Animation createEnterAnimation(boolean forward) {
        // Moving forward, the page starts one full width to the right and slides to 0. Moving
        // back, it starts a third of a width to the left.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF ,  forward ? 1f : -0.333f, Animation.RELATIVE_TO_SELF ,0,
                Animation.RELATIVE_TO_SELF,0f, Animation.RELATIVE_TO_SELF,0f);
        animation.setInterpolator(new BezierInterpolator(0.25d, 0.1d, 0.25d, 1.0d));

        animation.setDuration(animInDuration);
        return animation;
    }

    @NonNull
    public final Animation createExitAnimation(boolean forward) {
        // Moving forward, the old page slides a third of a width left. Moving back, it slides a
        // full width right. The duration is a fixed 250 ms, not animInDuration.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF ,  0, Animation.RELATIVE_TO_SELF ,(forward ? -0.333f : 1f),
                Animation.RELATIVE_TO_SELF,0f, Animation.RELATIVE_TO_SELF,0f);
        animation.setInterpolator(new BezierInterpolator(0.31d, 0.31d, 0.3d, 1.0d));
        animation.setDuration(250);
        return animation;
    }


    public boolean hasPendingPageChange() {
        return isPageChanging || isDetaching || !pageChangeActions.isEmpty();
    }

    /**
     * Listens to exit animations started by detachContent.
     */
    public class AttachAnimationListener implements Animation.AnimationListener {
        public BasePageContainer page;
        public Runnable endCallback;
        public boolean removeAfterAnimation;

        public AttachAnimationListener(BasePageContainer page, boolean removeAfterAnimation, Runnable endCallback) {
            this.page = page;
            this.endCallback = endCallback;
            this.removeAfterAnimation = removeAfterAnimation;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (page != null && mainHandler != null) {
                // finishDetach is posted to the front of the main queue rather than run inside the
                // animation callback.
                mainHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        finishDetach(page, removeAfterAnimation);
                    }
                });
            }
            if (endCallback != null && mainHandler != null) {
                // Removes the 400 ms fallback, so a finished animation does not also take the
                // timeout path.
                mainHandler.removeCallbacks(endCallback);
                endCallback = null;
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Listens to enter animations started by attachContent. When the animation ends, it clears
     * isPageChanging and removes the fallback runnable.
     */
    public class ResumeAnimationListener implements Animation.AnimationListener {

        public BasePageContainer page;
        public Runnable endCallback;

        public ResumeAnimationListener(BasePageContainer page, Runnable endCallback) {
            this.page = page;
            this.endCallback = endCallback;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            resetPageChanging();
            if (endCallback != null && mainHandler != null) {
                mainHandler.removeCallbacks(endCallback);
                endCallback = null;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public final void onResumeAnimationEnd() {
        resetPageChanging();
    }

    public final void onDetachAnimationEnd(BasePageContainer page, boolean removeAfterAnimation) {
        finishDetach(page, removeAfterAnimation);
    }

    public final void onActionTimeout() {
        Log.i(TAG, "PageChangeAction Timeout");
        // Forces the queue even though the last page has not rendered.
        triggerActions(true);
    }

    @SuppressLint("StaticFieldLeak")
    public void loadRequest(HybridRequest.HapRequest request) {
        packageName = request.getPackage();

        RuntimeStatisticsManager.getDefault().recordAppLoadStart(packageName, request.getPageName());

        DisplayUtil.setHapEngine(HapEngine.getInstance(packageName));

        loadAppInfoAsync(request);
        WebViewPool.getInstance().preload(org.brivirel.runtime.Runtime.getInstance().getContext());
    }


    public void load(String uriAndQuery) {
        loadUri(uriAndQuery, true);
    }

    /**
     * Throws IllegalStateException after destroy, and IllegalArgumentException when the builder
     * yields a non-Hap request. saveInHistory is passed to the builder as fromExternal.
     */
    public void loadUri(String uri, boolean saveInHistory) {
        new StringBuilder().append("load: ").append(uri);
        if (destroyed) {
            throw new IllegalStateException("Can't load when the RootView is destroyed.");
        }
        HybridRequest request = new HybridRequest.Builder().pkg(packageName).uri(uri).fromExternal(saveInHistory).build();
        if (!(request instanceof HybridRequest.HapRequest)) {
            throw new IllegalArgumentException("url is invalid: " + uri);
        }
        HybridRequest.HapRequest hapRequest = (HybridRequest.HapRequest) request;
        loadRequest(hapRequest);
        // The launch statistic is recorded after the load has started, and only when the runtime
        // manager is enabled.
        if (AppRuntimeManager.getInstance().isEnabled()) {
            RuntimeStatisticsManager.getDefault().recordAppLaunch("1001", hapRequest, hapRequest.getPagePath(), hapRequest.getUri(), true);
        }
    }

    public void loadAppInfoAsync(HybridRequest request) {
        // doInBackground returns a code that onPostExecute acts on. RESULT_EMPTY_PACKAGE falls
        // into the default branch and does nothing.
        loadTask = new AsyncTask<Void, Void, Integer>() {
            public static final int RESULT_SUCCESS = 0;
            public static final int RESULT_NO_APP_INFO = -1;
            public static final int RESULT_VERSION_TOO_LOW = -2;
            public static final int RESULT_EMPTY_PACKAGE = -4;

            @Override
            public Integer doInBackground(Void... voids) {
                TimeLogUtil.webViewLog("loadAppInfo start");
                HapEngine hapEngine = HapEngine.getInstance(request.getPackage());
                // The engine's application context is reset before the app info is read.
                hapEngine.getApplicationContext().reset();
                appInfo = WebAppInfo.getInstance(request.getPackage());
                if (appInfo == null) {
                    return RESULT_NO_APP_INFO;
                }
                // 应用要求的最低平台版本高于当前引擎支持的版本
                if (appInfo.getMinPlatformVersion() > 1215) {
                    return RESULT_VERSION_TOO_LOW;
                }
                // Cancellation is checked only here, after the info is read and before
                // pageManager, the session and the event bus are touched. A cancelled AsyncTask
                // also skips onPostExecute.
                if (isCancelled()) {
                    return RESULT_NO_APP_INFO;
                }

                pageManager.setAppInfo(appInfo);
                AppSession.getInstance().tag = appInfo.getPackage();
                org.greenrobot.eventbus.EventBus.getDefault().post(new WebApplicationLaunchEvent(appInfo.getPackage()));
                engine = EngineFactory.getInstance().create();
                InputSource source = getJsAppSource();
                launchPath = SourceFactory.getInstance().load(source);
                // An empty launch path stops the load before the engine is handed to pageManager.
                if (TextUtils.isEmpty(launchPath)) {
                    return RESULT_EMPTY_PACKAGE;
                }
                pageManager.setJsEngine(engine);
                if (activity != null && appInfo != null) {
                    dialogManager = new DialogManager(activity, appInfo);
                } else {
                    Log.e(TAG, "CANNOT init dialogManger, RETURN. mActivity = " + activity + ", mAppInfo = " + appInfo);
                }
                TimeLogUtil.webViewLog("loadAppInfo end");
                return RESULT_SUCCESS;
            }

            @Override
            public void onPostExecute(Integer result) {
                // A load that finishes after destroy does not launch or show dialogs.
                if (destroyed) {
                    Log.i(TAG, "onPostExecute mIsDestroyed = " + destroyed + ", result = " + result);
                    return;
                }
                switch (result) {
                    case RESULT_SUCCESS:
                        TimeLogUtil.webViewLog("mHybridManager.launch");
                        pageManager.prepareLaunch();
                        pageManager.launch(launchPath);
                        break;
                    case RESULT_VERSION_TOO_LOW:
                        showDialogManager();
                        break;
                    case RESULT_NO_APP_INFO:
                        Log.e(TAG, "launchApp GET_APP_INFO_NULL");
                        break;
                    default:
                        break;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public final void resetPageChanging() {
        isPageChanging = false;
    }

    public boolean onBackPressed() {
        // Returning true swallows the back press. The host gets the first chance to handle it,
        // then the page manager; false lets the activity handle it.
        if (hasPendingPageChange()) {
            Log.i(TAG, "onBackPressed isPageChanging, return.");
            return true;
        }
        HybridHost manager = pageManager;
        if (manager != null) {
            if (manager.handleBackPressed()) {
                return true;
            }

            PageManager fragmentManager = manager.getPageManager();
            if (fragmentManager != null) {
                return fragmentManager.onBackPressed();
            }
        }
        return false;
    }

    public final void finishDetach(BasePageContainer page, boolean remove) {
        // Acts only while the page is still a child of the container. It hides the page, removes
        // it if asked, notifies it of leaving, and recycles it when destruction is pending.
        if (page != null && pageViewContainer != null && page.getParent() == pageViewContainer) {
            page.setVisibility(GONE);

            if (remove) {
                pageViewContainer.removeView(page);
            }

            if (page.getPageView() != null) {
                page.getPageView().onPageLeave();
            } else {
                Log.e(TAG, "pauseWebview fail for no PageView");
            }

            if (page.isPendingDestroy()) {
                page.onRecycle();
            }
        } else {
            Log.i(TAG, "decor has Already been removed at MainHandler.");
        }
        // Cleared on every path, so a failed detach cannot leave input blocked.
        isDetaching = false;
    }

    public void dispatchPageStop() {
        if (pageManager != null) {
            PageManager fragmentManager = pageManager.getPageManager();
            if (fragmentManager != null) {
                fragmentManager.onPageStop();
            }
        }
    }

    /**
     * 应用退到后台
     */
    public void onPause() {
        // Only when a page manager exists is the first pooled webview destroyed.
        pageManager.setPaused(true);
        PageManager fragmentManager = pageManager.getPageManager();
        if (fragmentManager != null) {
            PageView webViewLayout = fragmentManager.getTopPageView();
            if (webViewLayout != null) {
                webViewLayout.onPageLeave();
            } else {
                Log.i(TAG, "onPause get top PageView fail");
            }
            WebViewPool.getInstance().destroyFirst();
        } else {
            Log.i(TAG, "onPause get no PageManager");
        }
    }

    /**
     * 应用恢复到前台
     */
    public void onResume() {
        pageManager.setPaused(false);
        PageManager fragmentManager = pageManager.getPageManager();
        if (fragmentManager != null) {
            PageView webViewLayout = fragmentManager.getTopPageView();
            if (webViewLayout != null) {
                webViewLayout.refreshMenubar();
            } else {
                Log.i(TAG, "onResume get top PageView fail");
            }
        } else {
            Log.i(TAG, "onResume get no PageManager");
        }
    }

    public void showExceptionDialog(final Exception e) {
        // The dialog manager exists only after a successful load or showDialogManager, so earlier
        // exceptions are just logged.
        if (dialogManager != null && mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dialogManager.showExceptionDialog(e);
                }
            });

        } else {
            Log.e(TAG, "showExceptionDialog mDialogManager = " + dialogManager +
                    ", mMainHandler = " + mainHandler + ", RETURN.");
        }
    }

    public final void showDialogManager() {
        // Created lazily because the version-too-low path returns before the background task
        // builds it.
        if (dialogManager == null) {
            dialogManager = new DialogManager(activity, appInfo);
        }
        dialogManager.showIncompatibleDialog();
    }

    public final void triggerActions(boolean force) {
        Log.i(TAG, "triggerAction: " + pageChangeActions.size() + " force: " + force);
        // All-or-nothing: when the last action is ready or force is set, every queued action runs
        // in order. Otherwise nothing runs and the timeout stays armed.
        if (pageChangeActions.size() > 0
                && (pageChangeActions.getLast().isReady() || force)) {
            while (true) {
                PageChangeAction action = pageChangeActions.pollFirst();
                if (action == null) {
                    break;
                }
                Log.i(TAG, "Execute PageChangeAction: " + action.toString());
                action.execute();
            }
        }
        // The timeout is removed only once the queue is empty.
        if (pageChangeActions.isEmpty()) {
            // 清除待执行的延迟任务
            mainHandler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void onPageRendered(WebViewContainer renderer) {
        Log.d(TAG, "onRendered " + renderer.toString());
        // Not forced, so the queue runs only if the last queued page has now rendered.
        triggerActions(false);
    }

    public InputSource getJsAppSource() {
        return new AppJsSource(getContext(), getPackage(), "app.js");
    }

    public String getPackage() {
        Log.i(TAG, "getPackage mPackage = " + packageName);
        return packageName;
    }

    public String getVersionCode() {
        // Returns "unknown" when no package is set or the app entry has no info.
        if (!TextUtils.isEmpty(packageName)) {
            org.brivirel.model.AppInfo app= ActivityNavigator.getInstance(AppUtil.getAppContext()).getAppEntry(packageName).getInfo();
            if (app != null) {
                return String.valueOf(app.getVersionCode());
            }
        }
        return "unknown";
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every touch during a change keeps input away from the pages underneath.
        if (hasPendingPageChange()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public final void attachContent(BasePageContainer decor, int animType) {
        // With nothing to attach, the change counts as finished at once.
        if (pageViewContainer == null || decor == null) {
            resetPageChanging();
            Log.e(TAG, "AttachContent error: decor = " + decor + ", mPageViewContainer = " + pageViewContainer);
            return;
        }

        isPageChanging = true;
        decor.setVisibility(VISIBLE);
        PageView view = decor.getPageView();
        if (view != null) {
            // The menu bar is refreshed only while the host is not paused.
            if (!pageManager.isPaused()) {
                view.refreshMenubar();
            } else {
                Log.e(TAG, "activity is not pause, do not need to resume webview");
            }
            view.resetNavigationTextStyle();
        } else {
            Log.e(TAG, "resume Webview fail for no PageView");
        }

        if (animType != ANIM_TYPE_NONE) {
            decor.clearAnimation();
            Animation enterAnimation = createEnterAnimation(animType == ANIM_TYPE_SLIDE);
            // A fresh runnable per animation, shadowing the shared field, so this fallback is
            // removed by its own listener.
            Runnable timeoutRunnable = () -> onResumeAnimationEnd();
            enterAnimation.setAnimationListener(new ResumeAnimationListener(decor, timeoutRunnable));
            mainHandler.postDelayed(timeoutRunnable, detachTimeout);
            decor.startAnimation(enterAnimation);
        } else {
            resetPageChanging();
            Log.d(TAG, "AttachContent no animation");
        }
    }

    public void setPageManager(HybridHost manager) {
        pageManager = manager;
    }

    public void enqueuePageChange(String label,
                                  BasePageContainer fromPage, int animType, boolean removeOnDetach,
                                  final BasePageContainer toPage, int toAnimType) {
        final PageChangeAction action = new PageChangeAction();
        action.label = label;
        action.fromPage = fromPage;
        action.animType = animType;
        action.removeOnDetach = removeOnDetach;
        action.toPage = toPage;
        action.toAnimType = toAnimType;

        // 新 Page 先以不可见状态加入容器
        if (pageViewContainer != null && toPage != null && toPage.getParent() == null) {
            toPage.setVisibility(View.INVISIBLE);
            pageViewContainer.addView(toPage);
        }

        // A back action is queued and forced at once, without waiting for rendering.
        if ("back".equals(label)) {
            // "back" 触发的动作, 立即执行
            pageChangeActions.offer(action);
            triggerActions(true);
            return;
        }

        if ((toPage != null) && (toPage.getPageView() != null)
                && (toPage.getPageView().getWebview() != null)
                && !toPage.getPageView().getWebview().isPageRendered()) {
            // 待加载完页面了再显示
            Log.i(TAG, "Commit action: " + action.toString());
            // Removing before reposting restarts the window. For example, if a second action
            // arrives 300 ms after the first, the forced run moves to 500 ms after the second.
            mainHandler.removeCallbacks(timeoutRunnable);
            mainHandler.postDelayed(timeoutRunnable, commitTimeout);
            pageChangeActions.offer(action);
            // Registers this view, so onPageRendered retries the queue once the page renders.
            toPage.getPageView().getWebview().setPageRenderedListener(this);
        } else {
            Log.i(TAG, "Excute action: " + action.toString());
            pageChangeActions.offer(action);
            triggerActions(true);
        }
    }

    public void destroy() {
        // Set first, so a load finishing later sees it in onPostExecute and stops.
        destroyed = true;
        removeAllPages();
        if (engine != null) {
            engine.shutdown();
        }
        if (null != loadTask) {
            loadTask.cancel(true);
        }
        activity = null;
    }

    public final void detachContent(BasePageContainer decor, int animType, boolean remove) {
        // An invalid page still goes through finishDetach, which only logs and clears isDetaching.
        if (decor == null || pageViewContainer == null || decor.getParent() != pageViewContainer) {
            finishDetach(decor, remove);
            Log.e(TAG, "DetachContent error decor = " + decor + ", mPageViewContainer = " + pageViewContainer);
            return;
        }
        isDetaching = true;

        if (animType != ANIM_TYPE_NONE) {
            decor.clearAnimation();
            Animation exitAnimation = createExitAnimation(animType == ANIM_TYPE_SLIDE);
            Runnable timeoutRunnable = () -> onDetachAnimationEnd(decor, remove);
            exitAnimation.setAnimationListener(new AttachAnimationListener(decor, remove, timeoutRunnable));
            mainHandler.postDelayed(timeoutRunnable, detachTimeout);
            decor.startAnimation(exitAnimation);
        } else {
            finishDetach(decor, remove);
            Log.d(TAG, "DetachContent no animation");
        }
    }

    /*
    * 移除当前显示的全部页面*/
    public void removeAllPages() {
        // Removes every child, including the debug label in a debuggable build.
        if (pageViewContainer != null && pageViewContainer.getChildCount() > 0) {
            pageViewContainer.removeAllViews();
        } else {
            Log.e(TAG, "detachContent mContent is null , return!");
        }
    }


    /*
    * 移除公共页面*/
    public void dropCommonPages() {
        if (pageViewContainer != null && pageViewContainer.getChildCount() > 0) {
            View firstView = pageViewContainer.getChildAt(0);
            // When the first child is a TabbarDecorLayout, it is kept and everything after it is
            // removed. Otherwise the container is cleared.
            if (firstView instanceof TabbarDecorLayout) {
                List<View> removeViews = new ArrayList<>();
                // Children are collected first and removed afterwards, so the indices do not shift
                // while iterating.
                for (int i = pageViewContainer.getChildCount() -1; i > 0; i--) {
                    removeViews.add(pageViewContainer.getChildAt(i));
                }
                for (View view : removeViews) {
                    pageViewContainer.removeView(view);
                }
            } else {
                pageViewContainer.removeAllViews();
            }
        } else {
            Log.e(TAG, "dropCommonPages mPageViewContainer is null");
        }
    }
}
