/*
 * Manages one exit interstitial ad for the current calling package. When the caller changes,
 * prepare looks up the exit slot id on the io executor; it then builds an AdLoader on the UI
 * thread and registers listeners for its events. show displays a loaded ad, waits up to timeoutMs
 * for one still being created or loaded, or finishes the activity. A main-looper handler carries
 * two messages: a show timeout that ends the exit, and a refresh that rebuilds the loader.
 * Per-package daily show counts and times kept in MMKV are checked against a blacklist and a limit
 * from the back-press config.
 */
package app.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IInitListener;
import com.ixtavio.mobad.ad.interstitial.InterstitialParams;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.runtime.LifecycleCallback;
import com.nearme.instant.runtime.LifecycleManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

import org.brivirel.LauncherActivity;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.ICallback;
import org.brivirel.bridge.IRequest;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executors;
import org.brivirel.render.Page;
import org.brivirel.render.RootView;
import org.brivirel.render.jsruntime.OnBackPressUtils;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.json.JSONObject;

/**
 * 退出广告管理类，提供单例对象。<br>
 * 通过{@link #prepare(Activity, String)}预加载退出广告，通过{@link #show()}展示广告；
 * 广告未展示时，会按{@link #refreshIntervalMs}定期重新加载以刷新广告。
 */
public class ExitAdManager implements LifecycleCallback {

    /**
     * 无效对应广告位号，说明功能尚未开启，不加载广告。
     */
    public static final String INVALID_AD_ID = "INVALID";
    /**
     * 默认广告展示等待超时时间，单位：ms。
     */
    public static final int DEFAULT_TIMEOUT_SECONDS = 300;
    /**
     * 默认广告刷新时间间隔，单位：分钟。超过该值，则刷新广告
     */
    public static final int DEFAULT_REFRESH_MINUTES = 10;
    /**
     * 消息，广告打开超时
     * {@link #handler}
     */
    public static final int MSG_SHOW_TIMEOUT = 0;
    /**
     * 消息，广告刷新
     * {@link #handler}
     */
    public static final int MSG_REFRESH = 1;
    public static final String TAG = "ExitAd";
    /**
     * Generated once when the class loads; this string and its hash identify every listener the
     * manager adds to any AdLoader in the process.
     */
    public static final String SESSION_ID = UUID.randomUUID().toString();
    public static final int SESSION_HASH = SESSION_ID.hashCode();
    public static final int REFRESH_INTERVAL_MS = 1000 * 60;
    /**
     * 当前上下文，由{@link #prepare(Activity,String)}进行初始化
     */
    public WeakReference<Activity> activityRef;
    /**
     * 广告播放超时时间，单位，毫秒ms，该值需尽可能小，以免有等待,影响用户体验。
     */
    public int timeoutMs = DEFAULT_TIMEOUT_SECONDS;
    /**
     * 广告刷新时间间隔，单位：毫秒ms
     */
    public int refreshIntervalMs = DEFAULT_REFRESH_MINUTES;
    /**
     * 每个插屏广告的唤起器，是否存在由{@link #callingPackage} 即调起方确定，详见
     * {@link #prepare(Activity, String)}
     */
    public AdLoader adLoader;
    /**
     * 广告位号，可以是广告位ID，也可以是"INVALID"。
     */
    public String adUnitId;
    /**
     * 上一个调起方，初始化为null，在{@link #finishExit()}处置为空
     */
    public String callingPackage;
    /**
     * 广告显示处理类
     */
    public final ICallback showCallback = new ICallback() {
        @Override
        public void callback(Response response) {
            // Only a successful show bumps the per-package count and stamps the time that
            // checkInnerConditions compares against the daily limit; a failed show ends the exit
            // at once.
            if (response.getCode() == Response.SUCCESS.getCode()) {
                int count = MMKVUtil.getInstance().getExitAdCount(callingPackage);
                long time = System.currentTimeMillis();
                MMKVUtil.getInstance().setExitAdTime(callingPackage, time);
                MMKVUtil.getInstance().setExitAdCount(callingPackage, ++count);
            } else {
                LogUtility.w(TAG, "show fail:" + response);
                finishExit();
            }
        }
    };

    /**
     * 广告结果处理类
     */
    public final Handler handler = new ExitAdHandler(Looper.getMainLooper(), this);

    public static class ExitAdHandler extends Handler {
        public ExitAdManager exitAdManager;

        public ExitAdHandler(Looper looper, ExitAdManager exitAdManager) {
            super(looper);
            this.exitAdManager = exitAdManager;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SHOW_TIMEOUT:
                // Reached only when show found the loader in create or load state and onLoad did
                // not arrive within timeoutMs.
                exitAdManager.finishExitSafe();
                break;
            case MSG_REFRESH:
                // The old loader is released before prepare so that a fresh one is built; destroy
                // also removes the lifecycle listener, and prepare adds it back.
                exitAdManager.destroy();
                exitAdManager.prepareForRefresh();
                break;
            default:
                //  Do nothing
                break;
            }
        }
    }

    /**
     * 单例
     */
    public static class SingletonHolder {
        /**
         * Created on first access to the holder class, which the JVM initialises lazily and once,
         * so the constructor reads the config and registers the listener a single time.
         */
        public static final ExitAdManager INSTANCE = new ExitAdManager();

        private SingletonHolder() {
        }

        public static ExitAdManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 预加载退出广告。调起方变化时，先获取广告位号再加载广告。
     */
    public void prepare(Activity callerActivity, String callerPackage) {
        // Only a weak reference is kept, so later readers must handle activityRef.get() returning
        // null.
        this.activityRef = new WeakReference<>(callerActivity);
        // Registers the lifecycle listener again in case destroy removed it; removing first keeps
        // a single registration.
        LifecycleManager.getInstance().removeLifecycleListener(this);
        LifecycleManager.getInstance().addLifecycleListener(this);
        // Drops any pending timeout or refresh so that a new prepare starts with no stale
        // messages.
        handler.removeCallbacksAndMessages(null);
        if (!checkOuterConditions(callerPackage)) {
            LogUtility.w(TAG, "fail to prepare: checkOuter fail");
            return;
        }

        // A new caller makes the old slot id stale. The background check fetches the new id and,
        // when it is non-empty, calls prepare again with the same caller; that second call passes
        // this branch because callingPackage now matches.
        if (!TextUtils.equals(callerPackage, callingPackage)) {
            callingPackage = callerPackage;
            adUnitId = ""; // 圈定范围，我们在checkAndLoad中对该值进行赋值，别的地方，别随便使用！
            checkAndLoadAd(callerPackage, this, callerActivity);
            return;
        }

        if (isActivityInvalid(callerActivity)) { // 进入该状态，那么loader还是旧的
            LogUtility.w(TAG, "fail to prepare: activity isInvalid");
            return;
        }
        if (!checkInnerConditions()) {
            LogUtility.w(TAG, "fail to prepare:checkInner fail");
            return;
        }
        // If the ad SDK is already initialised for this package, the loader is built at once on
        // the calling thread. Otherwise initialisation runs on the io executor, and
        // createAndLoadAd is posted back to the activity's UI thread.
        if (AdManager.getInstance().isPackageInited(callerPackage)) {
            createAndLoadAd(callerActivity);
        } else {
            Executors.io().execute(new LoadAdTask(this, callerActivity, callerPackage));
        }
    }

    /**
     * 销毁，清空广告缓存
     */
    public final void destroy() {
        // This also unregisters the lifecycle listener the constructor added, so after destroy the
        // background/foreground refresh hooks do not run until the next prepare registers it again.
        LifecycleManager.getInstance().removeLifecycleListener(this);
        // With adLoader null, getLoaderState returns the empty string, which show treats as
        // failure and answers by finishing the exit.
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
    }

    /**
     * 展示退出广告；若广告仍在创建或加载中，则延时等待，超时后退出应用。
     */
    public void show() {
        StatisticsEvents.reportExtraEvent(callingPackage, "1014", buildEventParams());
        // A loaded ad is shown and event 1015 is reported. A create or load state arms the
        // timeout, so that onLoad can call show again. Any other state, including the empty state
        // when no loader exists, finishes the exit.
        if (TextUtils.equals(getLoaderState(), "ad_load_success")) {
            adLoader.show(showCallback);
            StatisticsEvents.reportExtraEvent(callingPackage, "1015", buildEventParams());
        } else if (TextUtils.equals(getLoaderState(), "create") || TextUtils.equals(getLoaderState(), "load")) {
            // 等于创建或者载入状态，不退出应用，延长等待一段时间.
            handler.sendEmptyMessageDelayed(MSG_SHOW_TIMEOUT, timeoutMs);
        } else {
            LogUtility.e(TAG, "fail to show:" + getLoaderState());
            finishExit();
        }
    }

    /**
     * The checks run in order: a usable slot id, the launch provider, a non-empty source package,
     * the blacklist, then the daily count; the first one that fails returns false. Example: with a
     * limit of 3, a count of 3 stored today blocks, while a count stored yesterday is reset to 0
     * and passes.
     */
    public final boolean checkInnerConditions() {
        // 在广告位ID不存在的时候，不进行广告位拉取，直接退出。
        if (!TextUtils.equals(adUnitId, INVALID_AD_ID) && !TextUtils.isEmpty(adUnitId)) {
        } else {
            LogUtility.w(TAG, "checkInner fail of mAdUnitId isInvalid" + "：" + adUnitId);
            return false;
        }

        LaunchFromProvider launchFromProvider = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
        if (launchFromProvider == null) {
            LogUtility.w(TAG, "checkInner fail of launchFromProvider == null");
            return false;
        }
        JSONObject jsonObject = OnBackPressUtils.parseBackPressConfig();

        // The source is looked up by the stored callingPackage, not by prepare's argument, so this
        // check is only meaningful after prepare has stored the caller.
        String callingPkg = launchFromProvider.getValue(callingPackage, "E_s_package");

        if (TextUtils.isEmpty(callingPkg)) {
            LogUtility.w(TAG, "checkInner fail of callingPkg == null");
            return false;
        }
        // 例外处理的检测处理
        String blacklist = jsonObject.optString("exit.ad.blacklist", "");
        // A "*" entry in the blacklist blocks exit ads for every source package.
        if (OnBackPressUtils.contains(blacklist, callingPkg) || OnBackPressUtils.contains(blacklist, "*")) {
            LogUtility.w(TAG, "checkInner fail in blacklist" + ":" + "callingPkg=" + callingPkg);
            return false;
        }

        // 判断同一调用源每日 退出广告显示次数，判断上次退出广告和本次为非一天，计数清零
        int countLimit = jsonObject.optInt("exit.ad.count.limit", 3);
        int count = MMKVUtil.getInstance().getExitAdCount(callingPackage);
        long time = MMKVUtil.getInstance().getExitAdTime(callingPackage);
        // The zeroed count is written back, but the stored time stays unchanged until the next
        // successful show.
        if (!DateUtils.isToday(time)) {
            LogUtility.w(TAG, " 上次退出广告和本次为非一天，计数清零");
            count = 0;
            MMKVUtil.getInstance().setExitAdCount(callingPackage, count);
        }

        if (count >= countLimit) {
            LogUtility.w(TAG, "checkInner fail of 超过资源当日限制最大退出广告数目: " + "不显示" + " count=" + count + ",countLimit=" + countLimit);
            return false;
        } else {
            return true;
        }

    }

    public final boolean checkOuterConditions(String callerPackage) {
        // Inverts checkNotIntercept, so prepare continues only when that check returns false for
        // the caller.
        return !OnBackPressUtils.checkNotIntercept(callerPackage);
    }

    public final void finishExit() {
        // Clearing the caller and the slot id makes the next prepare see a changed caller and
        // fetch the slot id again.
        adUnitId = "";
        callingPackage = "";
        handler.removeCallbacksAndMessages(null);
        destroy();
        // Depends on prepare having set activityRef before any exit path runs.
        final Activity activity = activityRef.get();
        if (isActivityInvalid(activity)) {
            LogUtility.w(TAG, "cancel exit of " + "invalid");
            return;
        }
        // finish is wrapped in runOnUiThread so it runs on the UI thread whichever thread reached
        // finishExit.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtility.w(TAG, "exit:" + "finish");
                activity.finish();
            }
        });
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onBackground() {
        // Going to the background drops the pending timeout and refresh; onForeground schedules a
        // new refresh.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onForeground() {
        // The hasMessages check stops repeated foreground events from stacking several refreshes.
        if (!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH, refreshIntervalMs);
        }
    }

    /**
     * Returns the path of the current page in the RootView of a hosting LauncherActivity. It
     * returns the empty string when the activity is gone or of another type, when there is no
     * RootView, or when the lookup throws.
     */
    public final String getCurrentPath() {
        Page currPage = null;
        String path = "";
        try {
            Activity activity = activityRef.get();
            if (activity == null || !(activity instanceof LauncherActivity)) {
                return path;
            }
            HybridView hybridView = ((LauncherActivity) activity).getHybridView();

            //noinspection ConstantConditions
            if (hybridView == null || !(hybridView.getWebView() instanceof RootView)) {
                return path;
            }

            RootView rootView = (RootView) hybridView.getWebView();
            currPage = rootView.getPageManager().getCurrentPage();
        } catch (Exception e) {
            LogUtility.w(TAG, "getCurrentPath fail:" + e.getMessage());
        }

        if (currPage != null) {
            path = currPage.getPath();
        }
        return path;
    }

    public final String getLoaderState() {
        if (adLoader == null) {
            return "";
        } else {
            return adLoader.getState();
        }
    }

    public ExitAdManager() {
        JSONObject jsonObject = OnBackPressUtils.parseBackPressConfig();
        timeoutMs = jsonObject.optInt("exit.ad.timeout", DEFAULT_TIMEOUT_SECONDS);
        // The refresh setting is in minutes and is converted to ms, so 10 gives 600000 ms; the
        // timeout setting is used as ms unchanged.
        refreshIntervalMs = 1000 * 60 * jsonObject.optInt("exit.ad.refresh", DEFAULT_REFRESH_MINUTES);
        LifecycleManager.getInstance().addLifecycleListener(this);
    }

    public final void checkAndLoadAd(String callerPackage, ExitAdManager exitAdManager, Activity context1) {
        // CheckAdTask receives both this manager and exitAdManager; its listener writes the slot
        // id to the first and calls prepare on the second.
        Executors.io().execute(new CheckAdTask(this, context1, callerPackage, exitAdManager));
    }

    /**
     * Adds one listener per event name to the current adLoader, so it must run after adLoader has
     * been assigned.
     */
    public final void registerAdListeners() {
        registerEventCallback("onLoad", adLoader);
        registerEventCallback("onError", adLoader);
        registerEventCallback("onShow", adLoader);
        registerEventCallback("onExit", adLoader);
        registerEventCallback("onClose", adLoader);
    }

    /**
     * A new map is built for each report, so current_path reflects the page shown when the event
     * happens.
     */
    public final HashMap<String, String> buildEventParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_id", adUnitId);
        params.put("ad_type", "exit_ad");
        params.put("current_path", getCurrentPath());
        params.put("ad_scene", "exit_app");
        return params;
    }

    public static ExitAdManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public final boolean isActivityInvalid(Activity context) {
        // A missing, finishing or destroyed activity counts as unusable, both for loading and for
        // finishing.
        return context == null || context.isDestroyed() || context.isFinishing();
    }

    public final void createAndLoadAd(Activity context) {
        adLoader = new AdLoader(context, adUnitId, InterstitialParams.InterstitialScene.INSTANT_EXIT);
        registerAdListeners();
        // Event 1007 is reported after the loader exists and its listeners are attached.
        StatisticsEvents.reportExtraEvent(callingPackage, "1007", buildEventParams());
    }

    public final void finishExitSafe() {
        finishExit();
    }

    /**
     * Wraps one event name in an IRequest whose callback branches on that name: onExit finishes,
     * onLoad shows a waiting ad or schedules a refresh, onClose schedules a refresh after 100 ms,
     * and onShow and onError only report statistics.
     */
    public final void registerEventCallback(final String eventName, AdLoader adLoader) {
        final ICallback callback = new ICallback() {
            @Override
            public void callback(Response response) {
                if (TextUtils.equals(eventName, "onExit")) {
                    finishExit();
                } else if (TextUtils.equals(eventName, "onLoad")) {
                    StatisticsEvents.reportExtraEvent(callingPackage, "1016", buildEventParams());
                    // A pending timeout means show ran before the ad was ready, so the ad is shown
                    // now and the timeout no longer fires.
                    if (handler.hasMessages(MSG_SHOW_TIMEOUT)) {
                        handler.removeMessages(MSG_SHOW_TIMEOUT);
                        // 广告已加载完毕，展示正在等待的广告
                        show();
                    } else {
                        // 未在等待展示时，到达刷新时间后刷新广告
                        handler.sendEmptyMessageDelayed(MSG_REFRESH, refreshIntervalMs);
                    }
                } else if (TextUtils.equals(eventName, "onClose")) {
                    // A 100 ms delay rebuilds the loader soon after an ad closes.
                    handler.sendEmptyMessageDelayed(MSG_REFRESH, 100);
                    StatisticsEvents.reportExtraEvent(callingPackage, "1013", buildEventParams());
                } else if (TextUtils.equals(eventName, "onShow")) {
                    StatisticsEvents.reportExtraEvent(callingPackage, "1001", buildEventParams());
                } else if (TextUtils.equals(eventName, "onError")) {
                    StatisticsEvents.reportExtraEvent(callingPackage, "1002", buildEventParams());
                }
            }
        };

        adLoader.addListener(new IRequest() {
            @Override
            public int getInstanceId() {
                // Every request returns the same session hash and id, so listeners from all
                // loaders share one identity.
                return SESSION_HASH;
            }

            @Override
            public String getAction() {
                return eventName;
            }

            @Override
            public ICallback getCallback() {
                return callback;
            }

            @Override
            public String getJsCallback() {
                return SESSION_ID;
            }
        });
    }

    public final void prepareForRefresh() {
        // Reuses the stored activity and caller; because the caller has not changed, prepare skips
        // the slot lookup and builds a new loader once its checks pass.
        prepare(activityRef.get(), callingPackage);
    }

    private static class CheckAdTask implements Runnable {
        private final Activity activity;
        private final String packageName;
        private ExitAdManager exitAdManager;
        private final ExitAdManager manager;

        CheckAdTask(ExitAdManager exitAdManager, Activity activity, String packageName, ExitAdManager manager) {
            super();
            this.exitAdManager = exitAdManager;
            this.activity = activity;
            this.packageName = packageName;
            this.manager = manager;
        }

        @Override
        public void run() {
            // Runs on the io executor; the success callback posts back to the main looper before
            // it writes any manager fields.
            AdManager.getInstance().init3(activity, packageName, new CheckInitListener(this));
        }

        private static class CheckInitListener implements IInitListener {
            private CheckAdTask checkAdTask;

            CheckInitListener(CheckAdTask checkAdTask) {
                this.checkAdTask = checkAdTask;
            }

            @Override
            public void onFailed(String s) {
                LogUtility.w(TAG, "init" + " fail:" + s);
            }

            @Override
            public void onSuccess() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty exit slot id stores INVALID, which makes checkInnerConditions
                        // reject later prepares. A non-empty id is stored and followed by a second
                        // prepare that loads the ad.
                        AdPosInfo appInfo = AppStateManager.getInstance().getAppInfo(checkAdTask.packageName);
                        String exitPosId = appInfo.getAdExitPosId();
                        if (TextUtils.isEmpty(exitPosId)) {
                            LogUtility.w(TAG, "AdExitPosId null");
                            checkAdTask.exitAdManager.adUnitId = INVALID_AD_ID;
                        } else {
                            checkAdTask.exitAdManager.adUnitId = appInfo.getAdExitPosId();
                            checkAdTask.manager.prepare(checkAdTask.activity, checkAdTask.packageName);
                        }
                    }
                });
            }
        }
    }

    private static class LoadAdTask implements Runnable {
        private final Activity activity;
        private final String packageName;
        private ExitAdManager exitAdManager;

        LoadAdTask(ExitAdManager exitAdManager, Activity activity, String packageName) {
            super();
            this.exitAdManager = exitAdManager;
            this.activity = activity;
            this.packageName = packageName;
        }

        @Override
        public void run() {
            AdManager.getInstance().init3(activity, packageName, new LoadInitListener(this));
        }

        private static class LoadInitListener implements IInitListener {
            private LoadAdTask loadAdTask;

            LoadInitListener(LoadAdTask loadAdTask) {
                this.loadAdTask = loadAdTask;
            }

            @Override
            public void onFailed(String s) {
                LogUtility.w(TAG, "init fail:" + s);
            }

            @Override
            public void onSuccess() {
                // createAndLoadAd is run on the activity's UI thread, where the loader is built
                // and its listeners registered.
                loadAdTask.activity.runOnUiThread(new PrepareOnUiRunnable(this));
            }

            private static class PrepareOnUiRunnable implements Runnable {
                private LoadInitListener loadInitListener;

                PrepareOnUiRunnable(LoadInitListener loadInitListener) {
                    this.loadInitListener = loadInitListener;
                }

                @Override
                public void run() {
                    loadInitListener.loadAdTask.exitAdManager.createAndLoadAd(loadInitListener.loadAdTask.activity);
                }
            }
        }
    }

}
