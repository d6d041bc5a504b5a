/*
 * Wraps one QERewardVideoAd for an activity and ad id, turning its listener events into answers
 * for ICallback load and show requests and into the BaseAdInstance notify calls. The constructor
 * builds the ad on the UI thread together with a request id and the play limits from the server ad
 * config; until then load and show answer "Ad is null". show can refuse to play when the calling
 * package is in scope and a start, interval or touch limit applies. A pending load or show
 * callback is answered once, from onAdSuccess or onAdFailed and from onVideoPlayStart, and
 * rewarded tracks whether the current play earned a reward.
 */
package app.core;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.ad.QERewardVideoAd;
import com.heytap.msp.mobad.api.listener.IDownloadClickListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.config.ConfigManager;

import java.util.Map;
import java.util.UUID;

import org.brivirel.bridge.ICallback;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.render.jsruntime.OnBackPressUtils;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardedVideoAdInstance extends BaseAdInstance implements IRewardVideoAdListener {

    public static final String TAG = "RewardedVideoAdInstance";

    /**
     * Set to "create", "load", "show" or "ad_load_success" by this class and returned by getState.
     */
    public String state = "create";

    // 幕布
    public Activity activity;

    /**
     * Volatile because it is assigned and cleared inside UI-thread runnables while load, show and
     * the bidding methods read it on the calling thread.
     */
    public volatile QERewardVideoAd rewardVideoAd;

    // Load回调
    public ICallback loadCallback;
    /**
     * Set together with loadCallback in load and cleared after the first result, so each load
     * callback is answered at most once.
     */
    public boolean loadPending;

    public ICallback showCallback;
    public boolean showPending;


    // 判断reward广告是否已发放奖励
    public boolean rewarded;

    // 激励广告缺省限制参数，单位毫秒
    public int limitToStart = 0;
    /**
     * After initLimits these three hold milliseconds; a missing start or interval key gives -1 *
     * 1000 = -1000, which disables that check because it requires a value above 0.
     */
    public int limitInterval = 0;
    public int limitTouch = 0;
    /**
     * In seconds: 24 * 60 * 60 = 86400, one day; the touch limit applies only when configured
     * below this.
     */
    public final int defaultTouchLimit = 24 * 60 * 60;


    /**
     * Caller lists matched with OnBackPressUtils.contains; a "*" anywhere in effectiveList puts
     * every caller in scope.
     */
    public String effectiveList = "";
    public String excludeList = "";


    /**
     * 激励视频可以在配置中设置限制播放时机，这里主要是解析配置文件中的参数
     **/
    public final void initLimits() {
        // If the config cannot be parsed, the method returns and the limit fields keep their
        // current values.
        JSONObject jsonObject = null;
        String jsonStr = ConfigManager.getInstance().getAds();
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            LogUtility.e(TAG, " 服务端广告配置为空或者格式错误", e);
        }

        if (null == jsonObject) {
            LogUtility.w(TAG, "initRewardedAdParam: jsonObject is null. ");
            return;
        }
        // Example: "rewardAd.limit.interval": 30 gives 30000 ms; a missing touch key gives 86400 *
        // 1000 = 86,400,000, equal to the ceiling, so the touch check is off.
        limitToStart = jsonObject.optInt("rewardAd.limit.to.start", -1) * 1000;
        limitInterval = jsonObject.optInt("rewardAd.limit.interval", -1) * 1000;
        limitTouch = jsonObject.optInt("rewardAd.limit.touch", defaultTouchLimit) * 1000;
        effectiveList = jsonObject.optString("reward.effective.list", "");
        excludeList = jsonObject.optString("reward.effective.exclude.list", "");
    }


    public RewardedVideoAdInstance(Activity activity, String adId) {
        this.activity = activity;
        // Ad creation is run through runOnUiThread; when constructed off the UI thread the
        // constructor returns before rewardVideoAd exists.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the activity is going away, no ad is created and load and show answer "Ad is
                // null".
                if (activity.isDestroyed() || activity.isFinishing()) {
                    LogUtility.w(TAG, "cancel,activity is destroyed");
                    return;
                }

                rewardVideoAd = new QERewardVideoAd(RewardedVideoAdInstance.this.activity, adId, RewardedVideoAdInstance.this);
                // A fresh request id per ad; a download click binds the clicked app package to it
                // through AdManager.
                requestId = UUID.randomUUID().toString();
                // 激励广告的下载点击监听器
                rewardVideoAd.setDownloadClickListener(new IDownloadClickListener() {
                    @Override
                    public void onDlClick(Map<String, String> map) {
                        String pkg = map.get("app_pkg");
                        AdManager.getInstance().bindAdPackage(requestId, pkg);
                    }
                });
                // Limits are read in the same runnable after the ad is built, so they stay at
                // their defaults when creation is skipped.
                RewardedVideoAdInstance.this.initLimits();
            }
        });

    }

    private void destroyAdInstance() {
        // The outer check avoids posting work for an absent ad; the inner check repeats it because
        // the field may be cleared before the runnable runs.
        if (rewardVideoAd != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rewardVideoAd != null) {
                        rewardVideoAd.destroyAd();
                        // 释放资源
                        rewardVideoAd = null;
                    }
                }
            });
        }

        // executor.clear runs immediately, without waiting for the posted destroy to finish.
        executor.clear();
    }


    @Override
    public void load(ICallback callback) {
        // The callback is stored before loadAd so the listener methods can answer it with the load
        // result.
        if (rewardVideoAd != null) {
            loadPending = true;
            loadCallback = callback;
            rewardVideoAd.loadAd();
            state = "load";
            return;
        }
        // Without an ad the callback is answered at once with a generic error.
        callback.callback(new Response(Response.CODE_GENERIC_ERROR, "Ad is null"));
        LogUtility.e(TAG, "load fail: Ad == null");
    }

    @Override
    public void show(ICallback callback) {
        if (rewardVideoAd != null) {
            // Limits are checked only for callers in scope; when checkShowLimit returns true it
            // has already answered the callback, so show returns without playing.
            if (checkShowScope()) {
                if (checkShowLimit(callback)) {
                    return;
                }
            }
            // The show callback is answered in onVideoPlayStart, not here; the start is also
            // recorded in the AdProvider details as the elapsedRealtime value.
            showPending = true;
            showCallback = callback;
            rewardVideoAd.showAd();
            state = "show";
            ((AdProvider) ProviderManager.getDefault().
                    getProvider("AdProvider")).addDetail("rewarded_video_ad", String.valueOf(SystemClock.elapsedRealtime()));
            return;
        }
        callback.callback(new Response(Response.CODE_GENERIC_ERROR, "Ad is null"));
        LogUtility.e(TAG, "show fail: Ad == null");
    }


    @Override
    public void destroy() {
        destroyAdInstance();
    }

    @Override
    public int getECPM() {
        // Returns 0 when there is no ad to ask.
        if (rewardVideoAd == null) {
            LogUtility.e(TAG, "mAd == null");
            return 0;
        }
        return rewardVideoAd.getECPM();
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public void notifyRankLoss(int price, String lossFrom, int secondPrice) {
        if (rewardVideoAd == null) {
            LogUtility.e(TAG, "mAd == null");
            return;
        }
        rewardVideoAd.notifyRankLoss(price, lossFrom, secondPrice);
    }

    @Override
    public void notifyRankWin(int price) {
        if (rewardVideoAd == null) {
            LogUtility.e(TAG, "mAd == null");
            return;
        }
        rewardVideoAd.notifyRankWin(price);
    }

    @Override
    public void onAdClick(long clickTime) {
        notifyAdClick();
    }

    @Override
    public void onAdFailed(String msg) {

    }

    @Override
    public void onAdFailed(int code, String msg) {
        LogUtility.e(TAG, "onAdFailed: code=" + code + ",msg=" + msg);
        String errMsg = AdErrorUtil.queryAdString(code, msg);
        // SDK code 11005 also makes AdManager run init5 with this activity before the error is
        // reported.
        if (11005 == code) {
            AdManager.getInstance().init5(activity);
        }

        // The SDK code is mapped through AdErrorUtil; if it maps to 2000 and no message was found,
        // errMsg becomes "unknown error".
        int adaptedErrorCode = AdErrorUtil.queryAdInt(code);
        if (adaptedErrorCode == 2000 && TextUtils.isEmpty(errMsg)) {
            errMsg = "unknown error";
        }
        // 回调
        if (loadPending && loadCallback != null) {
            try {
                // Only a pending load is answered, with {"errCode":..,"errMsg":..}; if building
                // that JSON fails, a plain error string is sent instead.
                JSONObject jsonErr = new JSONObject();
                jsonErr.put("errCode", adaptedErrorCode);
                jsonErr.put("errMsg", errMsg);
                loadCallback.callback(new Response(Response.CODE_GENERIC_ERROR, jsonErr));
            } catch (JSONException je) {
                loadCallback.callback(new Response(Response.CODE_GENERIC_ERROR, "JSONException occurred"));
            }
            loadPending = false;
            loadCallback = null;
        }

        // notifyAdError runs whether or not a load was pending, so failures outside load are
        // reported too.
        notifyAdError(adaptedErrorCode, errMsg);
    }

    @Override
    public void onAdSuccess() {
        // A pending load callback receives SUCCESS once, then notifyAdLoad is called.
        state = "ad_load_success";
        // 回调
        if (loadPending && loadCallback != null) {
            loadCallback.callback(Response.SUCCESS);
            loadCallback = null;
            loadPending = false;
        }
        notifyAdLoad();
    }

    @Override
    public void onLandingPageClose() {
        // Closing the landing page also reports a close with the current reward flag.
        notifyAdClose(rewarded);
    }

    @Override
    public void onLandingPageOpen() {
    }

    @Override
    public void onReward(Object... vars) {
        // Set by the SDK reward event; reset to false at play start and on play error, and passed
        // to notifyAdClose on close.
        rewarded = true;
    }

    @Override
    public void onVideoPlayClose(long closeTime) {
        // The close time is saved per EXTRA_APP package with System.currentTimeMillis, the same
        // clock the interval check reads it against.
        notifyAdClose(rewarded);
        String pkg = activity.getIntent().getStringExtra("EXTRA_APP");
        if (pkg == null) {
            LogUtility.w(TAG, "onVideoPlayClose: runningPkg is null");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        MMKVUtil.getInstance().setRewardedVideoCloseTime(pkg, currentTimeMillis);

    }

    @Override
    public void onVideoPlayComplete() {

    }

    @Override
    public void onVideoPlayError(String msg) {
        LogUtility.e(TAG, "onVideoPlayError: " + msg);
        // A play error clears the reward flag before the error is reported with code -1.
        rewarded = false;
        notifyAdError(-1, msg);
    }

    @Override
    public void onVideoPlayStart() {
        // Each play starts without a reward; the pending show callback is answered with SUCCESS
        // here.
        rewarded = false;
        if (showPending && showCallback != null) {
            showCallback.callback(Response.SUCCESS);
            showPending = false;
            showCallback = null;
        }
    }

    @Override
    public void release() {
        destroyAdInstance();
    }

    @Override
    public void setBidECPM(int ecpm) {
        if (rewardVideoAd == null) {
            LogUtility.e(TAG, "mAd == null");
            return;
        }
        rewardVideoAd.setBidECPM(ecpm);
    }

    /**
     * 判断是否符合激励播放限制,现在激励限制有下面三个判断条件:<br/>
     * 1. 两个广告之间需有一定的时间间隔<br/>
     * 2. 为了防止打开应用时就展示广告,应用启动以后过一段时间才允许展示激励广告<br/>
     * 3. 应用用户点击操作规定时间内(如24小时)内才显示激励广告<br/>
     *
     * @param apiCallback 回调
     * @return 是否被限制
     */
    public final boolean checkShowLimit(ICallback apiCallback) {
        // Without an EXTRA_APP package none of the limits are applied.
        String pkg = activity.getIntent().getStringExtra("EXTRA_APP");
        if (pkg == null) {
            LogUtility.w(TAG, "show: runningPkg is null, skip limit control.");
            return false;
        }

        // 应用启动时间
        LaunchFromProvider launchFromProvider = (LaunchFromProvider) ProviderManager.getDefault()
                .getProvider("LaunchFromProvider");
        // launchTime stays 0 when the provider value is missing or not a number, so Math.max then
        // falls back to the page-create time.
        long launchTime = 0;
        try {
            launchTime = Long.parseLong(launchFromProvider.getValue(pkg, "type_calculate_appVisibleStart"));
        } catch (Exception e) {
            LogUtility.w(TAG, "checkRewardedAdShowLimit get launch time error:" + e.getMessage());
        }

        // Close and touch times are compared with currentTime (wall clock); launch and page-create
        // times are compared with currentTime1 (elapsedRealtime).
        long currentTime = System.currentTimeMillis();
        long currentTime1 = SystemClock.elapsedRealtime();
        long lastAdCloseTime = MMKVUtil.getInstance().getRewardedVideoCloseTime(pkg);
        long lastAdTouchTime = MMKVUtil.getInstance().getUserInteractionHasClickTime(pkg);
        long pageCreateFinishTime = MMKVUtil.getInstance().getPageCreateTime(pkg);
        // 1.启动后limitToStart时长后才允许播放激励广告
        if (limitToStart > 0 && (currentTime1 - Math.max(pageCreateFinishTime, launchTime)) < limitToStart) {
            // Example: limitToStart 10000, max(pageCreateFinishTime, launchTime) 50000,
            // currentTime1 55000: 5000 < 10000, so the show is refused with statistic reason "1".
            LogUtility.w(TAG, "show: fail for to start limit. currentTime=" + currentTime1
                    + "pageCreateFinishTime=" + pageCreateFinishTime
                    + ",launchTime=" + launchTime + ",mRewardAdLimitToStart=" + limitToStart);
            // Every refusal answers the callback, reports notifyAdError with 2000 and records a
            // statistic tagged "1", "2" or "3".
            apiCallback.callback(new Response(Response.CODE_GENERIC_ERROR, "show fail for to start limit"));
            notifyAdError(2000, "show fail for to start limit");
            // 统计激励广告播放被限制
            RuntimeStatisticsManager.getDefault().rewardedVideoAdLimit(pkg, "1");
            return true;
        }

        // 2.上次播放完激励广告后limitInterval时长后才允许播放激励广告
        if (limitInterval > 0 && (currentTime - lastAdCloseTime < limitInterval)) {
            // Example: limitInterval 30000 and the last close 10000 ms ago: 10000 < 30000, so the
            // show is refused.
            LogUtility.w(TAG, "show: fail for interval limit. currentTime=" + currentTime + ",lastAdCloseTime="
                    + lastAdCloseTime + ",mRewardAdLimitInterval=" + limitInterval);
            apiCallback.callback(new Response(Response.CODE_GENERIC_ERROR, "show fail for interval limit"));
            notifyAdError(2000, "show fail for interval limit");
            RuntimeStatisticsManager.getDefault().rewardedVideoAdLimit(pkg, "2");
            return true;
        }

        // 3.用户点击操作limitTouch内才允许播放激励广告
        if (limitTouch < defaultTouchLimit * 1000
                && Math.min(currentTime - lastAdTouchTime, currentTime1 - Math.max(pageCreateFinishTime,launchTime)) > limitTouch) {
            // Example: limitTouch 3,600,000, last touch 7,200,000 ms ago and start 7,200,000 ms
            // ago: min is 7,200,000 > 3,600,000, refused; a recent touch or a recent start alone
            // lets it pass.
            LogUtility.w(TAG, "show: fail for touch limit. currentTime=" + currentTime + ",lastAdTouchTime="
                    + lastAdTouchTime + ",currentTime1=" + currentTime1 + ",pageCreateFinishTime=" + pageCreateFinishTime + ",launchTime=" + launchTime + ",mRewardAdLimitTouch=" + limitTouch);
            apiCallback.callback(new Response(Response.CODE_GENERIC_ERROR, "show fail for touch limit"));
            notifyAdError(2000, "show fail for touch limit");
            RuntimeStatisticsManager.getDefault().rewardedVideoAdLimit(pkg, "3");
            return true;
        }

        return false;
    }

    /**
     * 校验show生效范围<br/>
     * <p>1.黑名单策略下校验active list</p>
     * <p>2.白名单校验exclusive list</p>
     *
     * @return true -需要管控，false-跳过控制
     */
    public final boolean checkShowScope() {
        // The caller package comes from the intent extra EXTRA_CALLING_PKG; an empty one matches
        // neither list and yields false.
        String callerPackage = activity.getIntent().getStringExtra("EXTRA_CALLING_PKG");

        // 白名单
        if (!TextUtils.isEmpty(excludeList) && !TextUtils.isEmpty(callerPackage)
                && OnBackPressUtils.contains(excludeList, callerPackage)) {
            // The exclude list is checked first, so a caller in both lists is left uncontrolled.
            return false;
        }

        // 黑名单
        if (!TextUtils.isEmpty(effectiveList) && !TextUtils.isEmpty(callerPackage)) {
            // Any "*" in the effective list matches every non-empty caller without a lookup.
            if (effectiveList.contains("*")) {
                return true;
            }
            if (OnBackPressUtils.contains(effectiveList, callerPackage)) {
                return true;
            }
        }

        // 未命中名单，默认不管控
        return false;
    }
}
