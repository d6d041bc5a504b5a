/*
 * Hosts a mini-app inside a host Activity as a FrameLayout whose inner content frame holds the
 * page views. A launch binds this view to the shared frame manager, takes its embed container,
 * applies the frame config and loads the launch data; loadApp(Bundle) does this directly, while
 * the event subscriber does it for event_launch_embed events whose embed_id matches this view and
 * then starts and resumes unless the container is in the background. Pages are then added, shown,
 * hidden and removed through SwanPageTransaction, with this class driving each page container's
 * lifecycle by hand. Host lifecycle and system callbacks are forwarded to the container and, as
 * page states, to its page manager. Detaching from the window finishes the app, and reattaching
 * relaunches the last scheme.
 */
package com.baidu.swan.apps.embed.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcher;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.swan.api.callbacks.SwanLifecycleCallback;
import com.baidu.swan.api.models.SwanAppLifecycleEvent;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.embed.SwanEmbedContainer;
import com.baidu.swan.apps.embed.SwanEmbedFrameManager;
import com.baidu.swan.apps.embed.interfaces.ISwanEmbed;
import com.baidu.swan.apps.embed.page.ISwanPageContainer;
import com.baidu.swan.apps.embed.page.PageState;
import com.baidu.swan.apps.embed.page.SwanPageTransactExecutor;
import com.baidu.swan.apps.embed.page.SwanPageTransaction;
import com.baidu.swan.apps.framework.SwanFrameConfig;
import com.baidu.swan.apps.runtime.EventSubscriber;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanEvent;
import com.baidu.swan.apps.scheme.intercept.SwanAppLaunchInterceptor;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.apps.util.typedbox.TypedMapping;

/**
 * 第三方APP嵌入小程序View，支持加载常规小程序
 * <br></br>1.使用方法
 * <br></br>1) 实例化后添加到View树即可
 * <br></br>2) 调用 {@link #loadApp(String, Activity)}或调用{@link #loadApp(Bundle, Activity)}加载小程序
 * <br></br>3) 如果使用到生命周期回调，请调用{@link #setEmbedCallback(SwanLifecycleCallback)}
 * <br></br>4) 可以通过{@link #setFrameConfig(SwanFrameConfig)}为嵌入View指定{@link SwanFrameConfig}
 * <br></br>5) 调用 {@link #finish()} 手动销毁SwanAppEmbedView
 *
 * <br></br>2.注意事项
 *  <br></br>1) 生命周期函数并非所有都是必须主动调用的，它内部已经帮调用了一部分。
 */
public class SwanAppEmbedView extends FrameLayout implements ISwanEmbed {

    private static final String TAG = "SwanAppEmbedView";

    /**
     * Gates only the verbose Log.d calls; SwanAppLog.logToFile calls run regardless.
     */
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    /**嵌入View的唯一ID**/
    private String mEmbedId;

    /**
     * Taken from the frame manager singleton at each launch and nulled by onDestroy, so every
     * forwarding method checks it before use.
     */
    private SwanEmbedContainer mEmbedContainer;

    /**
     * One executor per view, shared by every transaction from beginTransaction.
     */
    private SwanPageTransactExecutor mPageTransactExecutor = new SwanPageTransactExecutor();

    /**
     * Only read at launch time, so a change after a launch applies from the next one.
     */
    private SwanFrameConfig mFrameConfig;

    /**
     * Set by both loadApp overloads; until then the event filter rejects every launch event.
     */
    private Activity mActivity;

    /**
     * Of the callbacks, only onAppExit is invoked here, from onDestroy.
     */
    private SwanLifecycleCallback mEmbedCallback;

    /**
     * Last url given to loadApp(String); replayed by onAttachedToWindow after a detach and left
     * untouched by loadApp(Bundle).
     */
    private String mLaunchScheme;

    /**
     * Non-null exactly while this view has a subscriber registered with Swan.
     */
    private EventSubscriber mEventSubscriber;

    /**
     * Kept after onDestroy so the exit event can still report the app id.
     */
    private Bundle mLaunchData;

    /**
     * Parent of every page view; rebuilt by onDestroy because removeAllViews takes it off this
     * view.
     */
    private FrameLayout mContentView;

    /**
     * True between a detach and the next attach, marking that the app must be relaunched.
     */
    private boolean mDetached;

    /**
     * Set by onDestroy and cleared by a launch; while set, addPage refuses pages and onDestroy
     * returns at once.
     */
    private boolean mIsDestroyed;

    public SwanAppEmbedView(@NonNull Context context) {
        this(context, null);
    }

    public SwanAppEmbedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwanAppEmbedView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Init order places the content frame last so it is added as this view's child after the
        // id and subscriber exist.
        super(context, attrs, defStyleAttr, 0);
        initDefaultLayoutParams();
        initEmbedId();
        initEventSubscriber();
        initContentView();
    }

    private void dispatchPageStatus(PageState pageState) {
        // A null state is ignored, and nothing is sent before a container with a page manager
        // exists or after onDestroy has nulled it.
        if (pageState == null) {
            return;
        }
        if (mEmbedContainer != null && mEmbedContainer.getSwanPageManager() != null) {
            mEmbedContainer.getSwanPageManager().moveToState(getEmbedId(), pageState);
        }
    }

    private void initContentView() {
        mContentView = new FrameLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mContentView, layoutParams);
    }

    /**
     * 设置默认的LayoutParams
     * <br></br>如果用户没有指定处理，系统提供默认的LayoutParams，满屏展示
     */
    private void initDefaultLayoutParams() {
        // Only fills in full-screen params when none are set yet, so params supplied later by a
        // parent still take over.
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 分配唯一id
     */
    private void initEmbedId() {
        mEmbedId = EmbedIdGenerator.next();
    }

    /**
     * 接收事件通知
     */
    private void initEventSubscriber() {
        // Makes repeated calls from onAttachedToWindow harmless while registered; after
        // releaseEventSubscriber nulls the field the next call builds a fresh one.
        if (mEventSubscriber != null) {
            return;
        }
        mEventSubscriber = new EventSubscriber();
        mEventSubscriber.addEventFilter(new TypedMapping<SwanEvent.Impl, Boolean>() {
            @Override
            public Boolean map(SwanEvent.Impl swanEvent) {
                // ID相同且activity仍然有效才触发
                return TextUtils.equals(swanEvent.getString("embed_id"), getEmbedId())
                        && mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
            }
        })
                .subscribe(new TypedCallback<SwanEvent.Impl>() {
                    @Override
                    public void onCallback(SwanEvent.Impl swanEvent) {
                        // Clears the destroyed flag first so addPage accepts pages again after an
                        // earlier onDestroy.
                        mIsDestroyed = false;
                        Bundle data = swanEvent.toBundle();
                        SwanAppLog.logToFile(TAG, "launchApp:" + data);
                        mLaunchData = data;
                        // Same binding sequence as loadApp(Bundle), but this path also runs
                        // onStart and onResume when the container is in the foreground.
                        SwanEmbedFrameManager.getInstance().bindEmbedView(SwanAppEmbedView.this);
                        mEmbedContainer = SwanEmbedFrameManager.getInstance().getEmbedContainer();
                        // mFrameConfig may still be null here if setFrameConfig was never called.
                        mEmbedContainer.setFrameConfig(mFrameConfig);
                        // 开始构架
                        mEmbedContainer.loadApp(data, mActivity);
                        // 根据情况判断是否需要执行生命周期
                        if (!mEmbedContainer.isBackground()) {
                            onStart();
                            onResume();
                        }
                    }
                }, "event_launch_embed");
        // Registration is what lets launch events reach this view; it lasts until
        // releaseEventSubscriber.
        Swan.get().addEventCallback(mEventSubscriber);
    }

    private Animation loadAnimation(@AnimRes int animId) {
        // Zero is the no-animation id, so it returns null without touching resources.
        if (animId == 0) {
            return null;
        }
        try {
            return AnimationUtils.loadAnimation(getContext(), animId);
        } catch (Exception ex) {
            SwanAppLog.logToFile(TAG, Log.getStackTraceString(ex));
            return null;
        }
    }

    /**
     * 释放事件接收器
     */
    private void releaseEventSubscriber() {
        if (mEventSubscriber != null) {
            // Nulling the field after removal lets initEventSubscriber register a new subscriber
            // on the next attach.
            Swan.get().delEventCallback(mEventSubscriber);
            mEventSubscriber = null;
        }
    }

    /**
     * 添加页面
     */
    public void addPage(SwanAppBaseFragment fragment, @AnimRes int enterAnim) {
        if (DEBUG) {
            Log.d(TAG, "addPage:" + getEmbedId() + ",mIsDestroyed:" + mIsDestroyed);
        }
        // Pages are refused once destroyed, before any launch has set an activity, or while the
        // container is missing or finishing.
        if (mIsDestroyed || mActivity == null || fragment == null) {
            return;
        }
        if (mEmbedContainer == null || mEmbedContainer.isContainerFinishing()) {
            return;
        }
        ISwanPageContainer ownerFragmentDelegate = fragment.getPageContainer();
        // An already added page is skipped, so adding the same fragment twice does not attach or
        // create it twice.
        if (ownerFragmentDelegate.isPageAdded()) {
            return;
        }
        // The fragment's lifecycle is driven by hand in the usual order: attach, create, create
        // view, then view created.
        ownerFragmentDelegate.onAttach(mActivity);
        ownerFragmentDelegate.onCreate(null);
        View pageView = ownerFragmentDelegate.onCreateView(LayoutInflater.from(getContext()), SwanAppEmbedView.this, null);
        if (pageView != null) {
            Animation animation = loadAnimation(enterAnim);
            if (animation != null) {
                pageView.startAnimation(animation);
            }
            // The view goes into the inner content frame, not directly into this view, even though
            // this view was passed as the inflation parent.
            mContentView.addView(pageView);
        }
        if (DEBUG) {
            Log.d(TAG, "mContentView addPage:" + getEmbedId());
        }
        // Called even when no view was created, so the page container sees onViewCreated with a
        // null view.
        ownerFragmentDelegate.onViewCreated(pageView, null);
        // Start and resume run only when a view exists, this view and all its ancestors are
        // visible in a window, and the container is in the foreground; otherwise the page stays
        // created but not started.
        if (pageView != null && isShown() && !mEmbedContainer.isBackground()) {
            ownerFragmentDelegate.onStart();
            ownerFragmentDelegate.onResume();
        }
    }

    /**
     * 开启事务
     */
    public SwanPageTransaction beginTransaction() {
        // Each call returns a new transaction holding this view weakly; nothing happens until it
        // is committed.
        return new SwanPageTransaction(this);
    }

    /**
     * 退出小程序，销毁SwanEmbedContainer
     */
    public void finish() {
        if (DEBUG) {
            Log.d(TAG, "finish:" + getEmbedId());
        }
        // Follows the activity teardown order; after the first call onDestroy has nulled the
        // container and the pause and stop steps reach nothing further.
        onPause();
        onStop();
        onDestroy();
    }

    /**
     * 获取启动的小程序id
     */
    public String getLaunchAppId() {
        // Returns an empty string before any launch data exists; Bundle.getString gives null when
        // the launch data has no mAppId key.
        if (mLaunchData == null) {
            return "";
        }
        return mLaunchData.getString("mAppId");
    }

    /**
     * 获取嵌入View的唯一ID，内部专用
     */
    public String getEmbedId() {
        return mEmbedId;
    }

    public SwanLifecycleCallback getEmbedCallback() {
        return mEmbedCallback;
    }

    @Nullable
    @Override
    public ActivityResultDispatcher getResultDispatcher() {
        // Null before a launch and after onDestroy.
        if (mEmbedContainer != null) {
            return mEmbedContainer.getResultDispatcher();
        }
        return null;
    }

    /**
     * 隐藏页面
     */
    public void hidePage(SwanAppBaseFragment fragment, int exitAnim) {
        if (fragment == null) {
            return;
        }
        ISwanPageContainer ownerFragmentDelegate = fragment.getPageContainer();
        // Hiding an already hidden page is a no-op, so hide calls are idempotent.
        if (ownerFragmentDelegate.isInHidden()) {
            return;
        }
        View pageView = ownerFragmentDelegate.getView();
        if (pageView != null) {
            Animation animation = loadAnimation(exitAnim);
            if (animation != null) {
                pageView.startAnimation(animation);
            }
            // The exit animation is started and the view is set to GONE in the same step.
            pageView.setVisibility(GONE);
        }
        // Notified even when the page has no view.
        ownerFragmentDelegate.onHiddenChanged(true);
    }

    @Override
    public void loadApp(String appUrl, final Activity activity) {
        // A null activity or an empty or null url is ignored, which is also how a reattach with no
        // remembered scheme ends.
        if (activity == null || TextUtils.isEmpty(appUrl)) {
            return;
        }
        SwanAppLog.logToFile(TAG, "loadApp:" + appUrl);
        // Activity and scheme are stored before launching so the event filter can accept the
        // launch and onAttachedToWindow can replay it.
        this.mActivity = activity;
        mLaunchScheme = appUrl;
        UnitedSchemeEntity entity = new UnitedSchemeEntity(Uri.parse(appUrl), "inside");
        entity.setOnlyVerify(false);
        // The embed id is the only value passed here that ties the launch to this view.
        SwanAppLaunchInterceptor.launchByScheme(null, entity, null, getEmbedId());
    }

    /**
     * @see android.app.Activity
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        回调数据
     * @return true表示该消息被消费了
     */
    @Override
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        if (DEBUG) {
            Log.d(TAG, "onActivityResult:" + getEmbedId() + ",requestCode:" + requestCode);
        }
        // Returns false when no container exists, leaving the result to the host.
        if (mEmbedContainer != null) {
            return mEmbedContainer.onActivityResult_2(requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (DEBUG) {
            Log.d(TAG, "onAttachedToWindow:" + getEmbedId());
        }
        // The subscriber is rebuilt before relaunching so a launch event from the replayed scheme
        // has a listener.
        initEventSubscriber();
        // Only true after an earlier detach, so the first attach never starts a load.
        if (mDetached) {
            loadApp(mLaunchScheme, mActivity);
        }
        mDetached = false;
    }

    /**
     * 点击返回键
     *
     * @return 小程序容器返回值
     */
    @Override
    public boolean onBackPressed() {
        // Returns false with no container so the host handles the back press itself.
        if (mEmbedContainer != null) {
            return mEmbedContainer.onBackPressed();
        }
        return false;
    }

    /**
     * @see android.app.Activity
     * @param newConfig 新的设备配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (DEBUG) {
            Log.d(TAG, "onConfigurationChanged:" + getEmbedId());
        }
        // Pages hear of the change before the container itself.
        if (mEmbedContainer != null && mEmbedContainer.getSwanPageManager() != null) {
            mEmbedContainer.getSwanPageManager().dispatchConfigurationChanged(getEmbedId(), newConfig);
        }
        if (mEmbedContainer != null) {
            mEmbedContainer.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 销毁嵌入View，释放小程序容器
     */
    @Override
    public void onDestroy() {
        // A second call does nothing until a new launch clears the flag.
        if (mIsDestroyed) {
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "onDestroy removeAllViews:" + getEmbedId());
        }
        // Set before tearing down so addPage refuses new pages from here on.
        mIsDestroyed = true;
        // 移除所有的页面
        removeAllViews();
        // removeAllViews above must run first, since its override needs mEmbedContainer, which is
        // nulled only after the container has been unbound and destroyed.
        SwanEmbedFrameManager.getInstance().unBindEmbedView(SwanAppEmbedView.this);
        SwanEmbedFrameManager.getInstance().destroyEmbedContainer();
        // Rebuilds the content frame that removeAllViews just took off, so a later launch has a
        // place for its pages.
        initContentView();
        mEmbedContainer = null;
        if (mEmbedCallback != null) {
            // Reports the last launched app id, or an empty string if none was launched.
            mEmbedCallback.onAppExit(new SwanAppLifecycleEvent(getLaunchAppId(), "onAppExit"));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (DEBUG) {
            Log.d(TAG, "onDetachedFromWindow:" + getEmbedId());
        }
        // The subscriber is released before finishing, and mDetached makes the next attach
        // relaunch the remembered scheme; removing the view from its window therefore destroys the
        // mini-app.
        releaseEventSubscriber();
        finish();
        mDetached = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false with no container so the key event is not consumed.
        if (mEmbedContainer != null) {
            return mEmbedContainer.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * @see android.app.Activity
     */
    @Override
    public void onPause() {
        if (DEBUG) {
            Log.d(TAG, "onPause:" + getEmbedId());
        }
        // Pages are paused before the container, the reverse of onStart, where the container goes
        // first.
        dispatchPageStatus(PageState.PAUSE);
        if (mEmbedContainer != null) {
            mEmbedContainer.onPause();
        }
    }

    /**
     * @see android.app.Activity
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 对应权限的授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (DEBUG) {
            Log.d(TAG, "onRequestPermissionsResult:" + getEmbedId() + ";requestCode:" + requestCode);
        }
        if (mEmbedContainer != null) {
            mEmbedContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * @see android.app.Activity
     * @param state 保存的状态
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (DEBUG) {
            Log.d(TAG, "onRestoreInstanceState:" + getEmbedId());
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onResume() {
        if (DEBUG) {
            Log.d(TAG, "onResume:" + getEmbedId());
        }
        // The container resumes first; pages resume only if this view is currently shown.
        if (mEmbedContainer != null) {
            mEmbedContainer.onResume();
        }
        if (isShown()) {
            dispatchPageStatus(PageState.RESUME);
        }
    }

    /**
     * @see android.app.Activity
     * @return 需要保存的状态
     */
    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        if (DEBUG) {
            Log.d(TAG, "onSaveInstanceState:" + getEmbedId());
        }
        return super.onSaveInstanceState();
    }

    /**
     * @see android.app.Activity
     */
    @Override
    public void onStart() {
        if (DEBUG) {
            Log.d(TAG, "onStart:" + getEmbedId());
        }
        // Unlike onResume, pages are moved to START whether or not the view is shown.
        if (mEmbedContainer != null) {
            mEmbedContainer.onStart();
        }
        dispatchPageStatus(PageState.START);
    }

    @Override
    public void onStop() {
        if (DEBUG) {
            Log.d(TAG, "onStop:" + getEmbedId());
        }
        // Pages stop before the container, mirroring the order in onPause.
        dispatchPageStatus(PageState.STOP);
        if (mEmbedContainer != null) {
            mEmbedContainer.onStop();
        }
    }
    @Override
    public void onTrimMemory(int level) {
        if (DEBUG) {
            Log.d(TAG, "onTrimMemory:" + getEmbedId());
        }
        if (mEmbedContainer != null) {
            mEmbedContainer.onTrimMemory(level);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (DEBUG) {
            Log.d(TAG, "onVisibilityChanged:" + getEmbedId() + ",changedView:" + changedView + ",visibility:" + visibility);
        }
        // INVISIBLE and GONE both pause and stop the pages, and VISIBLE starts and resumes them;
        // the container itself is not told.
        if (visibility != VISIBLE) {
            dispatchPageStatus(PageState.PAUSE);
            dispatchPageStatus(PageState.STOP);
        } else {
            dispatchPageStatus(PageState.START);
            dispatchPageStatus(PageState.RESUME);
        }
    }

    @Override
    public void removeAllViews() {
        // Pops every page through the page manager at once with no animations before the child
        // views go away; with no container only the plain removal runs.
        if (mEmbedContainer != null && mEmbedContainer.getSwanPageManager() != null) {
            mEmbedContainer.getSwanPageManager().createTransaction()
                    .setCustomAnimations(0, 0)
                    .popAllFragments()
                    .commitNow();
        }
        // This removes the content frame as well, leaving no page parent until initContentView
        // runs again.
        super.removeAllViews();
    }

    /**
     * 移除页面
     */
    public void removePage(SwanAppBaseFragment fragment, @AnimRes int exitAnim) {
        if (DEBUG) {
            Log.d(TAG, "removePage:" + getEmbedId());
        }
        if (fragment == null) {
            return;
        }
        ISwanPageContainer ownerFragmentDelegate = fragment.getPageContainer();
        // Only added pages are removed, so a repeated remove is a no-op.
        if (!ownerFragmentDelegate.isPageAdded()) {
            return;
        }
        // Tears down in reverse of addPage: pause, stop and destroy the view, take the view out of
        // the content frame, then destroy and detach.
        ownerFragmentDelegate.onPause();
        ownerFragmentDelegate.onStop();
        ownerFragmentDelegate.onDestroyView();
        View pageView = ownerFragmentDelegate.getView();
        if (pageView != null) {
            Animation animation = loadAnimation(exitAnim);
            if (animation != null) {
                pageView.startAnimation(animation);
            }
            mContentView.removeView(pageView);
        }
        if (DEBUG) {
            Log.d(TAG, "mContentView removePage:" + getEmbedId());
        }
        ownerFragmentDelegate.onDestroy();
        ownerFragmentDelegate.onDetach();
    }

    public void setEmbedCallback(SwanLifecycleCallback callback) {
        mEmbedCallback = callback;
    }

    /**
     * 设置小程序容器的配置，请在loadApp之前调用
     *
     * @param frameConfig 小程序容器配置
     */
    public void setFrameConfig(SwanFrameConfig frameConfig) {
        // Only takes effect if set before the launch, since both launch paths read it when binding
        // the container.
        mFrameConfig = frameConfig;
    }

    public SwanPageTransactExecutor getPageTransactExecutor() {
        // commit and commitNow on transactions hand themselves to this executor.
        return mPageTransactExecutor;
    }

    /**
     * 显示页面
     */
    public void showPage(SwanAppBaseFragment fragment, @AnimRes int enterAnim) {
        if (fragment == null) {
            return;
        }
        ISwanPageContainer ownerFragmentDelegate = fragment.getPageContainer();
        // Only a hidden page is shown, mirroring the guard in hidePage.
        if (!ownerFragmentDelegate.isInHidden()) {
            return;
        }
        View pageView = ownerFragmentDelegate.getView();
        if (pageView != null) {
            Animation animation = loadAnimation(enterAnim);
            if (animation != null) {
                pageView.startAnimation(animation);
            }
            pageView.setVisibility(VISIBLE);
        }
        ownerFragmentDelegate.onHiddenChanged(false);
    }

    @Override
    public void loadApp(Bundle launchData, Activity activity) {
        // Null activity or data is ignored without touching any state.
        if (activity == null || launchData == null) {
            return;
        }
        SwanAppLog.logToFile(TAG, "loadApp:" + launchData);
        // Unlike the launch event path, this does not call onStart or onResume afterwards.
        mIsDestroyed = false;
        this.mActivity = activity;
        // mLaunchScheme is left as it was, so a later reattach replays the last url passed to
        // loadApp(String), if any, rather than this bundle.
        mLaunchData = launchData;
        SwanEmbedFrameManager.getInstance().bindEmbedView(this);
        mEmbedContainer = SwanEmbedFrameManager.getInstance().getEmbedContainer();
        mEmbedContainer.setFrameConfig(mFrameConfig);
        // 开始构架
        mEmbedContainer.loadApp(launchData, mActivity);
    }
}
