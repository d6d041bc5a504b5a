/*
 * Decides whether a quit-time revisit dialog may be shown for the current game through the
 * assistant screen channel or the global search channel, and counts each showing. init stores the
 * activity, game info and start time and resets the per-game counters. The two check methods then
 * combine the channel reported by XGameRecommendManager, remote config thresholds, ROM and
 * assistant screen versions, play duration, and per-game and per-day show counts.
 * showRevisitDialog shows the dialog and calls addShowTime, which raises both an in-memory counter
 * and a shared-preference counter keyed by date and channel. The assistant screen check also reads
 * a flag that only checkSubscriptionStatusAndRecord sets, once its asynchronous query returns.
 */
package com.nearme.play.sdk.quitguide;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.nearme.common.util.DeviceUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.quitguide.network.QuitGuideConfigManager;
import com.nearme.play.sdk.task.floating.util.TimeUtil;
import com.nearme.play.sdk.utils.PackageUtil;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.SystemInfoUtil;
import com.oplus.assistantscreen.subscribe.ISubscribeCardBridge;
import com.oplus.assistantscreen.subscribe.SubscribeCardBridge;
import com.oplus.card.request.CardReqFacade;
import com.oplus.card.request.ReqCallBack;
import com.oplus.cardservice.repository.request.data.CardShowInfo;

import java.util.Date;
import java.util.List;

public class RevisitManager {
    public static final String TAG = "RevisitManager";
    /**
     * Preference file for the daily show counters. Each key is a formatted day string,
     * REV_SP_SPLIT, then the channel type.
     */
    public static final String QUITGUIDE_SP_NAME = "quit_revisit_sp";
    public static final String REV_SP_SPLIT = "_";

    private static final String COLOROS_ASSISTANTSCREEN  = "com.coloros.assistantscreen";

    /**
     * Set only by the subscription query callback and stays false until a query succeeds. init
     * does not reset it, so the singleton keeps the last result across games.
     */
    private boolean mNegaCallSucc = false;
    /**
     * Recorded from the subscription query: true when the query returned at least one card.
     */
    private boolean mHasSubscribed = false;

    /**
     * Set by init and used as the start point when measuring how long the current game has been
     * played.
     */
    private long firstPlayTime;
    private Activity mActivity;
    private IGameEngineHelper.GameInfo mGameInfo;
    private ISubscribeCardBridge bridge;

    /**
     * Per-game show counts for each channel. init resets them to 0 and addShowTime increments the
     * one matching the current channel.
     */
    private int hasShownAssiScreenThisGame;
    private int hasShownGlobSearchThisGame;

    private QuitRevisitDialog quitRevisitDialog;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_RECOMMEND = 3;
    public static final int TYPE_REVISIT = 4;
    public static final int TYPE_RECOMMEND_BANNER = 5;
    public static final int TYPE_RETENTION_BANNER = 6;


    public RevisitManager() {
        bridge = SubscribeCardBridge.INSTANCE;
    }

    /**
     * Reports whether the last subscription query succeeded, not whether the user is subscribed.
     */
    private boolean checkHasGotSubscribedStatus() {
        boolean result = ismNegaCallSucc();
        QGLog.d(TAG, "checkHasGotSubscribedStatus result is : " + result);
        return result;
    }

    /**
     * Holder idiom: the single instance is created when RevisitManagerHolder is first loaded, on
     * the first getInstance call.
     */
    public static RevisitManager getInstance() {
        return RevisitManagerHolder.instance;
    }

    public static class RevisitManagerHolder {
        static RevisitManager instance = new RevisitManager();

        private RevisitManagerHolder() {}
    }

    /***
     * 检查助点屏游戏二次召回resource的可用性
     */
    public boolean checkShowAssiScreenRevisitAbility() {
        // The checks run in order and stop at the first failure, so the logs of later checks
        // appear only when earlier ones passed.
        QGLog.d(TAG, "begin checkShowAssiScreenRevisitAbility");

        String quitChannel = XGameRecommendManager.getInstance(mActivity).getmSupportResourceChannel();
        // Passes only when revisit is enabled for the current type and the reported channel is the
        // assistant screen.
        if (!XGameRecommendManager.getInstance(mActivity).shouldShowRevisitByType() || !XGameRecommendManager.ASSISTANT_SCREEN_TYPE.equals(quitChannel)) {
            return false;
        }
        if (!verifyVersion()) {
            return false;
        }
        if (!hasAssiScreenShowChance()) {
            return false;
        }
        if (!isSupportSubscribeAndJump()) {
            return false;
        }
        // Fails until checkSubscriptionStatusAndRecord has received a successful query result, so
        // that query must run before this check.
        if (!checkHasGotSubscribedStatus()) {
            return false;
        }
        return true;
    }

    /***
     * 检查global search游戏二次召回resource的可用性
     */
    public boolean checkShowGlobSearchRevisitAbility() {
        QGLog.d(TAG, "begin checkShowGlobSearchRevisitAbility");

        // Same gate for the global search channel, but only play duration and show counts follow.
        // Version, jump support and subscription status are not checked here.
        String quitChannel = XGameRecommendManager.getInstance(mActivity).getmSupportResourceChannel();
        if (!XGameRecommendManager.getInstance(mActivity).shouldShowRevisitByType() || !XGameRecommendManager.GLOBAL_SEARCH_TYPE.equals(quitChannel)) {
            return false;
        }
        if (!hasGlobSearchShowChance()) {
            return false;
        }
        return true;
    }

    /***
     * 检查助点屏通道可用性
     */
    private boolean verifyVersion() {
        // Stays 0 if reading or parsing the ROM version throws, so any positive configured minimum
        // then rejects the device. For example, with a minimum of 11 the result is 0 < 11, which
        // returns false.
        int romVersion = 0;
        try {
            String romVerStr = DeviceUtil.getMobileRomVersion();
            romVersion = SystemInfoUtil.getColorOSMajorVersion(romVerStr);
            QGLog.d(TAG, "romVerStr : " + romVerStr + ", romVersion : " + romVersion);
        } catch (Exception e) {
            QGLog.d(TAG, "getRomVersion error: " + e);
        }

        // colorOS的min version
        int colorOSMinVersion = QuitGuideConfigManager.getInstance().getRevisitColorOSMinVersion();
        if (romVersion < colorOSMinVersion) {
            QGLog.d(TAG, "verifyVersion result is no, because colorOS version is too low:"
                    + ", curVersion: " + romVersion
                    + ", min color os ver: " + colorOSMinVersion);
            return false;
        }
        // 助点屏 的 min version
        int assistantScreenVersion = PackageUtil.getTargetPackageVersionCode(mActivity, COLOROS_ASSISTANTSCREEN);
        int assistantScreenMinVersion = QuitGuideConfigManager.getInstance().getRevisitNegativeMinVersion();
        // The explicit -1 test rejects that value even when the configured minimum is -1 or lower.
        if (assistantScreenVersion == -1 || assistantScreenVersion < assistantScreenMinVersion) {
            QGLog.d(TAG, "verifyVersion result is no, because assistantScreenVersion is too low:"
                    + ", curVersion: " + assistantScreenVersion
                    + ", min assistant ver: " + assistantScreenMinVersion);
            return false;
        }


        QGLog.d(TAG, "verifyVersion result is yes. configs: "
                + "\n"
                + "cur colorOsVer: " + romVersion + ", conf colorOsVer: " + colorOSMinVersion
                + "\n"
                + "cur assist Ver: " + assistantScreenVersion + ", conf AssistMinVersion: " + assistantScreenMinVersion);

        return true;
    }

    private boolean isSupportSubscribeAndJump() {
        boolean res = bridge.isSupportJumpToAst(mActivity);
        QGLog.d(TAG, "checkSubscribeAndJumpSupport res: " + res);
        return res;
    }

    private boolean hasAssiScreenShowChance() {
        // Example: with init at 10:00:00 and a check at 10:02:00 this is 120000 ms. With a
        // configured minimum of 60 seconds the threshold is 60000 ms, so the duration check
        // passes.
        long curPlayTime = System.currentTimeMillis() - firstPlayTime; // 当前游戏时长 ms
        long singleGameTimeConf = QuitGuideConfigManager.getInstance().getRevisitSingleGamePlayMinDurationSeconds() * 1000; // 配置计算单个游戏时长是否足够用的配置 ms

        if (curPlayTime < singleGameTimeConf) {
            QGLog.d(TAG, "hasAssiScreenShowChance result is no, because play duration not enough."
                    + "cur play time: " + curPlayTime
                    + ", configMin: " + singleGameTimeConf);
            return false;
        }

        int maxTimesConf = QuitGuideConfigManager.getInstance().getRevisitSingleGamePlayMaxFrequency();   // 配置单个游戏最大可用
        // Per-game cap. With a maximum of 1, the first showing in this game blocks every later one
        // until init runs again.
        if (hasShownAssiScreenThisGame >= maxTimesConf) {
            QGLog.d(TAG, "hasAssiScreenShowChance result is no, because single game show time has been reached."
                    + "hasShown " + hasShownAssiScreenThisGame + " times, singleMaxFreqConf : " + maxTimesConf);
            return false;
        }

        String todayStr = TimeUtil.getFormatTimeYYYYMMDD(new Date(System.currentTimeMillis()));
        // The daily count lives in preferences rather than a field, so it is shared by all games.
        // A new day produces a new key, and the count starts again from the default 0.
        int todayShownTime = SPUtil.getInt(mActivity, QUITGUIDE_SP_NAME, todayStr + REV_SP_SPLIT + XGameRecommendManager.ASSISTANT_SCREEN_TYPE, 0);

        int configMaxDayTimes = QuitGuideConfigManager.getInstance().getRevisitAllGameOneDayMaxFrequency();   // 配置最大可用
        // Daily cap across all games for this channel only. The global search channel keeps its
        // own count under a different key.
        if (todayShownTime >= configMaxDayTimes) {
            QGLog.d(TAG, "hasAssiScreenShowChance result is no, show time has been reached, current: " + todayShownTime + ", maxTime: " + configMaxDayTimes);
            return false;
        }

        QGLog.d(TAG, "hasAssiScreenShowChance result is yes. configs: "
                + "\n"
                + "cur play time: " + curPlayTime + ", minDurConfInMilli: " + singleGameTimeConf
                + "\n"
                + "has shown time: " + hasShownAssiScreenThisGame + ", singleMaxFreqConf: " + maxTimesConf
                + "\n"
                + "today show time: " + todayShownTime + ", configMaxDayTimes: " + configMaxDayTimes);

        return true;
    }

    private boolean hasGlobSearchShowChance() {

        // Same three checks as hasAssiScreenShowChance, using the global search counter and
        // preference key.
        long curPlayTime = System.currentTimeMillis() - firstPlayTime; // 当前游戏时长 ms
        long singleGameTimeConf = QuitGuideConfigManager.getInstance().getRevisitSingleGamePlayMinDurationSeconds() * 1000; // 配置计算单个游戏时长是否足够用的配置 ms

        if (curPlayTime < singleGameTimeConf) {
            QGLog.d(TAG, "hasGlobSearchShowChance result is no, because play duration not enough."
                    + "cur play time: " + curPlayTime
                    + ", configMin: " + singleGameTimeConf);
            return false;
        }

        int maxTimesConf = QuitGuideConfigManager.getInstance().getRevisitSingleGamePlayMaxFrequency();   // 配置单个游戏最大可用
        if (hasShownGlobSearchThisGame >= maxTimesConf) {
            QGLog.d(TAG, "hasGlobSearchShowChance result is no, because single game show time has been reached."
                    + "hasShown " + hasShownGlobSearchThisGame + " times, singleMaxFreqConf : " + maxTimesConf);
            return false;
        }

        String todayStr = TimeUtil.getFormatTimeYYYYMMDD(new Date(System.currentTimeMillis()));
        int todayShownTime = SPUtil.getInt(mActivity, QUITGUIDE_SP_NAME, todayStr + REV_SP_SPLIT + XGameRecommendManager.GLOBAL_SEARCH_TYPE, 0);

        int configMaxDayTimes = QuitGuideConfigManager.getInstance().getRevisitAllGameOneDayMaxFrequency();   // 配置最大可用
        if (todayShownTime >= configMaxDayTimes) {
            QGLog.d(TAG, "hasGlobSearchShowChance result is no, show time has been reached, current: " + todayShownTime + ", maxTime: " + configMaxDayTimes);
            return false;
        }

        QGLog.d(TAG, "hasGlobSearchShowChance result is yes. configs: "
                + "\n"
                + "cur play time: " + curPlayTime + ", minDurConfInMilli: " + singleGameTimeConf
                + "\n"
                + "has shown time: " + hasShownGlobSearchThisGame + ", singleMaxFreqConf: " + maxTimesConf
                + "\n"
                + "today show time: " + todayShownTime + ", configMaxDayTimes: " + configMaxDayTimes);

        return true;
    }

    /**
     * Must run before the check and show methods, which read the activity, game info and start
     * time set here. CardReqFacade is initialised here, before any subscription query.
     */
    public void init(Activity activity, IGameEngineHelper.GameInfo info) {
        this.mActivity = activity;
        mGameInfo = info;
        firstPlayTime = System.currentTimeMillis();
        hasShownAssiScreenThisGame = 0;
        hasShownGlobSearchThisGame = 0;
        quitRevisitDialog = null;
        CardReqFacade.INSTANCE.init(activity);
    }


    /**
     * Always returns true. The show is counted even if the dialog does not appear.
     */
    public boolean showRevisitDialog() {
        QGLog.d(TAG, "enter showRevisitDialog");

        // The dialog is created once per game and reused afterwards. init clears it, so a later
        // game gets a dialog built with its own activity and game info.
        if (quitRevisitDialog == null) {
            // The dialog is created once per game and reused afterwards. init clears it, so a
            // later game gets a dialog built with its own activity and game info.
            quitRevisitDialog = new QuitRevisitDialog(mActivity, mGameInfo);
        }

        quitRevisitDialog.show();

        addShowTime();

        return true;
    }

    public void addShowTime() {
        // The channel is read again at count time. If it matches neither type, no per-game counter
        // changes, but a preference key for that channel string is still incremented.
        String quitChannel = XGameRecommendManager.getInstance(mActivity).getmSupportResourceChannel();
        QGLog.d(TAG, "addShowTime, quitChannel is: " + quitChannel);

        if (XGameRecommendManager.ASSISTANT_SCREEN_TYPE.equals(quitChannel)) {
            hasShownAssiScreenThisGame++;
        } else if (XGameRecommendManager.GLOBAL_SEARCH_TYPE.equals(quitChannel)) {
            hasShownGlobSearchThisGame++;
        }

        // 单类型sp加1次数
        String todayStr = TimeUtil.getFormatTimeYYYYMMDD(new Date(System.currentTimeMillis()));
        int curDayTime = SPUtil.getInt(mActivity, QUITGUIDE_SP_NAME, todayStr + REV_SP_SPLIT + quitChannel, 0);
        // The stored count is incremented through an asynchronous write to the same key that the
        // daily cap checks read.
        SPUtil.putIntAsync(mActivity, QUITGUIDE_SP_NAME, todayStr + REV_SP_SPLIT + quitChannel, curDayTime + 1);
    }

    public boolean ismHasSubscribed() {
        return mHasSubscribed;
    }

    public boolean ismNegaCallSucc() {
        return mNegaCallSucc;
    }

    public void setmHasSubscribed(boolean mHasSubscribed) {
        this.mHasSubscribed = mHasSubscribed;
    }

    public void setmNegaCallSucc(boolean mNegaCallSucc) {
        this.mNegaCallSucc = mNegaCallSucc;
    }

    public void checkSubscribedAssistantScreen(OnSubscriptionCallback callback) {
        // Asks the card service which cards are subscribed for this fixed id. The callback reports
        // whether the query succeeded and whether any card came back.
        CardReqFacade.INSTANCE.reqSubscribedCards(11036, new ReqCallBack<List<CardShowInfo>>() {

            @Override
            public void onSuccess(List<CardShowInfo> resp) {
                QGLog.d(TAG, "request negative card result onSuccess, resp card size is: " + resp.size());
                // An empty list means the query worked but nothing is subscribed, giving (true,
                // false). A non-empty list gives (true, true).
                if (resp.size() == 0) {
                    QGLog.d(TAG, "request negative card result onSuccess, hasSubscribed is false");
                    callback.onCheckCompleted(true, false);
                } else {
                    QGLog.d(TAG, "request negative card result onSuccess, hasSubscribed is true");
                    callback.onCheckCompleted(true, true);
                }
            }

            @Override
            public void onFail(int errorCode, @Nullable String msg) {
                QGLog.e(TAG, "request negative card result onFail, errCode: " + errorCode + ", errString: " + msg);
                QGLog.e(TAG, "request negative card result onFail, hasSubscribed is false");
                // A failed query reports (false, false), which makes checkHasGotSubscribedStatus
                // fail and so blocks the assistant screen revisit.
                callback.onCheckCompleted(false, false);
            }
        }, true);
    }

    /**
     * Asynchronous: the flags change only when the callback fires. Checks made before then see the
     * previous values.
     */
    public void checkSubscriptionStatusAndRecord() {
        checkSubscribedAssistantScreen((negaCallSucc, hasSubscribed) -> {
            QGLog.d(TAG, "checkSubscriptionStatus querySuccess: " + negaCallSucc + ", hasSubscribed: " + hasSubscribed);
            QGLog.d(TAG, "set mNegaCallSucc to " + negaCallSucc);
            setmNegaCallSucc(negaCallSucc);
            QGLog.d(TAG, "set mHasSubscribed to " + hasSubscribed);
            setmHasSubscribed(hasSubscribed);
        });
    }

    /**
     * The first argument tells whether the subscription query succeeded. The second tells whether
     * any subscribed card was found.
     */
    public interface OnSubscriptionCallback {
        void onCheckCompleted(boolean negaCallSucc, boolean hasSubscribed);
    }
}
