/*
 * Wraps one SDK reward video ad for a placement and turns its listener events into named commands
 * for a Callback2. Construction starts an automatic load. A later loadAd(false) from the caller
 * then answers at once from that load, waits for it through waitingAutoLoad, or starts a new load
 * if it failed; loadRequested and autoLoadFailed track the pending auto-load. Some SDK error codes
 * switch the wrapper into fallback mode, which reports a successful load and later shows through
 * showFallBack. The listener's rewarded flag records whether onReward fired, so close events can
 * report isEnded.
 */
package com.ixtavio.mobad.qa.reward;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.ad.QGRewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.EventInterceptor;
import com.ixtavio.mobad.qa.service.AdType;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoAdWrapper {

    private static final String TAG = "RewardVideoAdWrapper";
    private final QGRewardVideoAd ad;
    private final Callback2 callback;
    private final String posId;
    /**
     * True from the construction-time load until the first caller load claims it; while true, SDK
     * load results go to onAutoLoadResult instead of straight to the callback.
     */
    private final AtomicBoolean loadRequested = new AtomicBoolean(false);
    /**
     * Set when the pending auto-load fails, so a caller load knows to request again rather than
     * wait.
     */
    private final AtomicBoolean autoLoadFailed = new AtomicBoolean(false);
    /**
     * Set when a caller load arrives before the auto-load has finished; onAutoLoadResult then
     * answers that caller and clears it.
     */
    private boolean waitingAutoLoad = false;
    /**
     * True after a successful showFallBack; it tags the next play start with isFallBack and lets
     * getECPM turn -103 into 0.
     */
    private boolean fallbackShown;
    /**
     * Set by a fallback error code, and cleared by each new SDK load request and by a successful
     * fallback show.
     */
    private boolean fallback;

    public RewardVideoAdWrapper(Context context, String posId, Callback2 callback) {
        this.posId = posId;
        this.callback = callback;
        ad = new QGRewardVideoAd(context, posId, new IRewardVideoAdListener() {
            // Reset on every load result and play error, set by onReward, and read when the video
            // or landing page closes to fill isEnded.
            private boolean rewarded = false;

            @Override
            public void onAdSuccess() {
                rewarded = false;
                // While the auto-load is still unclaimed, success is held for a waiting caller
                // load; otherwise it is reported at once with the current ECPM.
                if (loadRequested.get()) {
                    onAutoLoadResult(true);
                } else {
                    dispatchSucWithPrice(callback, posId, "onRewardVideoLoadSuccess", getECPM());
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                rewarded = false;
                LogTool.dArray(TAG, "onAdFail:code", code, " msg", msg);

                // These error codes are treated as a successful load that will be shown through
                // showFallBack; fallback is set before onAdSuccess runs, so its callback sees the
                // fallback state.
                if (isFallbackError(code)) {
                    // 触发兜底逻辑广告。
                    LogTool.dArray(TAG, "onAdFail but use fallback");
                    fallback = true;
                    onAdSuccess();
                    return;
                }
                // The auto-load bookkeeping is updated, but the failure below is still reported to
                // the callback.
                if (loadRequested.get()) {
                    onAutoLoadResult(false);
                }
                // Example: code 10400 with an empty msg gives error:10400, and with msg timeout
                // gives code: 10400,msg: timeout. The SDK code is kept in the message before the
                // switch remaps it.
                if (TextUtils.isEmpty(msg)) {
                    msg = "error:" + code;
                } else {
                    msg = "code: " + code + ",msg: " + msg;
                }
                error:
                {
                    // Maps SDK codes to the caller's codes: 10400 becomes 20010, 11002 and 11005
                    // become 1002, and any code not listed becomes 1004. The labelled break acts
                    // like a plain break.
                    switch (code) {
                        case 10400:
                            code = 20010;
                            break error;
                        case 10401:
                            code = 20009;
                            break error;
                        case 10407:
                            code = 20011;
                            break error;
                        case 11005:
                        case 11002:
                            code = 1002;
                            break error;
                        case 11003:
                            code = 1001;
                            break error;
                        default:
                            code = 1004;
                            break;
                    }
                }
                dispatchFail(callback, posId, "onRewardVideoFail", msg, code);
            }

            @Deprecated
            @Override
            public void onAdFailed(String msg) {
            }

            @Override
            public void onAdClick(long durationSeconds) {
                dispatchSucc(callback, posId, "onRewardVideoClick", null);
            }

            @Override
            public void onVideoPlayError(String s) {
                rewarded = false;
                dispatchFail(callback, posId, "onRewardVideoFail", s, 20005);
            }

            @Override
            public void onVideoPlayStart() {
                JSONObject extra = new JSONObject();
                // Only fallback shows carry isFallBack=1; a normal show sends an empty extra
                // object.
                if (fallbackShown) {
                    try {
                        extra.put("isFallBack", 1);
                    } catch (JSONException e) {
                        LogTool.e(TAG, "onVideoPlayStart", e);
                    }
                }
                dispatchSucc(callback, posId, "onRewardVideoStart", extra);
            }

            @Override
            public void onVideoPlayClose(long l) {
                LogTool.d(TAG, "video play close");
                JSONObject data = new JSONObject();
                try {
                    // isEnded reflects whether onReward arrived since the last load result, not
                    // whether playback reached its end.
                    data.put("isEnded", rewarded);
                } catch (Exception e) {
                    LogTool.d(TAG, "create video play close data fail", e);
                    dispatchFail(callback, posId, "onRewardVideoFail", "data error", 1004);
                    return;
                }
                dispatchSucc(callback, posId, "onRewardVideoClose", data);
            }

            @Override
            public void onVideoPlayComplete() {
                // End of playback is sent as onRewardVideoRewarded, separately from the onReward
                // callback that sets the rewarded flag.
                dispatchSucc(callback, posId, "onRewardVideoRewarded", null);
            }

            @Override
            public void onLandingPageOpen() {
            }

            @Override
            public void onLandingPageClose() {
                // Closing the landing page sends the same onRewardVideoClose payload as closing
                // the video.
                JSONObject data = new JSONObject();
                try {
                    data.put("isEnded", rewarded);
                } catch (Exception e) {
                    LogTool.d(TAG, "create video play close data fail", e);
                    dispatchFail(callback, posId, "onRewardVideoFail", "data error", 1004);
                    return;
                }
                dispatchSucc(callback, posId, "onRewardVideoClose", data);
            }

            @Override
            public void onReward(Object... objects) {
                rewarded = true;
            }
        });
        // 开始加载广告
        load();
    }

    public void notifyRankWin(int price) {
        if (ad == null) {
            LogTool.d(TAG, "notifyRankWin but null");
            return;
        }
        ad.notifyRankWin(price);
    }

    public void notifyRankLoss(int lossReason, String winAdnId, int price) {
        if (ad == null) {
            LogTool.d(TAG, "notifyRankLoss but null");
            return;
        }
        ad.notifyRankLoss(lossReason, winAdnId, price);
    }

    public void notifyRewarded() {
        if (ad == null) {
            LogTool.d(TAG, "notifyRewarded but null");
            return;
        }
        ad.notifyRewarded();
    }

    public int getECPM() {
        if (ad != null) {
            int ecpm = ad.getECPM();
            // Example: -103 while fallback is set or a fallback was shown returns 0, and -103 with
            // neither flag returns -103. Any other value passes through.
            if (ecpm == -103 && (fallbackShown || fallback)) {
                ecpm = 0;
            }
            return ecpm;
        }
        LogTool.d(TAG, "getECPM but nullAd has not created or had destroy. ");
        return 0;
    }

    public void load() {
        loadAd(true);
    }

    public void loadAd(boolean autoLoad) {
        // A blocked placement fails with 1004 before any load state changes, for both automatic
        // and caller loads.
        if (EventInterceptor.getInstance().shouldInterceptType(posId, AdType.REWARD_VIDEO, true)) {
            dispatchFail(callback, posId, "onRewardVideoFail", "adItemData is null", 1004);
            return;
        }
        if (autoLoad) {
            // autoLoadFailed is cleared before the request and loadRequested is set after it, so
            // the new auto-load starts with no earlier failure recorded.
            autoLoadFailed.set(false);
            requestAdLoad();
            loadRequested.set(true);
        } else {
            handleLoad();
        }
    }

    private void handleLoad() {
        // If the auto-load result is ready, or fallback is set, the caller is answered now; if it
        // failed, a new request is made. Otherwise the caller waits, and the early return keeps
        // loadRequested true so onAutoLoadResult can answer later.
        if (loadRequested.get()) {
            LogTool.d(TAG, "reward video ad load by auto-loaded WAITING");
            if (ad.isReady() || fallback) {
                dispatchSucWithPrice(callback, posId, "onRewardVideoLoadSuccess", getECPM());
            } else {
                if (autoLoadFailed.get()) {
                    requestAdLoad();
                } else {
                    waitingAutoLoad = true;
                    return;
                }
            }
        } else {
            requestAdLoad();
        }
        // Once this is cleared, every later load result is sent directly from onAdSuccess and
        // onAdFailed.
        loadRequested.set(false);
    }

    public void requestAdLoad() {
        if (ad == null) {
            LogTool.d(TAG, "loadAd but null");
            return;
        }
        ad.loadAd();

        // Each new request drops fallback state left by the previous load.
        fallback = false;
    }

    public void showAd() {
        if (ad == null) {
            LogTool.d(TAG, "showAd but null");
            return;
        }
        // If showFallBack returns false, the normal showAd below still runs and fallback stays
        // set.
        if (fallback) {
            // 兜底展示广告。
            if (ad.showFallBack()) {
                // 把兜底广告设置成false，避免其他接口走兜底逻辑。
                fallback = false;
                // 兜底广告展示。
                fallbackShown = true;
                return;
            }
        }
        ad.showAd();
        // A normal show clears fallbackShown, so the next play start is not tagged as fallback.
        fallbackShown = false;
    }

    public void destroyAd() {
        if (ad == null) {
            LogTool.d(TAG, "destroyAd but null");
            return;
        }
        ad.destroyAd();
    }

    private void onAutoLoadResult(boolean result) {
        String log = "reward video ad ";
        if (result) {
            log += "finish auto-loaded";
            // Only a waiting caller load is answered here; otherwise a successful auto-load stays
            // held under loadRequested until handleLoad claims it.
            if (waitingAutoLoad) {
                dispatchSucWithPrice(callback, posId, "onRewardVideoLoadSuccess", getECPM());
                loadRequested.set(false);
                waitingAutoLoad = false;
            }
        } else {
            log += "auto-loaded fail";
            // A waiting caller triggers a fresh request whose result is sent directly, since
            // loadRequested is now false; autoLoadFailed is set either way so a later caller load
            // requests again.
            if (waitingAutoLoad) {
                requestAdLoad();
                loadRequested.set(false);
                waitingAutoLoad = false;
            }
            autoLoadFailed.set(true);
        }
        LogTool.d(TAG, log);
    }

    /**
     * All three dispatch helpers drop events when no callback was given.
     */
    private static void dispatchSucWithPrice(Callback2 callback, String posId, String cmd, int ecpm) {
        if (callback != null) {
            callback.notifySucWithPrice(posId, cmd, ecpm);
        }
    }

    private static void dispatchFail(Callback2 callback, String posId, String cmd, String msg,
                                     int errCode) {
        if (callback != null) {
            callback.notifyFail(posId, cmd, msg, errCode);
        }
    }

    private static void dispatchSucc(Callback2 callback, String posId, String cmd,
                                     JSONObject data) {
        if (callback != null) {
            callback.notifySucc(posId, cmd, data);
        }
    }

    private boolean isFallbackError(int code) {
        // Codes in this set put the wrapper into fallback mode instead of being reported as a load
        // failure.
        return code == 10001
                || code == 10002
                || code == 10004
                || code == 10100
                || code == 10101
                || code == 11007
                || code == 11009
                || code == 1003
                || code == 1004
                || code == 404
                || code == 500
                || code == 3001
                || code == 3002
                || code == 3003
                || code == 5004
                || code == 601
                || code == 602
                || code == 20001;
    }

    /**
     * Receives each event as a command name with either an ECPM, a message and error code, or an
     * optional JSON payload.
     */
    public interface Callback2 {
        void notifySucWithPrice(String posId, String cmd, int ecpm);

        void notifyFail(String posId, String cmd, String msg, int errCode);

        void notifySucc(String posId, String cmd, JSONObject data);
    }
}
