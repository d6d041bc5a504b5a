/*
 * Puts a splash ad in front of a game loading page and forwards the loading calls to that page.
 * create reads the launch intent. If its extend bundle holds a parsed game list of at least three
 * items, it builds a multi-game loader with clamped open and last indexes; otherwise it builds a
 * card loader on the remap second display, or a plain single-game loader. Most loader calls are
 * posted onto the parent view's queue, so they run on that view's thread in call order.
 * canSplashAd decides once per proxy whether an ad may show and caches the answer. showSplashAd
 * then builds a portrait or landscape ad whose listener keeps a static showing flag, tells the
 * loader's Event, and schedules the ad's destruction.
 */
package com.nearme.play.sdk.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.QGLandSplashAd;
import com.heytap.msp.mobad.api.ad.QGSplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.game.GameListItem;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.task.floating.FloatingManager;
import com.nearme.play.sdk.task.operations.OperationsManager;
import com.nearme.play.sdk.task.subaccount.LoginWelcomeManager;
import com.nearme.play.sdk.utils.GameSellModeUtils;
import com.nearme.play.sdk.utils.RemapCardHelper;

import java.util.List;
import java.util.Random;

public class GameLoadPageProxy implements GameLoaderV2 {

    /**
     * Delay in milliseconds from onAdShow until destroySplashAd tears the ad down, whether or not
     * a dismiss callback has arrived by then.
     */
    public static final int MAX_SHOW_AD_TIME = 6000;

    private static final String TAG = "GameLoadPageProxy";
    /**
     * Static, so every proxy shares it and isSplashAdShowing can read it. It is set true when an
     * ad is built or shown, and false on failure, on dismiss, or when a scheduled destroy runs.
     */
    private static boolean mSplashAdShowing = false;
    private GameLoaderV2 mLoader;
    private ViewGroup mParent;
    private String mOpenGamePkg;
    private String mOrigin;
    /**
     * Null until canSplashAd first decides or setCanShowSplashAd is called; after that the stored
     * value is returned without checking the limits again.
     */
    private Boolean mCanShowSplashAd;

    private QGSplashAd mSplashAd;
    /**
     * Kept from showSplashAd so reportSplashAdShow can send it as the content id.
     */
    private String mSplashAdId;
    private QGLandSplashAd mLandSplashAd;

    private GameLoadPageProxy(GameLoaderV2 loader, ViewGroup parent, String origin, String openGamePkg) {
        mLoader = loader;
        mParent = parent;
        mOrigin = origin;
        mOpenGamePkg = openGamePkg;
    }

    /**
     * getExtras() is used directly, so the intent must carry extras. For example, a list of two
     * items, a missing bundle or a list that fails to parse all fall through to the single-game
     * loaders below.
     */
    public static GameLoadPageProxy create(ViewGroup parent, Event event, Intent intent) {
        BaseBundle extendBundle = intent.getBundleExtra("extend_params");
        String origin = intent.getExtras().getString("EXTRA_ORIGIN");
        String openGamePkg = intent.getExtras().getString("EXTRA_APP", "");

        List<GameListItem> gameList = null;
        String lastGameIndex;
        String openGameIndex;
        // The list is parsed inside the condition, and only when the bundle exists.
        if (extendBundle != null
                && (gameList = GameListItem.parseFrom(extendBundle.getString("xgame_list_info")))
                != null && gameList.size() >= 3) {
            lastGameIndex = extendBundle.getString("xgame_list_last_index");
            openGameIndex = extendBundle.getString("xgame_list_open_index");
            MGameLoadPageV2 loader = new MGameLoadPageV2(parent, event, openGamePkg);
            setupMGameLoader(loader, gameList, openGameIndex, lastGameIndex);
            return new GameLoadPageProxy(loader, parent, origin, openGamePkg);
        }

        // 判断是否为可插卡区域
        SGameLoadPageV2 loader;
        if (RemapCardHelper.getInstance().isOnRemapSecondDisplay()) {
            loader = new CardGameLoadPageV2(parent, event, openGamePkg);
        } else {
            loader = new SGameLoadPageV2(parent, event, openGamePkg);
        }
        return new GameLoadPageProxy(loader, parent, origin, openGamePkg);
    }

    /**
     * Posts a delayed task on the parent view that clears the showing flag and destroys whichever
     * ad objects exist. Exceptions from destroyAd are logged and dropped, so a failing ad SDK does
     * not crash the posted task.
     */
    private void destroySplashAd(int delay) {
        mParent.postDelayed(() -> {
            try {
                mSplashAdShowing = false;
                QGLog.d(TAG, "invoke animDismissAd..");
                if (mSplashAd != null) {
                    mSplashAd.destroyAd();
                }
                if (mLandSplashAd != null) {
                    mLandSplashAd.destroyAd();
                }
            } catch (Exception e) {
                QGLog.w(TAG, "animDismissAd fail:" + e.getMessage());
            }
        }, delay);
    }

    /**
     * One listener serves both the portrait and the landscape ad; showSplashAd also calls it
     * directly when building an ad throws.
     */
    private ISplashAdListener mSplashAdListener = new ISplashAdListener() {

        public void onAdClick() {
            QGLog.d(TAG, "onAdClick;");
        }

        // Tells Event, destroys the ad at once, then lets the guide, operations dialog and welcome
        // that onAdShow hid come back.
        public void onAdDismissed() {
            QGLog.d(TAG, "onAdDismissed");
            mSplashAdShowing = false;
            if (getEvent() != null) {
                getEvent().onSplashAdDismiss();
            }
            destroySplashAd(0);
            //隐藏引导弹框
            FloatingManager.getInstance().hideGuide(false);
            OperationsManager.Companion.getInstance().showDialogAfterAdDismiss();
            LoginWelcomeManager.getInstance().showWelcomeAfterAdDismiss();
        }

        // This overload only clears the flag; it neither notifies Event nor destroys the ad.
        public void onAdFailed(String s) {
            mSplashAdShowing = false;
        }

        public void onAdShow(String plotId) {

        }

        // Also reached from showSplashAd with code -1 when building an ad throws, so Event learns
        // of that failure too.
        public void onAdFailed(int i, String s) {
            QGLog.d(TAG, "onAdFailed; code:" + i + ", s=" + s);
            mSplashAdShowing = false;
            if (getEvent() != null) {
                getEvent().onSplashAdFailed();
            }
            destroySplashAd(0);
        }

        // Records the show time for mOpenGamePkg through SplashGameLoadHelper; canSplashAd reads
        // per-game and total counts back through getShowRecord. The ad is scheduled for
        // destruction after MAX_SHOW_AD_TIME.
        public void onAdShow() {
            QGLog.d(TAG, "onAdShow ");
            mSplashAdShowing = true;
            if (getEvent() != null) {
                getEvent().onSplashAdShow();
            }
            destroySplashAd(MAX_SHOW_AD_TIME);
            SplashGameLoadHelper.addShowRecord(mParent.getContext(), mOpenGamePkg,
                    System.currentTimeMillis());
            // 隐藏掉引导弹框
            FloatingManager.getInstance().hideGuide(true);
            // 弹窗开屏动画播放后，隐藏弹窗
            OperationsManager.Companion.getInstance().hideDialogTemp();
            LoginWelcomeManager.getInstance().hideWelcomeTemp();

            reportSplashAdShow();
        }
    };

    /**
     * Sends one stat event with fixed module, page and content type, plus the ad id stored by
     * showSplashAd.
     */
    private void reportSplashAdShow() {
        StatMgr.getInstance().begin(mParent.getContext(), "10_1001", "10_1001_001")
                .add("mod_id", "130")
                .add("page_id", "1010")
                .add("cont_type", "splash")
                .add("cont_id", mSplashAdId)
                .send();
    }


    /**
     * Index strings that are empty or not numeric leave -1. Parsing stops at the first bad string,
     * so a bad open index also leaves the last index at -1. With five games, open "7" and last "2"
     * give 0 and 2; open "abc" gives 0 and last "9" gives -1.
     */
    private static void setupMGameLoader(MGameLoadPageV2 loader, List<GameListItem> gameList, String openGameIndex,
                                         String lastGameIndex) {
        int openIndex = -1;
        int lastIndex = -1;
        try {
            if (!TextUtils.isEmpty(openGameIndex)) {
                openIndex = Integer.parseInt(openGameIndex);
            }
            if (!TextUtils.isEmpty(lastGameIndex)) {
                lastIndex = Integer.parseInt(lastGameIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (openIndex < 0 || openIndex >= gameList.size()) {
            openIndex = 0;
        }
        if (lastIndex < 0 || lastIndex >= gameList.size()) {
            lastIndex = -1;
        }

        loader.setGamesData(gameList, openIndex, lastIndex);

    }

    /**
     * Checks run in this order: sell mode, multi-game loader, origin filter, per-game limit, total
     * limit. The first that blocks is cached as false. For example, a game already shown twice
     * with a game limit of 2 is refused for the life of this proxy.
     */
    public boolean canSplashAd() {
        if (mCanShowSplashAd != null)
            return mCanShowSplashAd;

        if (GameSellModeUtils.Companion.isSellMode(mParent.getContext())) {
            QGLog.d(TAG, "canSplashAd; sell mode blocked SplashAd");
            mCanShowSplashAd = false;
            return false;
        }

        if (mLoader instanceof MGameLoadPageV2) {
            QGLog.d(TAG, "游戏单功能，不显示闪屏");
            mCanShowSplashAd = false;
            return false;
        }

        Context context = mParent.getContext();
        if (SplashGameLoadHelper.getIsFilterSplashByOrigin(context, mOrigin)) {
            QGLog.d(TAG, "渠道配置禁止闪屏, origin=" + mOrigin);
            mCanShowSplashAd = false;
            return false;
        }

        boolean isAdBuy = false;
        // Only counts as an ad-buy launch when the parent's context is an Activity whose own
        // intent LaunchUtil marks as ad buy; that choice switches the per-game limit to
        // getGameBuyLimit.
        if (context instanceof Activity && LaunchUtil.isLaunchFromAdBuy(((Activity) context).getIntent())) {
            isAdBuy = true;
        }
        QGLog.d(TAG, "是否来源广告买量=" + isAdBuy);
        // As the log shows, first is the total count across games and second is this game's count.
        Pair<Integer, Integer> showRecord = SplashGameLoadHelper.getShowRecord(context, mOpenGamePkg, isAdBuy);
        QGLog.d(TAG, "已展示开屏:当前游戏=" + showRecord.second + ", 总=" + showRecord.first);
        int gameLimit = isAdBuy ? SplashGameLoadHelper.getGameBuyLimit(context) : SplashGameLoadHelper.getGameLimit(context);
        if (showRecord.second >= gameLimit) {
            QGLog.d(TAG, "单游戏超限制，本次不展示开屏, gameLimit=" + gameLimit);
            mCanShowSplashAd = false;
            return false;
        }
        int totalLimit = SplashGameLoadHelper.getTotalLimit(context);
        if (showRecord.first >= totalLimit) {
            QGLog.d(TAG, "总游戏超限制，本次不展示开屏, totalLimit=" + totalLimit);
            mCanShowSplashAd = false;
            return false;
        }
        QGLog.d(TAG, "当前可以展示开屏广告");
        mCanShowSplashAd = true;
        return true;
    }

    /**
     * Returns false for an empty id or when canSplashAd refuses. A true result means an ad object
     * was built, not that it showed; the listener reports what happens next. The fetch timeout is
     * 3000 ms.
     */
    public boolean showSplashAd(Activity context, String gameName, String splashAdId, boolean isLandGame) {
        QGLog.d(TAG, "闪屏广告ID=" + splashAdId);
        if (TextUtils.isEmpty(splashAdId)) {
            return false;
        }
        if (!canSplashAd()) {
            return false;
        }

        try {
            mSplashAdId = splashAdId;
            SplashAdParams splashAdParams = new SplashAdParams.Builder()
                    .setFetchTimeout(3000L)
                    .setTitle(gameName)
                    .setDesc("此服务由快应用提供")
                    .setShowPreLoadPage(true)
                    .build();
            // Set before the ad is built, so isSplashAdShowing is already true while the ad
            // fetches.
            mSplashAdShowing = true;
            if (!isLandGame) {
                mSplashAd = new QGSplashAd(context, splashAdId, mSplashAdListener, splashAdParams);
            } else {
                mLandSplashAd = new QGLandSplashAd(context, splashAdId, mSplashAdListener, splashAdParams);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            mSplashAdListener.onAdFailed(-1, "exception:" + e.getMessage());
            return false;
        }
    }

    /**
     * This call, the getters and setMaxProgress reach the loader directly on the caller's thread;
     * the other loader calls below are posted.
     */
    public void cancelRenderTimeout() {
        mLoader.cancelRenderTimeout();
    }

    /**
     * Posting runs the call on the parent view's thread, after any loader calls queued earlier.
     */
    public void createGameCustomizeLoading() {
        mParent.post(() -> mLoader.createGameCustomizeLoading());
    }

    public void errorLoading(int errorCode) {
        mParent.post(() -> mLoader.errorLoading(errorCode));
    }

    @Deprecated
    public boolean getCanShowSplashAd() {
        // Reads the cache only: it gives false while canSplashAd has not yet decided.
        return mCanShowSplashAd != null && mCanShowSplashAd;
    }

    public Event getEvent() {
        return mLoader.getEvent();
    }

    public int getHideFrom() {
        return mLoader.getHideFrom();
    }

    public int getLoadingStatus() {
        return mLoader.getLoadingStatus();
    }

    public int getMaxProgress() {
        return mLoader.getMaxProgress();
    }

    public int getProgress() {
        return mLoader.getProgress();
    }

    public void hideLoading(int what) {
        mParent.post(() -> mLoader.hideLoading(what));
    }

    public void hideLoadingByGLRenderLoading() {
        mParent.post(() -> mLoader.hideLoadingByGLRenderLoading());
    }

    public void onGLRenderLoadingFinish() {
        mParent.post(() -> mLoader.onGLRenderLoadingFinish());
    }

    public void renderFrameLoading(String path, boolean isFile) {
        mParent.post(() -> mLoader.renderFrameLoading(path, isFile));
    }

    public void reset() {
        mParent.post(() -> mLoader.reset());
    }

    public void setAgeLevel(int level) {
        mParent.post(() -> mLoader.setAgeLevel(level));
    }

    /**
     * Overrides the cache, so later canSplashAd calls return this value and skip every check.
     */
    @Deprecated
    public void setCanShowSplashAd(boolean canShowSplashAd) {
        mCanShowSplashAd = canShowSplashAd;
    }

    public void setMaxProgress(int i) {
        mLoader.setMaxProgress(i);
    }

    public void setProgress(int value) {
        // max is read when setProgress is called, while current progress is read later inside the
        // post; value is compared with this earlier snapshot.
        int max = getMaxProgress();
        // When progress jumps straight from 0 to max, two random steps are set first so the bar
        // advances gradually. With max 100 the first step is 50 to 74 and the second is the first
        // plus 0 to 24, so it lands below 99. Random.nextInt throws if max is under 4, because
        // offset would then be 0. Current progress is read when the post runs, after earlier
        // queued setProgress posts have been applied.
        mParent.post(() -> {
            if (mLoader.getProgress() == 0 && value == max) {
                // 对于 100 等值，有肉眼可见跳跃感。模拟走进度，让进度条渐进
                int startValue = max / 2;
                Random random = new Random();
                int offset = max / 4;
                int value1 = random.nextInt(offset) + startValue;
                int value2 = random.nextInt(offset) + value1;
                mLoader.setProgress(value1);
                mLoader.setProgress(value2);
            }
            // The requested value is always applied last, after the two simulated steps when they
            // ran.
            mLoader.setProgress(value);
        });
    }

    /**
     * The dead-activity check is made only when the parent's context is an Activity; updateLoading
     * makes no such check.
     */
    public void showLoading(String appName, String iconUrl) {
        Context context = mParent.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                QGLog.w(TAG, "showLoading, activity is dead");
                return;
            }
        }
        mParent.post(() -> mLoader.showLoading(appName, iconUrl));
    }

    public void updateLoading(String appName, String iconUrl) {
        mParent.post(() -> mLoader.updateLoading(appName, iconUrl));
    }

    @Override
    public void renderFrameLoading(Drawable drawable) {
        mParent.post(() -> mLoader.renderFrameLoading(drawable));
    }

    /**
     * Static, so callers without a proxy can ask whether any splash ad is up.
     */
    public static boolean isSplashAdShowing() {
        return mSplashAdShowing;
    }

}
