/*
 * Shows a hot-start splash ad over an applet activity and tells subscribed listeners how it ended.
 * When such an activity is created, handleEnter reads the launch extras, arms a fetch timeout,
 * initializes the ad SDK if needed and fetches the ad. The SDK then calls back through the
 * IHotSplashListener methods, which show the ad, arm a show timeout and report statistics. The
 * failure, timeout, dismissal and return-after-click paths all go through jumpQuickApp, which
 * restores the system UI, releases threads blocked in awaitInit and tears the ad down. Listener
 * and event-history changes are posted to a main-looper Handler, so those lists are touched only
 * on the main thread, and events recorded during a launch are replayed to listeners that subscribe
 * later.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.msp.mobad.api.ad.QEHotSplashAd;
import com.heytap.msp.mobad.api.listener.IDownloadClickListener;
import com.heytap.msp.mobad.api.listener.IHotSplashListener;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.platform.ad.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.LauncherActivity;
import org.brivirel.common.executors.Executors;

public class SplashAdProxy implements ActivityListener, IHotSplashListener {
    private static final String TAG = "SplashAdProxySingleton";

    /**
     * Holder idiom: the JVM builds the single instance on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final SplashAdProxy instance = new SplashAdProxy();

        private static SplashAdProxy getInstance() {
            return SingletonHolder.instance;
        }
    }

    public static SplashAdProxy getInstance() {
        return SplashAdProxy.SingletonHolder.getInstance();
    }

    private static final String KEY_AD_TIME = "adTime";
    /**
     * Milliseconds an ad may stay on screen after onAdShow before showTimeoutRunnable ends it;
     * awaitInit also adds it to fetchTimeout for its wait limit.
     */
    private static final int SHOW_TIMEOUT = 10000;

    /**
     * Marks savedUiVisibility as not captured, so restoreUiVisibility leaves the window alone.
     */
    private static final int NO_STATUS = -1;

    /**
     * Message codes dispatched by handler; each one changes listeners or historyEvents, or
     * notifies listeners, on the main thread.
     */
    private static final int MSG_ADD_LISTENER = 1;
    private static final int MSG_REMOVE_LISTENER = 2;
    private static final int MSG_NOTIFY = 3;
    private static final int MSG_EVENT = 4;
    private static final int MSG_CLEAR = 5;


    /**
     * Event type codes sent to listeners for show, fail, click and dismiss.
     */
    private static final String TYPE_SHOW = "0";
    private static final String TYPE_FAIL = "-100";
    private static final String TYPE_CLICK = "100";
    private static final String TYPE_DISMISS = "200";

    /**
     * As notifyListeners and handleAddListener call it, the first argument carries the event type
     * code, the second the extra (eCPM text for show events, otherwise null) and the third the
     * launch session id.
     */
    public interface SplashListener {
        void onEvent(String pkg, String extra, String type);
    }

    /**
     * In every event built here, the pkg field holds launchSessionId, set through setPkg.
     */
    public static class SplashEvent {
        private String type;
        private String pkg;
        private String extra;
        public SplashEvent(String type,String extra){
            this.type = type;
            this.extra = extra;
        }

        public SplashEvent(String type){
            this.type = type;
        }

        /**
         * Returns the pkg field; callers pass it as the listener's third argument.
         */
        public String getType() {
            return pkg;
        }

        /**
         * Returns the type code; callers pass it as the listener's first argument.
         */
        public String getPkgValue() {
            return type;
        }

        public String getExtra() {
            return extra;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }
    }

    /**
     * Applet package from the launch extras; it keys the statistics reports and the AdPolicy
     * counters.
     */
    private String pkg;
    private String callingPkg;
    /**
     * Wall-clock start of the current launch in ms; every cost, adTime and timeout check measures
     * from it.
     */
    private long startTime;

    private String path;

    private String uri;

    /**
     * Read from the outer intent in readExtras and reported as E_session_id.
     */
    private String sessionId;


    /**
     * Stamped on each SplashEvent and bound to downloaded packages; ensureSessionId generates a
     * UUID when the intent has none.
     */
    private String launchSessionId;

    /**
     * Milliseconds allowed from handleEnter until onAdReady; it is 3000 when the extra is absent.
     */
    private int fetchTimeout;

    /**
     * True while a splash launch is active; it gates handleEnter, the lifecycle callbacks,
     * onKeyDown and awaitInit.
     */
    private volatile boolean needSplash = false;

    /**
     * Created per launch with a count of 1; jumpQuickApp counts it down and nulls it on the main
     * thread, which releases awaitInit.
     */
    private CountDownLatch initLatch;

    private QEHotSplashAd splashAd;

    /**
     * Set by onAdClick so that onAdDismissed defers to onActivityResumed, which ends the splash on
     * the next resume.
     */
    private volatile boolean adClicked = false;

    /**
     * Main-looper handler; running all listener and history changes here keeps those plain lists
     * on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ADD_LISTENER:
                    handleAddListener((SplashListener) msg.obj);
                    break;
                case MSG_REMOVE_LISTENER:
                    handleRemoveListener((SplashListener) msg.obj);
                    break;
                case MSG_NOTIFY:
                    SplashEvent event = (SplashEvent)msg.obj;
                    notifyListeners(event);
                    break;
                case MSG_EVENT:
                    SplashEvent historyEvent = (SplashEvent)msg.obj;
                    historyEvents.add(historyEvent);
                    break;
                case MSG_CLEAR:
                    historyEvents.clear();
                    break;
            }
        }
    };

    private WeakReference<Activity> activityRef;
    private String posId;
    private String adName;

    private String iconUrl;
    private List<SplashListener> listeners = new ArrayList<>();

    private List<SplashEvent> historyEvents = new LinkedList<>();

    private static final int DEFAULT_TIMEOUT = 3000;


    /**
     * Window flags captured by hideSystemUi, or NO_STATUS when nothing is pending restore.
     */
    private int savedUiVisibility = NO_STATUS;

    private SplashAdProxy() {

    }

    /**
     * Puts back the flags captured by hideSystemUi and resets the marker, so a second call does
     * nothing.
     */
    private void restoreUiVisibility() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Window window = activity.getWindow();
            if (savedUiVisibility != NO_STATUS) {
                window.getDecorView().setSystemUiVisibility(savedUiVisibility);
                savedUiVisibility = NO_STATUS;
            }
        }
    }


    /**
     * Builds the SDK params, replaces any previous ad with a new QEHotSplashAd whose callbacks
     * come back to this object, and reports event 1007. If anything throws, the splash ends as a
     * failure, and the fetch timeout is cancelled first so it cannot report a second failure.
     */
    private void fetchSplashAd() {
        try {
            String appName;
            Activity activity = getActivity();
            if (activity != null) {
                appName = activity.getString(R.string.splash_open);
            } else {
                appName = "";
            }
            // When adName is empty the title falls back to the splash_open string, or to an empty
            // string when there is no activity.
            SplashAdParams splashAdParams = new SplashAdParams.Builder().setFetchTimeout(fetchTimeout).setShowPreLoadPage(false).setTitle(TextUtils.isEmpty(adName) ? appName : adName).setIconUrl(iconUrl).build();
            // The previous ad is destroyed before a new one is created.
            if (splashAd != null) {
                splashAd.destroyAd();
            }
            // The activity is checked again, because the weak reference may have cleared or the
            // activity may be finishing.
            Activity activity2 = getActivity();
            if (activity2 == null || activity2.isFinishing()) {
                return;
            }
            splashAd = new QEHotSplashAd(activity2, posId, this, splashAdParams);
            splashAd.setDownloadClickListener(new IDownloadClickListener() {
                @Override
                public void onDlClick(Map<String, String> map) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onDlClick:");
                    sb.append(map);
                    String appPkg = map.get("app_pkg");
                    // Ties the downloaded app's package, taken from app_pkg in the map, to this
                    // launch's session id.
                    AdManager.getInstance().bindAdPackage(launchSessionId, appPkg);
                }
            });
            HashMap<String, String> params = buildParams();
            StatisticsEvents.reportExtraEvent(pkg, "1007", params);
        } catch (Exception e) {
            LogUtility.w("SplashAdProxySingleton", "fetchSplashAd fail", e);
            handler.removeCallbacks(timeoutRunnable);
            sendFailEvent();
            jumpQuickApp();
        }
    }



    /**
     * True for LauncherActivity, or for any activity whose intent data starts with the applet
     * scheme prefix; intent data that is missing or empty gives false.
     */
    public static boolean isAppletActivity(@NonNull Activity activity) {
        if (activity instanceof LauncherActivity) {
            return true;
        }
        String appletUrl = activity.getIntent().getDataString();
        return !TextUtils.isEmpty(appletUrl) && appletUrl.startsWith("hap://applet/");
    }

    /**
     * Null when no launch has stored an activity or the weak reference has been cleared.
     */
    private Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    // Applet launches wait a second before the ad is torn down.
    private int getJumpDelay() {
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        String data = activity.getIntent().getDataString();
        if (!TextUtils.isEmpty(data) && data.startsWith("hap://applet/")) {
            return 1000;
        }
        return 0;
    }

    /**
     * Ignores null and already-registered listeners. A new listener first receives every recorded
     * event of the current launch in order and only then joins the list, so later notifications
     * reach it exactly once.
     */
    private void handleAddListener(SplashListener listener) {
        StringBuilder sb = new StringBuilder();
        sb.append("handleAddListener,listeners size = ");
        sb.append(listeners.size());
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("send history event, size = ");
        sb2.append(historyEvents.size());
        for (SplashEvent splashEvent : historyEvents) {
            if (splashEvent == null) {
                continue;
            }
            listener.onEvent(splashEvent.getPkgValue(), splashEvent.getExtra(), splashEvent.getType());
        }
        listeners.add(listener);
    }

    private void handleRemoveListener(SplashListener listener) {
        StringBuilder sb = new StringBuilder();
        sb.append("handleRemoveListener ,listeners size = ");
        sb.append(listeners.size());
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Runs on the main thread for each created activity. It sets up per-launch state, arms the
     * fetch timeout and starts the ad, either directly or after SDK initialization on the io
     * executor. From here on the SDK callbacks drive the flow.
     */
    private void handleEnter(@NonNull final Activity activity, Intent intent) {
        if (!isAppletActivity(activity)) {
            return;
        }
        // A launch already in progress is not restarted.
        if (needSplash) {
            return;
        }
        // Clearing is queued as a message, so it runs before any event this launch posts later.
        postClearHistory();
        readExtras(intent);
        ensureSessionId(intent);
        // Launches that need no splash still emit a fail event to listeners and stop here.
        if (!needSplash) {
            sendFailEvent();
            return;
        }
        adClicked = false;
        this.activityRef = new WeakReference<>(activity);
        LogUtility.w("SplashAdProxySingleton", "enter SplashActivity");
        startTime = System.currentTimeMillis();
        StatisticsEvents.reportExtraEvent(pkg, "1005", buildParams());
        // Resetting the marker keeps a capture from an earlier launch from being restored.
        savedUiVisibility = NO_STATUS;
        initLatch = new CountDownLatch(1);
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(showTimeoutRunnable);
        // If neither onAdReady nor a failure path cancels it within fetchTimeout ms (for example
        // 3000), timeoutRunnable reports a failure and ends the splash.
        handler.postDelayed(timeoutRunnable, fetchTimeout);
        if (!AdManager.getInstance().isQuickAppInited()) {
            Executors.io().execute(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().initWithPackage(activity, pkg, "splash", new IInitListener() {
                        @Override
                        public void onFailed(String error) {
                            LogUtility.e("SplashAdProxySingleton", "initAd Env onFailed,cost=" + (System.currentTimeMillis() - startTime) + ",error:" + error);
                            HashMap<String, String> params = buildParams();
                            params.put("msg", "initAd fail");
                            StatisticsEvents.reportExtraEvent(pkg, "1000", params);
                            // Past the fetch timeout, timeoutRunnable handles the outcome, so this
                            // callback only reports.
                            if (isTimeoutExceeded()) {
                                LogUtility.w("SplashAdProxySingleton", "initAd Env timeout，cost=" + (System.currentTimeMillis() - startTime));
                                return;
                            }
                            handler.removeCallbacks(timeoutRunnable);
                            sendFailEvent();
                            jumpQuickApp();
                        }

                        @Override
                        public void onSuccess() {
                            StringBuilder sb = new StringBuilder();
                            sb.append("initAd Env onSuccess，cost=");
                            sb.append(System.currentTimeMillis() - startTime);
                            if (isTimeoutExceeded()) {
                                LogUtility.w("SplashAdProxySingleton", "initAd Env timeout，cost=" + (System.currentTimeMillis() - startTime));
                                return;
                            }
                            // The fetch moves back to the UI executor after initialization
                            // succeeds on the io thread.
                            Executors.ui().execute(new Runnable() {
                                @Override
                                public void run() {
                                    fetchSplashAd();
                                }
                            });
                        }
                    });
                }
            });
        } else {
            fetchSplashAd();
        }
    }

    /**
     * Writes a generated id back into the intent, so later readers of the same intent share it.
     */
    private void ensureSessionId(Intent intent) {
        this.launchSessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
        if (TextUtils.isEmpty(this.launchSessionId)) {
            this.launchSessionId = UUID.randomUUID().toString();
            intent.putExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID", this.launchSessionId);
        }
    }

    /**
     * Returns a fresh map on each call, so callers may add keys. Example: startTime 1000 and now
     * 3500 give adTime "2500"; a null uri is sent as an empty string.
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_pos_id", posId);
        params.put("ad_id", posId);
        params.put("ad_name", adName);
        params.put("uri", this.uri == null ? "" : this.uri);
        params.put("path", path);
        params.put("ad_type", "splash_ad");
        params.put("splashType", "hot");
        params.put("E_session_id", sessionId);
        params.put(KEY_AD_TIME, "" + (System.currentTimeMillis() - startTime));
        return params;
    }

    /**
     * Intents not yet prepared go through handleUriIntent. Prepared ones carry a nested intent in
     * extra_ad_intent that holds the ad settings, while the caller package and session id come
     * from the outer intent. A prepared intent without the nested one turns the splash off.
     */
    private void readExtras(Intent intent) {
        if (!intent.getBooleanExtra("extra_inited_splash_params", false)) {
            handleUriIntent(intent);
            return;
        }
        Intent extra = intent.getParcelableExtra("extra_ad_intent");
        if (extra == null) {
            needSplash = false;
            return;
        }
        needSplash = extra.getBooleanExtra("extra_need_splash",false);
        pkg = extra.getStringExtra("extra_pkg");
        callingPkg = intent.getStringExtra("EXTRA_CALLING_PKG");
        posId = extra.getStringExtra("extra_ad_pos_id");
        adName = extra.getStringExtra("extra_name");
        path = extra.getStringExtra("EXTRA_PATH");
        uri = extra.getStringExtra("EXTRA_URI");
        iconUrl = extra.getStringExtra("extra_icon_url");
        fetchTimeout = extra.getIntExtra("extra_timeout",3000);
        sessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");

        StringBuilder sb = new StringBuilder();
        sb.append("getExtra: mPkg=");
        sb.append(pkg);
        sb.append("-mName=");
        sb.append(adName);
        sb.append("-mPosId=");
        sb.append(posId);
        sb.append("-mCallingPkg=");
        sb.append(callingPkg);
    }

    /**
     * Fires fetchTimeout ms after handleEnter unless it is cancelled. It reports a failure, ends
     * the splash and logs event 1008 with the elapsed ms.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            long curTime = System.currentTimeMillis();
            long cost = curTime - startTime;
            LogUtility.w("SplashAdProxySingleton", "onAdReady timeout,cost=" + cost);
            sendFailEvent();
            jumpQuickApp();

            Map<String, String> params = buildParams();
            params.put("timeout",cost + "");
            StatisticsEvents.reportExtraEvent(pkg, "1008", params);
        }
    };

    /**
     * Fires SHOW_TIMEOUT ms after onAdShow unless a click or jumpQuickApp cancels it. It treats
     * the ad as dismissed and reports 1009.
     */
    private final Runnable showTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            long curTime = System.currentTimeMillis();
            long cost = curTime - startTime;
            LogUtility.w("SplashAdProxySingleton", "onAd Showing timeout,cost=" + cost);
            sendDismissEvent();
            jumpQuickApp();

            Map<String, String> params = buildParams();
            params.put("timeout",cost + "");
            StatisticsEvents.reportExtraEvent(pkg, "1009", params);
        }
    };

    /**
     * Ends the splash from whatever thread calls it.
     */
    private void jumpQuickApp() {
        LogUtility.w("SplashAdProxySingleton", "jumpQuickApp");
        // Posted, so restoring the UI and releasing the latch happen on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                restoreUiVisibility();
                if (initLatch != null) {
                    initLatch.countDown();
                    initLatch = null;
                }
            }
        });
        // Both timeouts are cancelled, so neither fires after the splash has ended.
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(showTimeoutRunnable);
        // Ad teardown and the needSplash reset happen only for a live activity, after getJumpDelay
        // ms.
        Activity activity2 = getActivity();
        if (activity2 != null && !activity2.isFinishing()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    destroyAd();
                    needSplash = false;
                }
            }, getJumpDelay());
            HashMap<String, String> params = buildParams();
            StatisticsEvents.reportExtraEvent(pkg, "1004", params);
        }
    }

    /**
     * Each send helper stamps the event with launchSessionId, queues its delivery to current
     * listeners and then queues its addition to history, in that order.
     */
    private void sendClickEvent() {
        SplashEvent splashAdEvent = new SplashEvent(TYPE_CLICK);
        splashAdEvent.setPkg(launchSessionId);
        postNotify(splashAdEvent);
        postEvent(splashAdEvent);
    }

    private void sendDismissEvent() {
        SplashEvent splashAdEvent = new SplashEvent(TYPE_DISMISS);
        splashAdEvent.setPkg(launchSessionId);
        postNotify(splashAdEvent);
        postEvent(splashAdEvent);
    }

    private void sendFailEvent() {
        SplashEvent splashAdEvent = new SplashEvent(TYPE_FAIL);
        splashAdEvent.setPkg(launchSessionId);
        postNotify(splashAdEvent);
        postEvent(splashAdEvent);
    }

    /**
     * Needs splashAd to be non-null; the ad's eCPM travels as text in the event extra.
     */
    private void notifyAdShow() {
        String extra = String.valueOf(splashAd.getECPM());
        StringBuilder sb = new StringBuilder();
        sb.append("notifyAdShow:ecpm=");
        sb.append(extra);
        SplashEvent splashAdEvent = new SplashEvent(TYPE_SHOW,extra);
        splashAdEvent.setPkg(launchSessionId);
        postNotify(splashAdEvent);
        postEvent(splashAdEvent);
    }

    /**
     * Runs only from handler, on the main thread; null entries are skipped.
     */
    private void notifyListeners(SplashEvent splashAdEvent) {
        StringBuilder sb = new StringBuilder();
        sb.append("notifySystemAdState , listeners size = ");
        sb.append(listeners.size());
        if (splashAdEvent == null) {
            return;
        }
        if (listeners.size() == 0) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            if(listeners.get(i) != null) {
                listeners.get(i).onEvent(splashAdEvent.getPkgValue(), splashAdEvent.getExtra(), splashAdEvent.getType());
            }
        }
    }

    /**
     * Callable from any thread; the removal takes effect when the main thread handles the message.
     */
    public void postRemoveListener(SplashListener obj) {
        Message msg = Message.obtain();
        msg.what = MSG_REMOVE_LISTENER;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Appends to history on the main thread; handleAddListener replays history to new listeners.
     */
    public void postEvent(SplashEvent obj) {
        Message msg = Message.obtain();
        msg.what = MSG_EVENT;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void postClearHistory() {
        Message msg = Message.obtain();
        msg.what = MSG_CLEAR;
        handler.sendMessage(msg);
    }

    public void postNotify(SplashEvent obj) {
        Message msg = Message.obtain();
        msg.what = MSG_NOTIFY;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    // Full screen with immersive sticky navigation while the ad is shown.
    private void hideSystemUi() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Window window = activity.getWindow();
            savedUiVisibility = window.getDecorView().getSystemUiVisibility();
            window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Example: startTime 10000, fetchTimeout 3000 and now 13000 give 3000 >= 3000, so the result
     * is true.
     */
    private boolean isTimeoutExceeded() {
        return System.currentTimeMillis() - startTime >= ((long) fetchTimeout);
    }

    /**
     * handleEnter is posted, so it runs in a later main-looper pass rather than inside the
     * creation callback.
     */
    @Override
    public void onActivityCreated(@NonNull final Activity activity, @Nullable Bundle bundle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleEnter(activity, activity.getIntent());
            }
        });

    }

    /**
     * Only the applet activity of an active splash triggers cleanup here; it destroys the ad and
     * clears needSplash directly, without jumpQuickApp.
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityDestroyed =");
        sb.append(activity);
        if (!isAppletActivity(activity)) {
            return;
        }
        if (!needSplash) {
            return;
        }
        destroyAd();
        this.needSplash = false;
    }

    /**
     * A resume after a click counts as the dismissal: it sends the dismiss event, ends the splash
     * and clears the flag. A resume without a click does nothing.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityResumed =");
        sb.append(activity);
        if (!isAppletActivity(activity)) {
            return;
        }
        if (!needSplash) {
            return;
        }
        if (adClicked) {
            sendDismissEvent();
            jumpQuickApp();
            adClicked = false;
        }
    }

    /**
     * Cancels the show timeout so the ad is not ended while clicked; the ending is left to
     * onActivityResumed.
     */
    @Override
    public void onAdClick() {
        LogUtility.w(TAG, "onAdClick: ");
        sendClickEvent();
        adClicked = true;
        handler.removeCallbacks(showTimeoutRunnable);
        HashMap<String, String> params = buildParams();
        StatisticsEvents.reportExtraEvent(pkg, "1003", params);
    }

    /**
     * Ignored after a click, since onActivityResumed sends the dismissal then; without this check,
     * two dismiss events would go out.
     */
    @Override
    public void onAdDismissed() {
        LogUtility.w(TAG, "onAdDismissed: ");
        if (adClicked) {
            return;
        }
        sendDismissEvent();
        jumpQuickApp();
    }

    /**
     * The fetch timeout is cancelled so the failure is reported once; event 1002 carries the SDK
     * code and message.
     */
    @Override
    public void onAdFailed(int code, String msg) {
        LogUtility.e("SplashAdProxySingleton", "onAdFailed code:" + code + ",msg:" + msg + ",cost=" + (System.currentTimeMillis() - startTime));
        handler.removeCallbacks(timeoutRunnable);
        sendFailEvent();
        jumpQuickApp();
        Map<String, String> params = buildParams();
        params.put("msg", "onAdFailed:" + msg);
        params.put("errorCode", "" + code);
        StatisticsEvents.reportExtraEvent(pkg, "1002", params);
    }

    /**
     * Reports 1016 on each call. Readiness past fetchTimeout is ignored and left to
     * timeoutRunnable. Otherwise it cancels the fetch timeout, goes full screen, shows the ad and
     * reports 1015.
     */
    @Override
    public void onAdReady() {
        StringBuilder sb = new StringBuilder();
        sb.append("onAdReady,");
        long curTime = System.currentTimeMillis();
        sb.append("cost=");
        sb.append(curTime - startTime);
        StatisticsEvents.reportExtraEvent(pkg, "1016", buildParams());
        if (isTimeoutExceeded()) {
            LogUtility.w("SplashAdProxySingleton", "fetch Ad timeout ,cost=" + (System.currentTimeMillis() - startTime));
            return;
        }
        handler.removeCallbacks(timeoutRunnable);
        Activity activity2 = getActivity();
        if (activity2 == null || activity2.isFinishing()) {
            return;
        }
        hideSystemUi();
        splashAd.showAd(activity2);
        StatisticsEvents.reportExtraEvent(pkg, "1015", buildParams());
    }

    /**
     * Besides notifying and arming the show timeout, it reads each AdPolicy counter and writes it
     * back plus one, so 4 becomes 5.
     */
    @Override
    public void onAdShow(String ad) {
        LogUtility.w(TAG, "onAdShow " + ad);
        notifyAdShow();
        handler.postDelayed(showTimeoutRunnable, SHOW_TIMEOUT);
        HashMap<String, String> params = buildParams();
        StatisticsEvents.reportExtraEvent(pkg, "1001", params);
        int pkgCount = AdPolicy.getTotalRequestAdCount(pkg);
        int callerCount = AdPolicy.getCallingPkgCount(this.callingPkg);
        int callerPkgCount = AdPolicy.getCallingAndApkCount(this.callingPkg, pkg);
        AdPolicy.setTotalRequestAdCount(pkg, pkgCount + 1);
        AdPolicy.setCallingPkgCount(this.callingPkg, callerCount + 1);
        AdPolicy.setCallingAndApkCount(this.callingPkg, pkg, callerPkgCount + 1);
    }

    /**
     * While a splash is active, back and home keys are consumed by returning true; other keys, and
     * all keys when idle, return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!needSplash) {
            return false;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME) {
            return false;
        }
        return true;
    }

    public void postAddListener(SplashListener obj) {
        Message msg = Message.obtain();
        msg.what = MSG_ADD_LISTENER;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Blocks for at most fetchTimeout + SHOW_TIMEOUT ms (3000 + 10000 = 13000 by default) until
     * jumpQuickApp releases the latch. It returns true whenever a latch existed, even after a
     * timeout or an interrupt, and false when no splash is pending. On the main thread it would
     * wait the full time, because the countdown is posted to the main looper.
     */
    public boolean awaitInit() {
        if (!needSplash) {
            return false;
        }
        CountDownLatch latch = this.initLatch;
        if (latch == null) {
            return false;
        }
        try {
            LogUtility.w("SplashAdProxySingleton", "await timeout:" + !latch.await((long) (fetchTimeout + SHOW_TIMEOUT), TimeUnit.MILLISECONDS));
            return true;
        } catch (InterruptedException e) {
            LogUtility.e("SplashAdProxySingleton", "await error");
            return true;
        }
    }

    private void handleUriIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            LogUtility.w("SplashAdProxySingleton", "uri null");
            this.needSplash = false;
            return;
        }
        // The package is the first path segment: a URI whose path is /demo.pkg/main gives
        // demo.pkg.
        String pkg = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        if (TextUtils.isEmpty(pkg)) {
            LogUtility.w("SplashAdProxySingleton", "pkg null");
            this.needSplash = false;
            return;
        }
        // Fills the intent's splash extras from the package and URI, then re-enters readExtras
        // with the updated intent.
        BaseLaunchClient.initSplashAdParams(intent, pkg, "", uri.toString());
        readExtras(intent);
    }

    /**
     * Destroy errors are logged and the reference is still cleared, so a later call does nothing.
     */
    private void destroyAd() {
        if (splashAd != null) {
            try {
                splashAd.destroyAd();
            } catch (Exception e) {
                LogUtility.e("SplashAdProxySingleton", "destroyAd error");
            }
            splashAd = null;
        }
    }
}
