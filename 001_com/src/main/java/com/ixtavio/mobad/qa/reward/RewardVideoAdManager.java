/*
 * Keeps one reward video ad wrapper per placement id and routes JSON commands to it, reporting
 * outcomes through the notify methods inherited from EventDispatcher. Each public command first
 * gets the placement id with validateAndGetPosId and stops if it is empty. It then looks up the
 * wrapper, and a lookup that finds none reports error 1003. A placement must be created before
 * load, show, reward, bidding and ECPM calls, and createRewardVideo also starts the wrapper's own
 * load. All commands share one ConcurrentHashMap held by a single process-wide instance until
 * destroyInstance clears it.
 */
package com.ixtavio.mobad.qa.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.EventInterceptor;
import com.ixtavio.mobad.qa.EventDispatcher;
import com.ixtavio.mobad.qa.IDispatcher;
import com.ixtavio.mobad.qa.json.JsonUtils2;
import com.ixtavio.mobad.qa.service.AdType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoAdManager extends EventDispatcher {

    private static final String TAG = "RewardVideoAdManager";

    private static RewardVideoAdManager instance;

    /**
     * Keyed by placement id, with at most one wrapper per id: createRewardVideo refuses duplicates
     * and destroyRewardVideo removes the entry after destroying it.
     */
    private final Map<String, RewardVideoAdWrapper> adMap = new ConcurrentHashMap<>();

    private RewardVideoAdManager(IDispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Only the first call's dispatcher is used; later calls return the existing manager and ignore
     * their argument until destroyInstance resets it. The second null check inside the lock keeps
     * two racing first calls from building two managers.
     */
    public static RewardVideoAdManager getInstance(IDispatcher dispatcher) {
        if (null != instance) {
            return instance;
        }
        synchronized (RewardVideoAdManager.class) {
            if (null == instance) {
                instance = new RewardVideoAdManager(dispatcher);
            }
            return instance;
        }
    }

    /**
     * 销毁instance
     */
    public static void destroyInstance() {
        if (null == instance) {
            return;
        }
        // Every wrapper is released before the reference is dropped, so their SDK ads are
        // destroyed; a later getInstance builds a fresh, empty manager.
        instance.releaseAll();
        instance = null;
    }

    /**
     * 独立释放
     */
    private void releaseAll() {
        // Works on the static instance rather than this. destroyAd logs each wrapper's exception,
        // so one failing destroy does not stop the rest, and the map is cleared afterwards.
        if (null == instance) {
            return;
        }
        if (null != instance.adMap) {
            for (Map.Entry<String, RewardVideoAdWrapper> entry : instance.adMap.entrySet()) {
                RewardVideoAdWrapper adWrapper = entry.getValue();
                destroyAd(adWrapper);
            }
            instance.adMap.clear();
        }
    }

    /**
     * 创建激励视频广告
     */
    public void createRewardVideo(Activity context, JSONObject params) {
        // The empty check below is what ends the command when no usable id comes back.
        String posId = validateAndGetPosId(params, "create reward but postId fail", "create reward but postId empty");
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        // A second create for the same id is only logged: no failure is sent, and the existing
        // wrapper keeps its load state.
        if (hasAd(posId)) {
            LogTool.dArray(TAG, "createRewardVideoAd() failed, because RewardVideoAd already exists. posId=",
                    posId);
            return;
        }
        // 创建激励视频广告
        RewardVideoAdWrapper adWrapper = new RewardVideoAdWrapper(context, posId, new RewardVideoAdWrapper.Callback2() {

            @Override
            public void notifyFail(String posId, String type, String msg, int code) {
                RewardVideoAdManager.this.notifyFail(posId, type, msg, code);
            }

            @Override
            public void notifySucc(String posId, String type, JSONObject data) {
                RewardVideoAdManager.this.notifySucc(posId, type, data);
            }

            @Override
            public void notifySucWithPrice(String posId, String type, int price) {
                RewardVideoAdManager.this.notifySucWithPrice(posId, type, price);
            }
        });
        adMap.put(posId, adWrapper);
        LogTool.dArray(TAG, "createRewardVideoAd() done, mAdMap.size()=", adMap.size());
    }

    /**
     * 加载激励视频广告
     */
    public void loadRewardVideo(JSONObject params) {
        String postId = validateAndGetPosId(params, "load reward but posId fail", "load reward but posId empty");
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        RewardVideoAdWrapper adWrapper = getAd(postId);
        if (null == adWrapper) {
            return;
        }
        // With false, the wrapper reuses the result of the load begun at creation if it can,
        // instead of fetching again.
        adWrapper.loadAd(false);
    }

    /**
     * 显示激励视频广告
     */
    public void showRewardVideo(JSONObject params) {
        String postId = validateAndGetPosId(params, "show reward but posId fail", "show reward but posId empty");
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        RewardVideoAdWrapper adWrapper = getAd(postId);
        if (null == adWrapper) {
            return;
        }
        // When the interceptor blocks the placement, the show is refused with code 1004 and the
        // SDK ad is not touched.
        if (EventInterceptor.getInstance().shouldInterceptType(postId, AdType.REWARD_VIDEO, false)) {
            notifyFail(postId, "onRewardVideoFail", "adItemData is null", 1004);
            return;
        }

        adWrapper.showAd();
    }

    /**
     * 发送激励触发信号
     */
    public void notifyRewardVideo(JSONObject params) {
        String postId = validateAndGetPosId(params, "notify reward but posId fail", "notify reward but posId empty");
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        RewardVideoAdWrapper adWrapper = getAd(postId);
        if (null == adWrapper) {
            return;
        }
        // Passes true where showRewardVideo passes false; a blocked placement gets failure 1004
        // and no reward signal reaches the SDK.
        if (EventInterceptor.getInstance().shouldInterceptType(postId, AdType.REWARD_VIDEO, true)) {
            notifyFail(postId, "onRewardVideoFail", "adItemData is null", 1004);
            return;
        }
        adWrapper.notifyRewarded();
    }

    /**
     * 销毁激励视频广告
     */
    public void destroyRewardVideo(JSONObject params) {
        String postId = validateAndGetPosId(params, "destroy reward but posId fail", "destroy reward but posId empty");
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        // Passing false suppresses the 1003 failure, so destroying an unknown or already destroyed
        // id is silent.
        RewardVideoAdWrapper adWrapper = getAd(postId, false);
        if (null == adWrapper) {
            return;
        }
        // destroyAd catches the wrapper's errors, so the entry is removed even when the SDK
        // destroy throws.
        destroyAd(adWrapper);
        removeAd(postId);
    }

    /**
     * 获胜竞价
     */
    public void notifyRankWin(JSONObject params) {
        String postId = validateAndGetPosId(params,
                "notifyRankWin rewardVideo but posId fail:" + params,
                "notifyRankWin rewardVideo but posId empty:" + params);
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        RewardVideoAdWrapper adWrapper = getAd(postId);
        if (null == adWrapper) {
            return;
        }
        int lossPrice;
        try {
            // getInt throws when lossPrice is missing or not convertible to an int; then failure
            // 1001 is sent and the wrapper is not told. Success is sent only after the SDK call.
            lossPrice = params.getInt("lossPrice");
        } catch (JSONException e) {
            notifyFail(postId, "onRewardVideoFail",
                    "notifyRankWin rewardVideo but param is null or invalid:" + params.toString(), 1001);
            return;
        }
        adWrapper.notifyRankWin(lossPrice);
        notifySucc(postId, "onNotifyRewardVideoRankWin");
    }

    /**
     * 售败竞价
     */
    public void notifyRankLoss(JSONObject params) {
        String postId = validateAndGetPosId(params,
                "notifyRankLoss rewardVideo but posId fail:" + params,
                "notifyRankLoss rewardVideo but posId empty:" + params);
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        RewardVideoAdWrapper adWrapper = getAd(postId);
        if (null == adWrapper) {
            return;
        }
        int winPrice;
        int lossReason;
        String winSrc;
        // winPrice, code and channel are all required; if any is missing or of the wrong kind, no
        // SDK call is made and failure 1001 is sent. code becomes the loss reason and channel the
        // winning source.
        try {
            winPrice = params.getInt("winPrice");
            lossReason = params.getInt("code");
            winSrc = params.getString("channel");
        } catch (Exception e) {
            notifyFail(postId, "onRewardVideoFail",
                    "notifyRankLoss rewardVideo but param is null or invalid:" + params.toString(), 1001);
            return;
        }
        adWrapper.notifyRankLoss(lossReason, winSrc, winPrice);
        notifySucc(postId, "onNotifyRewardVideoRankLoss");
    }

    /**
     * 获取加载广告时的ECPM
     */
    public void getEcpm(JSONObject params) {
        String postId = validateAndGetPosId(params,
                "get rewardVideo ecpm but posId fail:" + params,
                "get rewardVideo ecpm but posId empty:" + params);
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        RewardVideoAdWrapper adWrapper = getAd(postId);
        if (null == adWrapper) {
            return;
        }
        // The wrapper may report 0 instead of the SDK value in fallback mode; JsonUtils2 wraps the
        // number into the onGetRewardVideoECPM payload.
        JSONObject data = JsonUtils2.createEcpmDataJson(adWrapper.getECPM());
        notifySucc(postId, "onGetRewardVideoECPM", data);
    }

    /**
     * 根据广告位Id获取对应广告
     */
    private RewardVideoAdWrapper getAd(String posId) {
        // Lookups through this overload always report failure 1003 when the id is absent.
        return getAd(posId, true);
    }

    /**
     * 移除对应广告
     */
    private void removeAd(String posId) {
        try {
            // A null key makes ConcurrentHashMap throw, and that is logged instead of reaching the
            // caller; removing an absent key does nothing.
            adMap.remove(posId);
        } catch (Exception e) {
            LogTool.w(TAG, "removeAd() fail", e);
        }
    }

    /**
     * 根据广告位Id获取对应广告
     */
    private RewardVideoAdWrapper getAd(String posId, boolean tips) {
        try {
            if (hasAd(posId)) {
                // get can still return null after containsKey succeeded if another thread removes
                // the entry in between, so that case is answered like a missing ad.
                RewardVideoAdWrapper rewardVideoAdWrapper = adMap.get(posId);
                if (null == rewardVideoAdWrapper) {
                    if (tips) {
                        notifyFail(posId, "onRewardVideoFail",
                                "RewardVideoAd was not created or has been destroyed. ", 1003);
                    }
                    return null;
                }
                return rewardVideoAdWrapper;
            }
            if (tips) {
                notifyFail(posId, "onRewardVideoFail",
                        "RewardVideoAd was not created or has been destroyed. ", 1003);
            }
            return null;
        } catch (Exception e) {
            // Any lookup error counts as a missing ad; tips decides whether the caller also hears
            // about it.
            LogTool.w(TAG, "validateAndGetAd() fail", e);
            if (tips) {
                notifyFail(posId, "onRewardVideoFail",
                        "RewardVideoAd was not created or has been destroyed. ", 1003);
            }
            return null;
        }
    }

    /**
     * 判断是否已经生成该广告位的广告
     */
    private boolean hasAd(String posId) {
        boolean b = false;
        try {
            // A null id makes containsKey throw; the exception is logged and false returned, so
            // callers see the ad as absent.
            b = adMap.containsKey(posId);
        } catch (Exception e) {
            LogTool.w(TAG, "hasAd() fail", e);
        }
        return b;
    }

    /**
     * Accepts null, and logs errors from the SDK destroy instead of throwing them, which lets
     * releaseAll continue through the map.
     */
    private void destroyAd(RewardVideoAdWrapper adWrapper) {
        try {
            if (null != adWrapper) {
                adWrapper.destroyAd();
            }
        } catch (Exception e) {
            LogTool.w(TAG, "destroyAd() fail", e);
        }
    }
}
