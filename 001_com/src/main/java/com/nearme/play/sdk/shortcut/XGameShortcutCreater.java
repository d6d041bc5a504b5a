/*
 * Decides when to offer a desktop shortcut for the running game, using three server strategies: a
 * regular one, an ad one and an auto one. startWork does one full start per instance of the
 * singleton. It skips games that already have a shortcut or an installed micro-end, then fetches
 * the strategies asynchronously. When the regular strategy arrives, run arms play-time timers on a
 * worker Handler, and their messages come back through handleMessage into the two cycle methods.
 * Each cycle ends in popupArrive, which shows a bubble or dialog at once or flags creation for
 * quit time, while assertShowStrategyThenMark enforces the interval, the minimum play time and a
 * persisted popup cap. The auto strategy runs its own countdown that pauses and resumes with the
 * game lifecycle, and counters, baselines and recovery flags persist in the "game_sc_strategy"
 * preferences.
 */
package com.nearme.play.sdk.shortcut;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.GameLifecyclePoster;
import com.nearme.play.sdk.GameTouchEventPoster;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.game.GameManager;
import com.nearme.play.sdk.game.block.GameBusinessBlockManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.utils.BubbleTipsHelper;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.play.sdk.utils.IOUtil;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.toast.ToastUtil;
import com.nearme.play.sdk.welfare.WelfareManager;

/**
 * 快游戏加桌策略入口。
 * <p>
 * 获取常规、广告和自动加桌策略，并在满足条件时通过 {@link XGameShortcutHelper} 发起加桌。
 * </p>
 */
public class XGameShortcutCreater implements Handler.Callback {

    private static final String TAG = "XGame_Shortcut_TAG";
    /**
     * ONE_MINUTE and MINUTE_MILLS both hold 60000 ms; the long one is the "close enough" threshold
     * in the addup cycle, the int one scales minute fields into milliseconds.
     */
    private static final long ONE_MINUTE = 60 * 1000L;
    /**
     * Message codes posted to mWorkHandler; handleMessage maps the single code to
     * cycleCheckSinglePlayTime and the addition code to cycleCheckAdditionPlayTime.
     */
    public static final int MESSAGE_EXPECTED_POP_SINGLE_DELAY = 3001;
    public static final int MESSAGE_EXPECTED_POP_ADDITION_DELAY = 3002;


    public static final int MINUTE_MILLS = 60_000;

    /**
     * 触发加桌的入口，统一用于区分调用方。
     */
    private static final int FROM_STRATEGY_POPUP = 5;
    /**
     * getStrategyIdByCreateFrom maps these origins back to a strategy: 5 and 6 to the regular
     * strategy, 7 to the auto strategy.
     */
    private static final int FROM_STRATEGY_BUBBLE = 6;
    private static final int FROM_STRATEGY_AUTO_BUBBLE = 7;

    /**
     * Set by popupArrive for non-realtime strategies or by run for quit-time strategies; cleared
     * when assertShowStrategyThenMark records a show with markLimit; read through
     * needCreateWhenQuit.
     */
    private boolean mNeedCreateShortcutWhenQuit;
    /**
     * Set only after every early-return check in startWork passes, so a call that bailed out
     * (empty package, existing shortcut) can be retried later.
     */
    private boolean mStarted;
    private boolean mADStarted;
    /**
     * Becomes true when the regular strategy callback fires, even with a null strategy.
     */
    private boolean mStrategyReturned;

    /**
     * Created lazily in run on the shared sub-handler's looper, with this class as its callback,
     * so both cycle checks run on that looper thread.
     */
    private Handler mWorkHandler;

    /**
     * Once set by cancelWork, both cycle methods return immediately and never reschedule.
     */
    private boolean mCanceled;

    /**
     * Play-time baselines already used up by earlier triggers; the cycles subtract them so each
     * trigger needs a fresh full period of play.
     */
    private long mLastTotalDurationAllHistory;
    private long mLastTotalDurationThisLaunch;
    /**
     * Time of the last show recorded with markLimit; zero means no show yet, which skips the
     * interval check.
     */
    private long mLastPopDialogShowMills;
    /**
     * Updated on every game touch event; the CP fast path compares against it and resets it to 0
     * after use.
     */
    private long mLastTouchTime = 0;

    private IGameEngineHelper.GameInfo mGameInfo;
    private XGameShortcutStrategy mGameShortcutStrategy;
    private XGameADShortcutStrategy mGameADShortcutStrategy;
    private XGameAutoShortcutStrategy mAutoStrategy;
    /**
     * Held in memory only, so the bubble-show cap in showShortcutBubble applies per process, not
     * across launches.
     */
    private int mBubbleHasShowCount = 0;
    /**
     * Flipped by the lifecycle listener; while false popupArrive shows nothing but still returns
     * true, so the cycles keep running.
     */
    private boolean isGameResume = true;

    /**
     * A separate Handler on the same sub looper, so the auto countdown runnable can be removed and
     * reposted without touching the regular cycle messages.
     */
    private Handler mAutoWorkHandler;
    private Runnable mAutoAddShortcutRunnable = null;

    private static final int TOUCH_LIMIT_TIME = 100;//cp调用加桌前此毫秒内有点击事件，则不做限制

    /**
     * 自动加桌功能
     */
    private void autoRun() {
        //检查记录，超过上限则跳过
        Context context = AppUtil.getAppContext();
        // Read once here and captured by the countdown callback below, which stores count + 1 as
        // the new total.
        int count = SPUtil.getInt(context, "game_sc_strategy", "gAutoShortcut_add_count", 0);
        if (count >= mAutoStrategy.hasAddCountLimit) {
            QGLog.d(TAG + "_AUTO", "自动加桌策略限制！ 累计次数：" + count + " ;" + "限制次数：" + mAutoStrategy.hasAddCountLimit);
            return;
        }

        //判断玩多久，即设置倒计时
        if (mAutoStrategy.lowerTime > mAutoStrategy.mSinglePlayTime) { //最小游玩时长大于需要游玩时长，跳过
            // With lowerTime 10 and mSinglePlayTime 5, the countdown would fire before the minimum
            // play time, so the auto strategy is dropped.
            QGLog.d(TAG + "_AUTO", "自动加桌策略限制！ 最小游玩：" + mAutoStrategy.lowerTime + "分钟 ; 需要玩：" + mAutoStrategy.mSinglePlayTime + " 分钟");
            return;
        }

        if (mAutoWorkHandler == null) {
            Looper handlerLooper = HandlerUtil.getInstance().getSubHandler().getLooper();
            mAutoWorkHandler = new Handler(handlerLooper, this);
        }
        QGLog.d(TAG + "_AUTO", "自动加桌策略开始倒计时");
        // Posted after mSinglePlayTime minutes (for example 3 minutes gives 180000 ms). It checks
        // the shortcut and micro-end state again at fire time, because those may have changed
        // during the wait.
        mAutoAddShortcutRunnable = () -> {
            QGLog.d(TAG + "_AUTO", "自动加桌策略满足时长");
            String pkgName = mGameInfo.getPkgName();
            //检查是否符合加桌条件（已加桌、已安装微端等）,通过则展示倒计时浮窗
            if (XGameShortcutHelper.hasInstalledShortcut(context, pkgName)) {
                QGLog.d(TAG + "_AUTO", "桌面已有shortcut，自动加桌策略禁用！");
                return;
            }

            IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
            if (gameEngineHelper != null && gameEngineHelper.isMicroEndInstalled()) {
                QGLog.d(TAG + "_AUTO", "微端APK已安装，自动加桌策略禁用！");
                return;
            }
            if (gameEngineHelper != null && gameEngineHelper.isInstallingMicroEnd()) {
                QGLog.d(TAG + "_AUTO", "微端安装中，自动加桌策略跳过");
                return;
            }

            //展示倒计时界面
            QGLog.d(TAG + "_AUTO", "自动加桌策略展示倒计时浮窗");
            // The floating countdown takes two callbacks: the first runs when the user cancels,
            // the second when the countdown ends.
            BubbleTipsHelper.INSTANCE.showAutoShortcutTipsOnFloating(context, mAutoStrategy.mSinglePlayTime, mAutoStrategy.countDown, (v -> {
                //取消加桌
                QGLog.d(TAG + "_AUTO", "自动加桌策略取消创建");
                //记录取消时间，一天内不再使用自动加桌
                SPUtil.putLong(context, "game_sc_strategy", "gAutoShortcut_ct_pkg_" + pkgName, System.currentTimeMillis());
                // The count defaults to 1 and is stored +1 after each cancel, so cancels 1 to 4
                // show the cancel toast and the 5th, 10th and so on show the switch toast.
                int cencelCount = SPUtil.getInt(context, "game_sc_strategy", "gAutoShortcut_cancel_count", 1);
                if (cencelCount % 5 == 0) {
                    ToastUtil.showToast(context.getString(R.string.eg_sdk_auto_shortcut_tips_switch_toast));
                } else {
                    ToastUtil.showToast(context.getString(R.string.eg_sdk_auto_shortcut_tips_cancel_toast));
                }
                SPUtil.putInt(context, "game_sc_strategy", "gAutoShortcut_cancel_count", cencelCount + 1);
            }), () -> {
                //倒计时结束，开始加桌
                QGLog.d(TAG + "_AUTO", "自动加桌策略倒计时结束，开始加桌");
                // The creation origin FROM_STRATEGY_AUTO_BUBBLE lets getStrategyIdByCreateFrom
                // attribute this shortcut to the auto strategy.
                XGameShortcutHelper.reqInstallShortcut(pkgName, FROM_STRATEGY_AUTO_BUBBLE, true);
                SPUtil.putInt(context, "game_sc_strategy", "gAutoShortcut_add_count", count + 1);
            });
        };
        //倒计时Runnable
        mAutoWorkHandler.postDelayed(mAutoAddShortcutRunnable, 1L * mAutoStrategy.mSinglePlayTime * 60 * 1000);
    }

    /**
     * 启动时检测是否有上次满足条件但未执行的加桌请求，若有则恢复执行。
     */
    private void checkRecoveryCreate() {

        // The flag is written by popupArrive when a non-realtime trigger deferred creation to quit
        // time, and cleared when a show was recorded; if it is still 1 here, that deferred request
        // never ran.
        if (SPUtil.getInt(AppUtil.getAppContext(), "game_sc_strategy", "st_rec_" + mGameInfo.getPkgName(), 0) == 1) {
            QGLog.d(TAG, "启动恢复执行上一次满足条件时的加桌请求！");
            //如果满足加桌条件，则发起加桌请求
            if (assertShowStrategyThenMark(mGameInfo.getPkgName(), true, false)) {
                XGameShortcutHelper.reqInstallShortcut(AppUtil.getAppContext(), mGameInfo.getPkgName());
            }
            // Removed whether or not the request was made, so a recovery is attempted at most
            // once.
            SPUtil.removeKeyAsync(AppUtil.getAppContext(), "game_sc_strategy", "st_rec_" + mGameInfo.getPkgName());
        }
    }

    /**
     * 按累计游玩时长策略周期性检查是否达到加桌触发点。
     */
    private void cycleCheckAdditionPlayTime() {
        if (mCanceled) {
            return;
        }
        // Total play time across all launches; the stored baseline from the last trigger is
        // subtracted next.
        long add = InstantGameSDK.getGameEngineHelper().getPlayDurationTotalV2(mGameInfo.getPkgName(), 0);
        QGLog.d(TAG, "累计游玩加桌cycle，累计时间：" + add + "上次累计时间：" + mLastTotalDurationAllHistory);
        add -= mLastTotalDurationAllHistory;
        // Example: addup time 30 minutes, baseline 10 minutes, total 39.5 minutes gives add 29.5
        // minutes and 30000 ms left.
        long lastExpectMill = mGameShortcutStrategy.mSingleGameAddupTime * MINUTE_MILLS - add;
        // Anything under a minute left counts as arrived, so the 30000 ms example above fires now
        // instead of waiting another 30 seconds.
        if (1L * lastExpectMill >= ONE_MINUTE) {//预计还差1分钟及以上，继续等待
            QGLog.d(TAG, "累计游玩加桌cycle，预计等待秒=" + lastExpectMill / 1000L);
            mWorkHandler.sendEmptyMessageDelayed(MESSAGE_EXPECTED_POP_ADDITION_DELAY, lastExpectMill);
        } else {
            QGLog.d(TAG, "累计游玩加桌时机到达！");
            // The baseline moves to the current total and is persisted under the strategy-specific
            // key, so the next trigger needs another full addup period, even across launches.
            mLastTotalDurationAllHistory = add + mLastTotalDurationAllHistory;
            String spKey = "last_st_" + mGameShortcutStrategy.mStrategyID + "_" + mGameInfo.getPkgName();
            SPUtil.putLong(AppUtil.getAppContext(), "game_sc_strategy", spKey, mLastTotalDurationAllHistory);
            //To popup
            boolean continueCycle = popupArrive(mGameInfo.getPkgName(), false);
            // Past this trigger, the next check is simply one full addup period later, not
            // recomputed from play time.
            if (continueCycle) {//需要二次循环
                QGLog.d(TAG, "累计游玩加桌cycle, 下次等待分钟=" + mGameShortcutStrategy.mSingleGameAddupTime);
                mWorkHandler.sendEmptyMessageDelayed(MESSAGE_EXPECTED_POP_ADDITION_DELAY, 1L * mGameShortcutStrategy.mSingleGameAddupTime * 60 * 1000);
            }
        }
    }

    /**
     * 按单次游玩时长策略周期性检查是否达到加桌触发点。
     */
    private void cycleCheckSinglePlayTime() {
        if (mCanceled) {
            return;
        }
        long add = InstantGameSDK.getGameEngineHelper().getPlayDurationThisLaunchV2(mGameInfo.getPkgName());
        add -= mLastTotalDurationThisLaunch;
        // Example: single play time 5 minutes is 300000 ms; 120000 ms played and baseline 0 leaves
        // 180000 ms, so the next check is posted 180 seconds later.
        long lastExpectMill = mGameShortcutStrategy.mSinglePlayTime * 60 * 1000 - add;
        if (lastExpectMill > 0) {//未到达，需要预计还差多久
            QGLog.d(TAG, "单次游玩加桌cycle，预计等待秒=" + lastExpectMill / 1000L);
            mWorkHandler.sendEmptyMessageDelayed(MESSAGE_EXPECTED_POP_SINGLE_DELAY, lastExpectMill);
        } else {//需要进行弹窗
            QGLog.d(TAG, "单次游玩加桌时机到达！");
            // The baseline moves to the current duration for this launch, so a repeat trigger
            // needs another full single-play period.
            mLastTotalDurationThisLaunch = add + mLastTotalDurationThisLaunch;
            boolean continueCycle = popupArrive(mGameInfo.getPkgName(), false);
            if (continueCycle) {//需要二次循环
                QGLog.d(TAG, "单次游玩加桌cycle, 下次等待分钟=" + mGameShortcutStrategy.mSinglePlayTime);
                mWorkHandler.sendEmptyMessageDelayed(MESSAGE_EXPECTED_POP_SINGLE_DELAY, 1L * mGameShortcutStrategy.mSinglePlayTime * 60 * 1000);
            }
        }
    }

    private void getADShortcutStrategy() {
        // Guarded so only one ad strategy request is made per instance, and the callback keeps
        // only the first non-null strategy.
        if (!mADStarted) {
            mADStarted = true;
            QGLog.d(TAG + "_AD", "start getADShortcutStrategy");
            XGameShortcutHelper.getADShortcutStrategyAsync(
                    AppUtil.getAppContext(),
                    mGameInfo.getPkgName(),
                    adShortcutStrategy -> {
                        QGLog.d(TAG + "_AD", "广告加桌策略strategy:" + adShortcutStrategy);
                        if (adShortcutStrategy != null && mGameADShortcutStrategy == null) {
                            QGLog.d(TAG + "_AD", "广告加桌策略id:" + adShortcutStrategy.mStrategyID);
                            this.mGameADShortcutStrategy = adShortcutStrategy;
                        }
                    });
        }
    }

    /**
     * Initialization-on-demand holder: the instance is created when getInstance first touches
     * Holder, with class loading making it thread-safe.
     */
    public static final class Holder {
        public static final XGameShortcutCreater mInstance = new XGameShortcutCreater();
    }

    public static final XGameShortcutCreater getInstance() {
        return Holder.mInstance;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MESSAGE_EXPECTED_POP_SINGLE_DELAY:
                cycleCheckSinglePlayTime();
                break;
            case MESSAGE_EXPECTED_POP_ADDITION_DELAY:
                cycleCheckAdditionPlayTime();
                break;
            default:
                break;
        }
        // Every message counts as handled, including unknown codes, which are ignored.
        return true;
    }

    /**
     * 到达加桌时机后，检查是否满足展示策略并执行加桌
     *
     * @param pkg PKG
     * @return 是否继续后续cycle
     */
    private boolean popupArrive(String pkg, boolean isStart) {
        // Returns false, which stops the calling cycle, when the game already has a shortcut or
        // its micro-end is installed or installing; otherwise returns true whether or not anything
        // was shown.
        Context appContext = AppUtil.getAppContext();
        //如果桌面上已经存在shortcut
        if (XGameShortcutHelper.hasInstalledShortcut(appContext, pkg)) {
            QGLog.d(TAG, "桌面已有shortcut，此条加桌策略禁用！");
            return false;
        }

        IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
        if (gameEngineHelper != null && gameEngineHelper.isMicroEndInstalled()) {
            QGLog.d(TAG, "微端APK已安装，此条加桌策略禁用！");
            return false;
        }

        if (gameEngineHelper != null && gameEngineHelper.isInstallingMicroEnd()) {
            QGLog.d(TAG, "微端安装中，跳过气泡/策略弹出");
            return false;//后续cycle不再继续。
        }

        // Opportunities 2 and 4 show immediately. Other values only flag the shortcut for creation
        // on quit, and for those markLimit is false, so nothing is counted until a later show.
        boolean realtime = this.mGameShortcutStrategy.mPopupOpportunity == 2 || this.mGameShortcutStrategy.mPopupOpportunity == 4;

        // While the game is paused, nothing is shown, but the cycle keeps its schedule.
        if (isGameResume && assertShowStrategyThenMark(pkg, isStart, realtime)) {
            QGLog.d(TAG, "加桌条件成立，实时弹出=" + realtime + "；弹出样式:" + mGameShortcutStrategy.style);
            if (!realtime) {
                QGLog.d(TAG, "实时弹出为false，mNeedCreateShortcutWhenQuit为" + mNeedCreateShortcutWhenQuit);
                boolean isQuitAddShortcutBlocked = GameBusinessBlockManager.Companion.getInstance().isBlockQuitAddShortcut();
                QGLog.d(TAG, "isQuitAddShortcutBlocked:" + isQuitAddShortcutBlocked);
                // If quit-time creation is blocked, a non-realtime trigger is dropped entirely; it
                // does not set the quit flag or the recovery flag.
                if (!isQuitAddShortcutBlocked) {
                    mNeedCreateShortcutWhenQuit = true;
                    //标记可恢复
                    SPUtil.putInt(AppUtil.getAppContext(), "game_sc_strategy", "st_rec_" + pkg, 1);
                }
            } else {
                QGLog.d(TAG, "实时弹出为true，mNeedCreateShortcutWhenQuit为" + mNeedCreateShortcutWhenQuit);
                //气泡样式
                if (mGameShortcutStrategy.style == 2) {
                    showShortcutBubble();
                } else {
                    //弹窗样式
                    XGameShortcutHelper.reqInstallShortcut(AppUtil.getAppContext(), pkg);
                }
            }
        }

        // Returning true here, even when the strategy check failed, keeps the caller's cycle
        // running.
        return true;
    }

    private void run() {
        // Created once and reused.
        if (mWorkHandler == null) {
            Looper handlerLooper = HandlerUtil.getInstance().getSubHandler().getLooper();
            mWorkHandler = new Handler(handlerLooper, this);
        }

        // Welfare config is set from the strategy before any prompt can appear, so the bubble path
        // in showShortcutBubble can ask WelfareManager whether a welfare exists.
        WelfareManager.INSTANCE.initWelfareConfig(this.mGameShortcutStrategy.welfareConfigId,
                this.mGameShortcutStrategy.hasGrant, this.mGameShortcutStrategy.welfareHint);

        //气泡样式处理
        if (this.mGameShortcutStrategy.style == 2) {//气泡弹出逻辑
            // Opportunity 4 with bubble style shows the bubble at launch. popupArrive is called
            // with isStart true, so the minimum-play-time check is skipped.
            boolean isLaunchAddShortcutBlocked = GameBusinessBlockManager.Companion.getInstance().isBlockLaunchAddShortcut();
            QGLog.d(TAG, "isLaunchAddShortcutBlocked:" + isLaunchAddShortcutBlocked);
            if (this.mGameShortcutStrategy.mPopupOpportunity == 4 && !isLaunchAddShortcutBlocked) {
                QGLog.d(TAG, "加桌气泡启动时机达到，检查限制条件");
                popupArrive(mGameInfo.getPkgName(), true);
            }
        } else {
            //弹窗样式
            //加桌弹窗恢复执行处理
            this.checkRecoveryCreate();
        }

        //退出时加桌：无需等待时机，直接标记退出时创建
        if (this.mGameShortcutStrategy.mPopupOpportunity == 3) {
            // Opportunity 3 needs no timers: the quit flag is set and run returns before the
            // play-time cycles are armed.
            boolean isQuitAddShortcutBlocked = GameBusinessBlockManager.Companion.getInstance().isBlockQuitAddShortcut();
            QGLog.d(TAG, "isQuitAddShortcutBlocked:" + isQuitAddShortcutBlocked);
            if (!XGameShortcutHelper.hasInstalledShortcut(AppUtil.getAppContext(), mGameInfo.getPkgName()) && !isQuitAddShortcutBlocked) {
                QGLog.d(TAG, "退出时加桌弹窗，无需其他条件");
                mNeedCreateShortcutWhenQuit = true;
                // If a shortcut already exists or quit creation is blocked, execution falls
                // through to the timer setup below.
                return;
            }
        }

        // One block flag gates both play-time cycles; a zero or negative period in the strategy
        // also disables its cycle.
        boolean isRealtimeAddShortcutBlocked = GameBusinessBlockManager.Companion.getInstance().isBlockRealTimeAddShortcut();
        QGLog.d(TAG, "isRealtimeAddShortcutBlocked:" + isRealtimeAddShortcutBlocked);
        if (this.mGameShortcutStrategy.mSinglePlayTime > 0 && !isRealtimeAddShortcutBlocked) {
            // Duration for this launch is counted from zero on each start, unlike the persisted
            // addup baseline below.
            mLastTotalDurationThisLaunch = 0;
            this.cycleCheckSinglePlayTime();
        }
        if (this.mGameShortcutStrategy.mSingleGameAddupTime > 0 && !isRealtimeAddShortcutBlocked) {
            String spKey = "last_st_" + this.mGameShortcutStrategy.mStrategyID + "_" + mGameInfo.getPkgName();
            // -1 marks "no baseline stored for this strategy yet".
            mLastTotalDurationAllHistory = SPUtil.getLong(AppUtil.getAppContext(), "game_sc_strategy", spKey, -1L);
            // On first use, the baseline is set to the current total, so addup counting starts now
            // rather than crediting play time from before the strategy applied.
            if (mLastTotalDurationAllHistory < 0) {
                mLastTotalDurationAllHistory = InstantGameSDK.getGameEngineHelper().getPlayDurationTotalV2(mGameInfo.getPkgName(), 0);
                SPUtil.putLong(AppUtil.getAppContext(), "game_sc_strategy", spKey, mLastTotalDurationAllHistory);
            }
            this.cycleCheckAdditionPlayTime();

        }

    }

    private void showShortcutBubble() {
        // Example: bubbleShowCount 2 shows the bubble on the first two calls; later calls only
        // switch the toolbar menu, passing showBubble false.
        boolean showBubble = mGameShortcutStrategy.bubbleShowCount > mBubbleHasShowCount;
        QGLog.d(TAG, "展示加载按钮, 展示气泡：" + showBubble + "; " +
                "限制次数:" + mGameShortcutStrategy.bubbleShowCount + "; " +
                "已展示次数：" + mBubbleHasShowCount + "; " +
                "展示时间单位秒：" + mGameShortcutStrategy.showDuration + "策略id:" + mGameShortcutStrategy.mStrategyID);
        if (showBubble) {
            mBubbleHasShowCount++;
        }
        // showDuration is passed as is; the log above labels it as seconds.
        GameManager.getInstance().changToolbarMenuToShortcut(mGameShortcutStrategy.showDuration, showBubble, WelfareManager.INSTANCE.hasWelfare());

    }

    /**
     * synchronized together with mStarted means concurrent callers perform at most one full start.
     */
    public synchronized void startWork() {
        if (mStarted) {
            return;
        }
        mGameInfo = InstantGameSDK.getGameInfo();
        // Without a package name or engine helper, start is abandoned and mStarted stays false.
        if (TextUtils.isEmpty(mGameInfo.getPkgName()) || InstantGameSDK.getGameEngineHelper() == null) {
            return;
        }

        //福利发放重试
        WelfareManager.INSTANCE.retryGrantOnStartIfNeed();

        //如果桌面上已经存在shortcut
        if (XGameShortcutHelper.hasInstalledShortcut(AppUtil.getAppContext(), mGameInfo.getPkgName())) {
            // With a shortcut already present, no strategy is fetched, so every strategy stays
            // null and assertShowStrategyThenMark treats CP calls as unrestricted once
            // mStrategyReturned would matter.
            QGLog.d(TAG, "桌面已有shortcut，不获取和应用加桌策略");
            return;
        }

        IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
        if (gameEngineHelper != null && gameEngineHelper.isMicroEndInstalled()) {
            QGLog.d(TAG, "微端APK已安装，不获取和应用加桌策略");
            return;
        }

        //获取广告加桌策略
        this.getADShortcutStrategy();

        QGLog.d(TAG, "startWork.");
        // Set before the listeners are registered and the strategies are requested, so listeners
        // are added only once.
        mStarted = true;
        // Feeds the 100 ms fast path in assertShowStrategyThenMark.
        GameTouchEventPoster.INSTANCE.addGameTouchEventListener((view, event) -> mLastTouchTime = System.currentTimeMillis());
        InstantGameSDK.getLifecyclePoster().addLifecycleListener(new GameLifecyclePoster.LifecycleListener.Adapter() {
            @Override
            public void onGamePause() {
                // Only the auto countdown is paused here; the regular cycle messages stay queued
                // and popupArrive suppresses shows through isGameResume.
                isGameResume = false;
                if (mAutoStrategy != null && mAutoWorkHandler != null && mAutoAddShortcutRunnable != null) {
                    QGLog.d(TAG + "_AUTO", "游戏切到后台暂停自动加桌策略倒计时");
                    mAutoWorkHandler.removeCallbacks(mAutoAddShortcutRunnable);
                }
            }

            @Override
            public void onGameResume() {
                isGameResume = true;
                if (mAutoStrategy != null && mAutoWorkHandler != null && mAutoAddShortcutRunnable != null) {
                    //重新计算倒计时剩余时长
                    long singlePlayTime = InstantGameSDK.getGameEngineHelper().getPlayDurationThisLaunchV2(mGameInfo.getPkgName());
                    // The remaining wait is recomputed from the duration of this launch. Example:
                    // 5 minutes required and 200000 ms played reposts after 100000 ms; if nothing
                    // remains, the runnable is not reposted.
                    long time = 1L * mAutoStrategy.mSinglePlayTime * 60 * 1000 - singlePlayTime;
                    if (time > 0) {
                        QGLog.d(TAG + "_AUTO", "游戏切回前台恢复自动加桌策略倒计时");
                        mAutoWorkHandler.postDelayed(mAutoAddShortcutRunnable, time);
                    }
                }
            }

            @Override
            public boolean runInMain() {
                return true;
            }
        });

        // Decided before the request, so the same value both asks for an auto strategy and gates
        // its acceptance in the callback.
        boolean useAutoStrategy = useAutoStrategy(InstantGameSDK.getGameEngineHelper());
        QGLog.d(TAG + "_AUTO", "是否使用自动加桌策略：" + useAutoStrategy);
        XGameShortcutHelper.getShortcutStrategyAsync(
                AppUtil.getAppContext(),
                mGameInfo.getPkgName(),
                useAutoStrategy,
                new XGameShortcutHelper.XGameShortcutCallback() {
                    @Override
                    public void onGetAutoAddStrategy(XGameAutoShortcutStrategy autoShortcutStrategy) {
                        QGLog.d(TAG + "_AUTO", "自动策略strategy:" + autoShortcutStrategy);
                        boolean isAutoAddBlocked = GameBusinessBlockManager.Companion.getInstance().isBlockAutoAddShortcut();
                        QGLog.d(TAG + "_AUTO", "isAutoAddBlocked:" + isAutoAddBlocked);
                        // Accepts only the first auto strategy, and only when auto use was allowed
                        // and not blocked by the business block manager.
                        if (useAutoStrategy && autoShortcutStrategy != null && mAutoStrategy == null && !isAutoAddBlocked) {
                            QGLog.d(TAG + "_AUTO", "自动策略id:" + autoShortcutStrategy.mStrategyID);
                            mAutoStrategy = autoShortcutStrategy;
                            autoRun();
                        }
                    }

                    @Override
                    public void onGetStrategy(XGameShortcutStrategy shortcutStrategy) {
                        QGLog.d(TAG, "常规策略strategy:" + shortcutStrategy);
                        // Set before the null check, so a response that carries no strategy still
                        // counts as returned.
                        mStrategyReturned = true;
                        // Only the first non-null regular strategy is kept, so run executes at
                        // most once.
                        if (shortcutStrategy != null && mGameShortcutStrategy == null) {
                            QGLog.d(TAG, "常规策略id:" + shortcutStrategy.mStrategyID);
                            mGameShortcutStrategy = shortcutStrategy;
                            run();
                        }
                    }
                }
        );
    }

    /**
     * 判断是否要使用自动加桌策略。一天内取消过则不使用；有启动时开关以其为准，否则使用缓存开关（30天时效，否则默认开启）
     *
     * @param gameEngineHelper    IGameEngineHelper
     */
    private boolean useAutoStrategy(IGameEngineHelper gameEngineHelper) {
        Context context = AppUtil.getAppContext();
        // Time of the last auto-countdown cancel for this package, written by autoRun; 0 means
        // never cancelled.
        long notUseTime = SPUtil.getLong(context, "game_sc_strategy", "gAutoShortcut_ct_pkg_" + mGameInfo.getPkgName(), 0);
        //如果上次的取消创建，没到一天，直接不使用
        if (notUseTime > 0 && System.currentTimeMillis() - notUseTime < XGameShortcutConstants.ONE_DAY ) {
            // A cancel less than one day ago wins over both the launch switch and the cached
            // switch.
            QGLog.d(TAG+"_AUTO", "上次取消创建没超过一天");
            return false;
        }
        //启动时传入的开关优先
        Bundle bundle = gameEngineHelper.getLaunchIntentExtra();
        // The launch intent's extend_params.gAutoShortcut switch, when non-empty, decides the
        // result and is cached with a timestamp for later launches.
        if (bundle != null) {
            Bundle extendParams = bundle.getBundle("extend_params");
            if (extendParams != null) {
                String gAutoShortcut = extendParams.getString("gAutoShortcut");
                if (!TextUtils.isEmpty(gAutoShortcut)) {
                    //以启动时为准，并缓存开关
                    IOUtil.runUnBlockingOnIO(() -> {
                        // Written asynchronously on the IO helper, so the value returned here does
                        // not wait for the write.
                        SPUtil.putCustomer(context, "game_sc_strategy").putString("gAutoShortcut", gAutoShortcut).putLong("gAutoShortcut_time", System.currentTimeMillis()).apply();
                    });
                    QGLog.d(TAG+"_AUTO", "启动时的开关：" + gAutoShortcut);
                    // Any value other than "true" (case-insensitive) disables the auto strategy.
                    return "true".equalsIgnoreCase(gAutoShortcut);
                }
            }
        }

        //使用30天内的缓存开关
        long saveTime = SPUtil.getLong(context, "game_sc_strategy", "gAutoShortcut_time", 0);
        // 2592000000 ms is 30 × 24 × 3600 × 1000, so a cached switch from 29 days ago still
        // applies and one from 31 days ago falls through to the default of true.
        if (saveTime > 0 && System.currentTimeMillis() - saveTime < 2592000000L) {
            String saveSwitchValue = SPUtil.getString(context, "game_sc_strategy", "gAutoShortcut", "");
            QGLog.d(TAG+"_AUTO", "在一个月时效内缓存开关：" + saveSwitchValue);
            return "true".equalsIgnoreCase(saveSwitchValue);
        }

        //默认使用策略
        return true;
    }

    public void recordADShortcutAdded() {
        // Does nothing before startWork has set mGameInfo.
        if (mGameInfo != null) {
            XGameShortcutHelper.recordADShortcutReward(AppUtil.getAppContext(), mGameInfo.getPkgName());
        }
    }

    /**
     * 广告加桌是否可以创建
     */
    public boolean allowAddADShortcut() {
        // Ad shortcuts are refused until the ad strategy request has returned a strategy.
        if (mGameADShortcutStrategy == null) {
            QGLog.d(TAG + "_AD", "不允许广告加桌，策略为 null");
            return false;
        }
        int count = XGameShortcutHelper.getADShortcutRewardCount(AppUtil.getAppContext(), mGameInfo.getPkgName());
        // The persisted reward count per package is capped at the strategy's rewardCount.
        if (count >= mGameADShortcutStrategy.rewardCount) {
            QGLog.d(TAG + "_AD", "不允许广告加桌，次数限制，已获取次数:" + count + "限制次数：" + mGameADShortcutStrategy.rewardCount);
            return false;
        }
        long lastRewardTime = XGameShortcutHelper.getADShortcutLastRewardTime(AppUtil.getAppContext(), mGameInfo.getPkgName());
        // Uses <=, so with intervalTime 10, a request exactly 10 minutes after the last reward is
        // still refused.
        if (System.currentTimeMillis() <= lastRewardTime + (1L * mGameADShortcutStrategy.intervalTime * MINUTE_MILLS)) {
            QGLog.d(TAG + "_AD", "不允许广告加桌, 时间限制，上次时间：" + lastRewardTime + " 限制时间：" + mGameADShortcutStrategy.intervalTime + "分钟");
            return false;
        }

        return true;
    }

    /**
     * 检查当前是否满足加桌展示策略（不能太频繁），需要时记录本次展示
     *
     * @param pkg game pkg
     */
    public boolean assertShowStrategyThenMark(String pkg, boolean isStartAction, boolean markLimit) {
        // The four-argument form with isFromCpAddShot false skips the CP touch fast path.
        return assertShowStrategyThenMark(pkg, isStartAction, markLimit, false);
    }

    /**
     * @param pkg             game pkg
     * @param isStartAction   是否跳过单次游玩时间下限检查（启动或恢复时）
     * @param markLimit       是否记录本次展示并增加弹出计数
     * @param isFromCpAddShot 是否直接是CP调用进行加桌动作
     * @return 是否可以进行加桌动作
     */
    public boolean assertShowStrategyThenMark(String pkg, boolean isStartAction, boolean markLimit, boolean isFromCpAddShot) {

        //CP外化调用走快速通道
        if (isFromCpAddShot && System.currentTimeMillis() - mLastTouchTime < TOUCH_LIMIT_TIME) {
            // A touch less than 100 ms before the CP call bypasses every limit; resetting
            // mLastTouchTime makes one touch grant one bypass.
            QGLog.d(TAG, "cp 调用前100毫秒内有点击事件,不限制!");
            mLastTouchTime = 0;
            return true;
        }

        if (mGameShortcutStrategy == null) {
            // mStrategyReturned is set once the strategy callback arrives, so it tells a request
            // that has not returned yet apart from one that returned nothing.
            if (isFromCpAddShot && !mStrategyReturned) {
                QGLog.d(TAG, "cp发起加桌在策略请求返回前，需限制！");
                return false;
            }
            QGLog.d(TAG, "没有弹窗策略下发,不限制!");
            return true;
        }

        //弹出间隔
        if (mLastPopDialogShowMills > 0) {
            // Example: intervalTime 5 and a show 200 seconds ago gives tts 200000 ms, below 300000
            // ms, so the call is refused.
            long tts = System.currentTimeMillis() - mLastPopDialogShowMills;
            if (mGameShortcutStrategy.intervalTime > 0 && tts < 1L * mGameShortcutStrategy.intervalTime * 60 * 1000) {
                QGLog.d(TAG, "加桌间隔限制，当前间隔秒=" + tts / 1000L);
                return false;
            }
        }

        //时间下限限制
        if (!isStartAction && mGameShortcutStrategy.lowerTime > 0) {
            // Skipped for start and recovery actions, and when the engine helper is missing.
            if (InstantGameSDK.getGameEngineHelper() != null) {
                long playDuration = InstantGameSDK.getGameEngineHelper().getPlayDurationThisLaunchV2(pkg);
                if (playDuration < 1L * mGameShortcutStrategy.lowerTime * 60 * 1000) {
                    QGLog.d(TAG, "单次游玩时间下限限制, 当前游玩秒=" + playDuration / 1000L);
                    return false;
                }
            }
        }

        //累计弹出上限
        if (mGameShortcutStrategy.popupFrequency > 0) {
            // The popup count persists per strategy ID and package, so a new strategy ID starts
            // from zero.
            String spKey = "total_st_" + mGameShortcutStrategy.mStrategyID + "_" + pkg;
            int addFailedCount = SPUtil.getInt(AppUtil.getAppContext(), "game_sc_strategy", spKey, 0);
            // Example: popupFrequency 3 passes while the count is 0, 1 or 2, and with markLimit
            // the count becomes 3; the next check refuses, unless a shortcut already exists.
            if (addFailedCount >= mGameShortcutStrategy.popupFrequency && !XGameShortcutHelper.hasInstalledShortcut(AppUtil.getAppContext(), pkg)) {
                QGLog.d(TAG, "累计加桌失败次数达到限制，已经失败次数=" + addFailedCount);

                // Reaching the cap cancels all regular cycles for the rest of this run.
                cancelWork();
                return false;
            } else {//只有进行弹窗时，计数才加一
                if (markLimit) {
                    // Only counted when markLimit is set, meaning a prompt is actually about to
                    // show.
                    SPUtil.putIntAsync(AppUtil.getAppContext(), "game_sc_strategy", spKey, addFailedCount + 1);
                }
            }
        }
        //执行标记
        if (markLimit) {
            // Starts the interval window for the next check.
            mLastPopDialogShowMills = System.currentTimeMillis();
            if (mNeedCreateShortcutWhenQuit) {
                QGLog.d(TAG, "assertShowStrategyThenMark, 修改mNeedCreateShortcutWhenQuit的值为false");
                mNeedCreateShortcutWhenQuit = false;
                // Showing now replaces any pending quit-time creation, so the quit flag and its
                // recovery key are both cleared.
                SPUtil.removeKeyAsync(AppUtil.getAppContext(), "game_sc_strategy", "st_rec_" + mGameInfo.getPkgName());
            }
        }
        return true;
    }

    public boolean needCreateWhenQuit() {
        return mNeedCreateShortcutWhenQuit;
    }

    public void cancelWork() {
        // Clears only the regular cycle messages; mAutoWorkHandler and its countdown are not
        // touched.
        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacksAndMessages(null);
        }
        mCanceled = true;
    }

    /**
     * 获取广告加桌策略ID
     */
    public long getADShortcutStrategyId() {
        // 0 stands for "no strategy", both before the request returns and when it returned
        // nothing.
        long id = mGameADShortcutStrategy == null ? 0 : mGameADShortcutStrategy.mStrategyID;
        QGLog.d(TAG + "_AD", "mGameADShortcutStrategy's id is：" + id);
        return id;
    }

    /**
     * 获取常规策略ID
     */
    public long getShortcutStrategyId() {
        long id = mGameShortcutStrategy == null ? 0 : mGameShortcutStrategy.mStrategyID;
        QGLog.d(TAG, "mGameShortcutStrategy's id is：" + id);
        return id;
    }

    /**
     * 获取自动策略ID
     */
    public long getAutoShortcutStrategyId() {
        long id = mAutoStrategy == null ? 0 : mAutoStrategy.mStrategyID;
        QGLog.d(TAG + "_AUTO", "mAutoStrategy's id is：" + id);
        return id;
    }

    public long getStrategyIdByCreateFrom(int createFrom) {
        if (createFrom == FROM_STRATEGY_BUBBLE || createFrom == FROM_STRATEGY_POPUP) {//常规策略的弹窗与气泡
            QGLog.d(TAG, "create from is " + createFrom + ", get common mode shortcut strategy id");
            return getShortcutStrategyId();
        } else if (createFrom == FROM_STRATEGY_AUTO_BUBBLE) {
            QGLog.d(TAG, "create from is " + createFrom + ", get auto shortcut strategy id");
            return getAutoShortcutStrategyId();
        } else {
            QGLog.d(TAG, "create from is " + createFrom + ", which is not supported yet");
            // Any origin other than 5, 6 or 7 has no strategy and returns 0.
            return 0;
        }
    }

    /**
     * Private so the Holder instance is the only one.
     */
    private XGameShortcutCreater() {
    }
}
