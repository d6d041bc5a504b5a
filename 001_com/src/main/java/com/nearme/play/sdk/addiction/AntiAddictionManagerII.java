/*
 * Runs an anti-addiction flow for a running game on its own HandlerThread. A login callback or
 * directStartAnti queues a start message. The flow then fetches a config and may check the
 * account's real-name status. It classifies the user by login and age, then repeats a guest or
 * user time check on a timer. Each step is a message handled in handleMessage, and the steps pass
 * work along by sending the next message while sharing the singleton's fields: config, lookup
 * result, user type and retry counters. Timeout messages also mark a request as in flight, so a
 * reply that arrives after its timeout fired is ignored. init must run before any message-driven
 * path, because it creates the thread and the Handler.
 */
package com.nearme.play.sdk.addiction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.heytap.instant.game.web.proto.popup.PopupRsp;
import com.heytap.instant.game.web.proto.popup.UserGameBanPopupRsp;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.common.util.ToastUtil;
import com.nearme.play.account.auth.BaseRealNameRequest;
import com.nearme.play.account.auth.RealNameBean;
import com.nearme.play.account.auth.RealNameManager;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.GameLifecyclePoster;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.ILoginListener;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.addiction.dialog.AntiAddictionStatementDialog;
import com.nearme.play.sdk.addiction.dialog.AntiAddictionTipsDialog;
import com.nearme.play.sdk.addiction.error.AntiAdditionErrorCode;
import com.nearme.play.sdk.addiction.error.AntiAdditionErrorUtil;
import com.nearme.play.sdk.announce.GameBanRecord;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.handler.AccountLoginListener;
import com.nearme.play.sdk.handler.AccountMethodHandler;
import com.nearme.play.sdk.pay.refund.GameBanRequest;
import com.nearme.play.sdk.privacyPolicy.PrivacyPolicyDialogUtil;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.QuitDialogManager;
import com.nearme.play.sdk.shortcut.XGameShortcutCreater;
import com.nearme.play.sdk.splash.GameLoadPageProxy;
import com.nearme.play.sdk.stat.StatAgent;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.task.operations.OperationsManager;
import com.nearme.play.sdk.utils.ActivityUtil;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.play.sdk.utils.NotifyDeveloperUtils;
import com.nearme.play.sdk.utils.PackageUtil;
import com.nearme.play.sdk.utils.QgNetworkUtil;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.play.sdk.webview.H5WebActivity;
import com.nearme.transaction.TransactionEndListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Singleton reached through Holder. It implements Handler.Callback, so every queued step runs in
 * handleMessage on mHandlerThread's looper, one message at a time.
 */
public class AntiAddictionManagerII implements Handler.Callback {
    private static final int CONFIG_GET_ALL_COUNT = 3;
    /**
     * 93 000 ms, the same deadline installGetConfigTimeout arms for each config request.
     */
    public static final long DELAY_GET_CONFIG_TIMEOUT = 93000;
    /**
     * 300 000 ms (5 min), the upper bound that both strategy runnables apply to the delay before
     * their next check.
     */
    public static final long MAX_RECHECK_DELAY = 300000;
    /**
     * Message codes dispatched by handleMessage. Some are also queried with hasMessages as state
     * flags: the start code marks a start as queued, and the two timeout codes mark a request as
     * still live.
     */
    private static final int MSG_ANTI_CHECK_NAME_FAIL = 940;
    private static final int MSG_ANTI_CHECK_NAME_TIMEOUT = 941;
    private static final int MSG_ANTI_CONFIG_GET_FAIL = 912;
    private static final int MSG_ANTI_CONFIG_GET_SUCCESS = 911;
    private static final int MSG_ANTI_CONFIG_GET_TIMEOUT = 913;
    private static final int MSG_ANTI_CONFIG_REQUEST = 910;
    private static final int MSG_ANTI_REAL_NAME_CHECK_REQUEST = 920;
    private static final int MSG_ANTI_START = 900;
    private static final int MSG_ANTI_TIME_CONTROL_CHECK_REQUEST = 930;
    private static final int MSG_ANTI_TIME_CONTROL_CHECK_TYPE = 931;
    private static final int MSG_GO_LOGIN = 1080;
    private static final int MSG_GO_REAL_NAME = 1000;
    private static final int MSG_SCHEDULE_FIX_TIME_REMIND = 1070;
    private static final int MSG_USING_GUEST_STRATEGY = 1020;
    private static final int MSG_USING_USER_STRATEGY = 1060;
    public static final String TAG = "EngineAntiII";
    /**
     * Display time for the reminder tips dialogs. The child quit flows pass the same 8000
     * literally and wait 10 s before showing the quit dialog.
     */
    public static final long TIPS_SHOW_TIME = 8000;
    /**
     * Values stored in mCurrentUserType. getUserType maps the age bands to 3, 4 and 5, a verified
     * adult to 6 and an unverified adult to 2. onGameResume chooses its resume action from this
     * value.
     */
    private static final int USER_TYPE_AGE_0_7 = 3;
    private static final int USER_TYPE_AGE_16_18 = 5;
    private static final int USER_TYPE_AGE_8_15 = 4;
    private static final int USER_TYPE_GUEST = 1;
    private static final int USER_TYPE_NO_REAL_NAME = 2;
    private static final int USER_TYPE_REAL_NAME_ADULT = 6;
    private static final int USER_TYPE_UN_KNOW = 0;
    /**
     * Game activity recorded by init. Every dialog, stat and preference call uses it as context,
     * and UI work first checks isFinishing on it.
     */
    private Activity mActivity;
    private AntiAddictionStatementDialog mAntiAddictionStatementDialog;
    private AlertDialog mCheckNameFailAlert;
    /**
     * Last real-name lookup result. startAntiAddiction clears it so the next start looks the name
     * up again. goCheckType classifies from it and showCountryNotify reads its verified and
     * country flags.
     */
    private AntiAddictionCheckNameResult mCheckNameResult;
    /**
     * Retry state shared by the game-start and time-control lookups. The count resets on success
     * or when retries run out. Because the delay is set to the configured interval both before and
     * after each send, every retry waits that interval. Example: an interval of 3000 means each
     * retry follows 3 s after the failed reply.
     */
    private int mCurrentCheckNameDelayTime = 0;
    private int mCurrentCheckNameRequestCount = 0;
    /**
     * Config time rules whose age range matches the user, built by getUserTimeRules.
     * mUserStrategyRunnable applies only the first entry and treats null or an empty list as no
     * limit.
     */
    private List<AntiAddictionConfigII.TimeDuration> mCurrentUserTimeRules;
    /**
     * Starts as unknown. The name lookups raise guest or unknown to the unverified-login type, and
     * goCheckType or startTimeControl settle the final type.
     */
    private int mCurrentUserType = USER_TYPE_UN_KNOW;
    /**
     * Quit dialog for the forbidden window. While it is showing, further calls to
     * showChildFixedTimeTipsAndQuitDialog do nothing.
     */
    private QGDialogBuilder mFixTimeForbiddenDialog;
    /**
     * Null until the first config arrives from the network or from onGetConfigTimeOut's cache or
     * default. Paths after the config step read it without a null check, so they must run after it
     * is set.
     */
    private AntiAddictionConfigII mConfig = null;
    /**
     * Delay before re-requesting config from the fail dialog. It is 3000 while a request is
     * running and 5000 once a round of retries has given up.
     */
    private int mCurrentConfigRequestDelayTime = 0;
    /**
     * Once true, requestConfig skips the network and goes straight to the success step. Nothing in
     * this class resets it.
     */
    private boolean mCurrentConfigRequestSuccess = false;
    /**
     * Game lifecycle hooks registered in init. A login ending starts the flow, pause and resume
     * stop and restart the periodic checks, and destroy tears down the thread and the listeners.
     */
    private final GameLifecyclePoster.LifecycleListener.Adapter mActivityLifecycleListener = new GameLifecyclePoster.LifecycleListener.Adapter() {
        public boolean runInMain() {
            return true;
        }

        // Queues the start 1 s after a login ends. It skips this when a start is already queued,
        // or when a guest's login produced no token. The announcement request is made in every
        // case.
        public void onQuickAccountLoginEnd(boolean success, String platToken) {
            // No handler means init never ran or was skipped, so only the announcement request
            // goes ahead.
            if (AntiAddictionManagerII.this.mHandler != null) {
                // A pending start message means a start is already queued, so a second login callback
                // must not queue another.
                if (AntiAddictionManagerII.this.mHandler.hasMessages(MSG_ANTI_START)) {
                    QGLog.w("EngineAntiII", "login callback; has started , return");
                    return;
                }
                // A guest restarts only after a login that returned a token. The pending guest
                // check is dropped so it cannot fire between now and the restart.
                if (AntiAddictionManagerII.this.mCurrentUserType == USER_TYPE_GUEST) {
                    if (!success || TextUtils.isEmpty(platToken)) {
                        QGLog.w("EngineAntiII", "login callback; guest type not changed");
                        return;
                    }
                    AntiAddictionManagerII.this.clearCheckScheduleStrategy(MSG_USING_GUEST_STRATEGY);
                }
                QGLog.w("EngineAntiII", "login callback; login " + success + " , start anti");
                AntiAddictionManagerII.this.mHandler.sendEmptyMessageDelayed(MSG_ANTI_START, 1000);
            }
            // Runs even without a handler. requestGameAnnounce limits itself to one request, and
            // only after a successful login with a token.
            AntiAddictionManagerII.this.requestGameAnnounce(success, platToken);
        }

        // Quitting the looper drops its pending messages. mHandler keeps its reference to the old
        // looper, but init compares loopers and builds a new Handler for the new thread.
        public void onGameDestroy() {
            if (AntiAddictionManagerII.this.mHandlerThread != null) {
                AntiAddictionManagerII.this.mHandlerThread.quit();
                AntiAddictionManagerII.this.mHandlerThread = null;
            }
            InstantGameSDK.getLifecyclePoster().removeLifecycleListener(AntiAddictionManagerII.this.mActivityLifecycleListener);
            AccountMethodHandler.removeAccountLoginListener(AntiAddictionManagerII.this.mAccountLoginListener);
        }

        // Chooses one action by state. A config request deferred during pause is retried first.
        // Otherwise guests and the age types get a check after 1 s, unverified logins restart from
        // the config-success step, and unknown or adult types do nothing.
        public void onGameResume() {
            AntiAddictionManagerII.this.mGameIsOnPause = false;
            // mGameIsRequestConfigWhenPause is set only by requestConfig when it found the game
            // paused, so this resends the request it skipped.
            if (AntiAddictionManagerII.this.mGameIsRequestConfigWhenPause && AntiAddictionManagerII.this.mHandler != null) {
                AntiAddictionManagerII.this.mHandler.sendEmptyMessage(MSG_ANTI_CONFIG_REQUEST);
                QGLog.w("EngineAntiII", "onResume; retry request config");
            } else if (AntiAddictionManagerII.this.mCurrentUserType == USER_TYPE_UN_KNOW) {
                QGLog.w("EngineAntiII", "onResume; u type is unKnow or wait start");
            } else if (AntiAddictionManagerII.this.mCurrentUserType == USER_TYPE_GUEST) {
                QGLog.w("EngineAntiII", "onResume; u type is guest");
                AntiAddictionManagerII.this.scheduleCheckGuestStrategy(1000L);
            } else if (AntiAddictionManagerII.this.mCurrentUserType == USER_TYPE_NO_REAL_NAME) {
                // This type may have left for real-name verification, so the flow is resumed from the
                // config step.
                QGLog.w("EngineAntiII", "onResume; u type is 2 maybe doing rn");
                if (AntiAddictionManagerII.this.mHandler != null) {
                    AntiAddictionManagerII.this.mHandler.sendEmptyMessage(MSG_ANTI_CONFIG_GET_SUCCESS);
                }
            } else if (AntiAddictionManagerII.this.mCurrentUserType != USER_TYPE_REAL_NAME_ADULT) {
                QGLog.w("EngineAntiII", "onResume; u type is child " + AntiAddictionManagerII.this.mCurrentUserType);
                AntiAddictionManagerII.this.scheduleCheckUserStrategy(1000L);
            } else {
                QGLog.w("EngineAntiII", "onResume; u type " + AntiAddictionManagerII.this.mCurrentUserType + " is adult");
            }
        }

        // Stops both periodic checks. Resume queues them again, and requestConfig defers itself
        // while mGameIsOnPause is true.
        public void onGamePause() {
            AntiAddictionManagerII.this.mGameIsOnPause = true;
            AntiAddictionManagerII.this.clearCheckScheduleStrategy(MSG_USING_GUEST_STRATEGY);
            AntiAddictionManagerII.this.clearCheckScheduleStrategy(MSG_USING_USER_STRATEGY);
        }
    };
    /**
     * Account login hooks. Only the start of a login acts: it closes the config-fail and
     * check-name-fail dialogs if they are open. The other callbacks do nothing.
     */
    private final AccountLoginListener mAccountLoginListener = new AccountLoginListener() {
        public void onLoginStart() {
            AntiAddictionDialogUtilII.dismissAntiDialog(AntiAddictionManagerII.this.mGetConfigFailAlert);
            AntiAddictionDialogUtilII.dismissAntiDialog(AntiAddictionManagerII.this.mCheckNameFailAlert);
        }

        public void onLoginSuccess() {
        }

        public void onLoginFailed() {
        }

        public void onLoginEnd() {
        }
    };
    private AlertDialog mGetConfigFailAlert;
    /**
     * Set in the dialog's show listener. After that, showGetConfigFailDialog never shows the
     * dialog again and only re-queues the config request after mCurrentConfigRequestDelayTime.
     */
    private boolean mGetConfigFailAlertShowed;
    private QGDialogBuilder mGuestLoginDialog;
    /**
     * Set when a user check finds the user inside an allowed window on a holiday. It is later
     * passed to onTimeArrivedFixedTime as showTips, so the 8 s tips appear before the quit dialog
     * only if play had been allowed earlier.
     */
    private boolean mHasInFixTimePlay = false;
    /**
     * Set after a verified real-name result in this process. It makes startTimeControl look the
     * name up again and makes showCountryNotify return at once.
     */
    private boolean mHasRealNameInThis = false;
    /**
     * Handler on mHandlerThread. Steps and timers are messages on it. The guest runnable, the UI
     * runnables and the network and listener callbacks run on threads chosen by their callers.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private IGameEngineHelper mGameHelper;
    private AlertDialog mRealNameInCountryAlert;
    private QGDialogBuilder mNoTimeLeftDialog;
    /**
     * Written by the lifecycle pause and resume hooks and read by requestConfig.
     */
    private boolean mGameIsOnPause = false;
    private boolean mGameIsRequestConfigWhenPause = false;
    /**
     * Limits the announcement request to one per singleton, set before the request is sent.
     */
    private boolean mHasRequestGameAnnounce = false;
    /**
     * Set by startAntiAddiction and not cleared anywhere in this class; hasStartAnti exposes it.
     */
    private boolean mHasStartAnti = false;
    /**
     * Guest time check, run on a worker thread by usingGuestStrategy. It reads played time and
     * compares it with the guest limit. If the time is used up it shows the login prompt;
     * otherwise it may remind the player and then reschedules itself.
     */
    private final Runnable mGuestStrategyRunnable = new Runnable() {
        public void run() {
            String gamePkg;
            // With a single-game limit only this package's time is queried; otherwise null is
            // passed as the package.
            if (AntiAddictionManagerII.this.mConfig.isSingleGameLimit()) {
                gamePkg = InstantGameSDK.getGameInfo().getPkgName();
            } else {
                gamePkg = null;
            }
            QGLog.d("EngineAntiII", "time control,pkg = " + gamePkg + ", type type is single = " + AntiAddictionManagerII.this.mConfig.isSingleGameLimit());
            // Played time in ms (the log divides by 60 000 for minutes). The config's guest cycle
            // limit goes in the second argument, the position where the user check passes today's
            // elapsed time.
            long gameTotalTimeFromCache = AntiAddictionManagerII.this.mGameHelper.getGameLaunchTimeSync(gamePkg, AntiAddictionManagerII.this.mConfig.getGuestCycleLimit());
            Locale cn = Locale.CHINA;
            QGLog.d("EngineAntiII", String.format(cn, "guest:has played %.1f min", (gameTotalTimeFromCache / 60000.0f)));
            // Example: a 3 600 000 ms limit with 3 300 000 ms played leaves 300 000 ms, logged as
            // 5.0 min.
            long guestLeaveTime = AntiAddictionManagerII.this.mConfig.getGuestTimeLimit() - gameTotalTimeFromCache;
            float leaveMinutes = guestLeaveTime / 60000.0f;
            QGLog.d("EngineAntiII", String.format(cn, "guest:leave %.1f min", leaveMinutes));
            // Zero or less means the limit is used up. The prompt is shown and no further guest
            // check is queued from this pass.
            if (guestLeaveTime <= 0) {
                AntiAddictionManagerII.this.onTimeLimitArrivedGuest();
                return;
            }
            // Reminder window in ms from the config, shared with the user check.
            int guestRemindTime = AntiAddictionManagerII.this.mConfig.getTimeArrivedRemindTime();
            QGLog.w("EngineAntiII", "guest; remind time is " + (((float) guestRemindTime) / 60000.0f) + " min");
            // Per-day flag under key 5. Once it is set, the reminder branch is skipped for the
            // rest of the day.
            boolean guestShowToday = AntiAddictionUtilII.hasTipsShowToday(AntiAddictionManagerII.this.mActivity, 5);
            if (guestLeaveTime <= ((long) guestRemindTime) && !guestShowToday) {
                // Rounds the remaining minutes to the nearest whole minute, never below 1.
                // Example: 90 000 ms is 1.5 min, and 1.5 + 0.5 truncates to 2.
                int minute = Math.min(Math.max((int) (leaveMinutes + 0.5f), 1), guestRemindTime);
                AntiAddictionManagerII.this.remindGuestTimeLimitTips(minute);
            } else {
                // Also taken when the remaining time is still inside the window but the reminder
                // already showed today.
                XGameShortcutCreater.getInstance().startWork();
            }
            // The next check runs after the remaining time, clamped to between 5 s and 5 min.
            // Example: 120 000 ms left gives 120 s; 900 000 ms gives 300 s; 2 000 ms gives 5 s.
            long nextDelay = Math.min(Math.max(5000L, guestLeaveTime), 300000);
            AntiAddictionManagerII.this.scheduleCheckGuestStrategy(nextDelay);
        }
    };
    /**
     * Time check for logged-in users, run on the handler thread. It applies the first matching
     * rule's allowed window, resets the play record once per day at the configured clear time, and
     * compares today's play with the holiday or workday allowance. It shows at most the reminders
     * that are due, then reschedules itself.
     */
    private final Runnable mUserStrategyRunnable = new Runnable() {
        public void run() {
            // No rule for this age means no limit. The runnable starts the shortcut work, maybe
            // shows the country notice, records the result and stops rescheduling.
            if (AntiAddictionManagerII.this.mCurrentUserTimeRules == null || AntiAddictionManagerII.this.mCurrentUserTimeRules.size() <= 0) {
                QGLog.w("EngineAntiII", "mUserStrategyRunnable; ut is " + AntiAddictionManagerII.this.mCurrentUserType + " , no time limit");
                XGameShortcutCreater.getInstance().startWork();
                AntiAddictionManagerII.this.showCountryNotify();
                StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "20_1000", "1026").add("step", "1000").add("time_limit", "no").add("is_succ", "1").send();
                return;
            }
            // Only the first matching rule is applied, even when several match.
            AntiAddictionConfigII.TimeDuration p = AntiAddictionManagerII.this.mCurrentUserTimeRules.get(0);
            QGLog.w("EngineAntiII", "mUserStrategyRunnable;ut is " + AntiAddictionManagerII.this.mCurrentUserType + " , has rules " + AntiAddictionManagerII.this.mCurrentUserTimeRules.size());
            // All date math below uses the config's server date rather than the device clock.
            Date serverDate = AntiAddictionManagerII.this.mConfig.getServerDate();
            int remindTime = AntiAddictionManagerII.this.mConfig.getTimeArrivedRemindTime();
            // Per-day shown flags under keys 6 and 7. The reminder methods and the combined branch
            // below set them.
            boolean fixTimeTodayDidShow = AntiAddictionUtilII.hasTipsShowToday(AntiAddictionManagerII.this.mActivity, 6);
            boolean totalShow = AntiAddictionUtilII.hasTipsShowToday(AntiAddictionManagerII.this.mActivity, 7);
            boolean hd = AntiAddictionManagerII.this.mConfig.isHolidayToday();
            boolean fixTime = p.matchTime(serverDate);
            // Play goes on only on a holiday that falls inside the rule's time. Any other case
            // goes to the forbidden-window handling and this pass reschedules nothing.
            if (!hd || !fixTime) {
                QGLog.w("EngineAntiII", "UserStrategyRunnable; hd is " + hd + " , in time is " + fixTime);
                AntiAddictionManagerII.this.onTimeArrivedFixedTime(AntiAddictionManagerII.this.mHasInFixTimePlay, p);
                return;
            }
            // Records that an allowed window was seen; a later forbidden-window call then shows
            // its tips first.
            AntiAddictionManagerII.this.mHasInFixTimePlay = true;
            boolean needNextDelay = false;
            long fixLeaveTime = 0;
            try {
                // Milliseconds from the server time to forbidStartTime as placed by parseDate,
                // positive before the start and negative after it.
                fixLeaveTime = AntiAddictionUtilII.parseDate(serverDate, p.forbidStartTime) - serverDate.getTime();
                String fixTimeLeaveStr = AntiAddictionUtilII.formatTimeUnit(fixLeaveTime);
                String totalTimeRemastStr = AntiAddictionUtilII.formatTimeUnit((long) remindTime);
                QGLog.w("EngineAntiII", "mUserStrategyRunnable; remind time left " + fixTimeLeaveStr + ", remind time is " + totalTimeRemastStr);
                // A fixed-window reminder is due only when the start lies within remindTime, it
                // has not shown today and no reminder dialog is open.
                if (fixLeaveTime > ((long) remindTime)) {
                    needNextDelay = false;
                } else if (fixLeaveTime >= 0) {
                    needNextDelay = !fixTimeTodayDidShow && (AntiAddictionManagerII.this.mUserTipRemindDialog == null || !AntiAddictionManagerII.this.mUserTipRemindDialog.isShowing());
                } else {
                    // forbid start already passed today, count to the same time tomorrow
                    fixLeaveTime += 86400000;
                    // Example: forbid start 22:00 and server time 23:30 give -5 400 000 ms. Adding
                    // one day gives 81 000 000 ms, so no reminder is due unless remindTime is that
                    // large.
                    if (fixLeaveTime <= ((long) remindTime) && !fixTimeTodayDidShow && (AntiAddictionManagerII.this.mUserTipRemindDialog == null || !AntiAddictionManagerII.this.mUserTipRemindDialog.isShowing())) {
                        needNextDelay = true;
                    }
                }
            } catch (Exception e) {
                // If parseDate threw, fixLeaveTime stays 0. That pulls the next delay down to the
                // 5 s floor.
                e.printStackTrace();
                needNextDelay = false;
            }
            // Daily reset. Once server time passes the configured clear time, the play record is
            // wiped at most once per calendar day for each uid. The last reset is tracked by a
            // stored timestamp whose name comes from the uid.
            String clearTimeStr = AntiAddictionManagerII.this.mConfig.getTotalTimeClearTime();
            QGLog.w("EngineAntiII", "mUserStrategyRunnable; clear time is " + clearTimeStr);
            final String pkg = AntiAddictionManagerII.this.mConfig.isSingleGameLimit() ? InstantGameSDK.getGameInfo().getPkgName() : null;
            QGLog.d("EngineAntiII", "time control,pkg = " + pkg + ", type is single = " + AntiAddictionManagerII.this.mConfig.isSingleGameLimit());
            if (clearTimeStr != null) {
                try {
                    long configClearTime = AntiAddictionUtilII.parseDate(serverDate, clearTimeStr);
                    if (serverDate.getTime() >= configClearTime) {
                        QGLog.d("EngineAntiII", "mUserStrategyRunnable; do reset ");
                        // Without a uid nothing is reset or recorded.
                        String uid = QuickLoginManager.getInstance().getUid();
                        if (uid != null) {
                            String clearSpName = "anti_uid_" + uid;
                            String uClearTimeStr = AntiAddictionManagerII.this.mConfig.getClearTimeFromFile(AntiAddictionManagerII.this.mActivity, clearSpName);
                            // No stored timestamp means this uid was never reset here, so the
                            // record is reset now and the server time is stored.
                            if (TextUtils.isEmpty(uClearTimeStr)) {
                                QGLog.d("EngineAntiII", "mUserStrategyRunnable; first do reset , doing and record");
                                AntiAddictionManagerII.this.mGameHelper.deleteOldLaunchRecord(0);
                                AntiAddictionManagerII.this.mConfig.saveClearTimeToFile(AntiAddictionManagerII.this.mActivity, clearSpName, "" + serverDate.getTime());
                            } else {
                                long uCLearTime = Long.parseLong(uClearTimeStr);
                                // A stored time from an earlier day triggers one more reset; the
                                // same day means today's reset already ran.
                                if (!AntiAddictionUtilII.isSameDay(serverDate, uCLearTime)) {
                                    QGLog.d("EngineAntiII", "mUserStrategyRunnable; do reset , doing and record");
                                    AntiAddictionManagerII.this.mGameHelper.deleteOldLaunchRecord(0);
                                    AntiAddictionManagerII.this.mConfig.saveClearTimeToFile(AntiAddictionManagerII.this.mActivity, clearSpName, "" + serverDate.getTime());
                                }
                                QGLog.d("EngineAntiII", "mUserStrategyRunnable; do reset ,has done");
                            }
                        }
                    }
                } catch (Exception e2) {
                    // A parse error skips the reset for this pass only; the allowance check below
                    // still runs.
                    QGLog.d("EngineAntiII", "mUserStrategyRunnable; do reset ,exception =" + e2.getMessage());
                }
            }
            // Elapsed time of the server day, used as the look-back window for
            // getGameLaunchTimeSync so playedTime covers today.
            long spendTime = AntiAddictionUtilII.getDayPass(serverDate);
            // Example: with 2 h of the day gone and 45 min played in that window, playedTime is 2
            // 700 000 ms.
            long playedTime = AntiAddictionManagerII.this.mGameHelper.getGameLaunchTimeSync(pkg, spendTime);
            String spendTimeShowStr = AntiAddictionUtilII.formatTimeUnit(spendTime);
            Locale cn2 = Locale.CHINA;
            QGLog.w("EngineAntiII", "mUserStrategyRunnable; spend after 00:00:00 is " + spendTimeShowStr + String.format(cn2, " user played %.1f m", ((float) playedTime) / 60000.0f));
            long workdayLeaveTime = 0;
            long totalRemind;
            // Chooses the holiday or the workday allowance. workdayLeaveTime holds the remainder
            // of whichever one applies.
            if (AntiAddictionManagerII.this.mConfig.isHolidayToday()) {
                // Example: holidayTime 3 600 000 and playedTime 2 700 000 leave 900 000 ms.
                workdayLeaveTime = p.holidayTime - playedTime;
                QGLog.w("EngineAntiII", "mUserStrategyRunnable; holidayTime =" + p.holidayTime + "=" + AntiAddictionUtilII.formatTimeUnit(p.holidayTime) + String.format(cn2, " ,game left %.1f m", ((float) workdayLeaveTime) / 60000.0f));
                // Allowance used up. This pass ends without rescheduling, so the quit dialog or
                // notice is the last action until a resume or restart queues a check.
                if (workdayLeaveTime <= 0) {
                    // Only the age types get the total-time quit dialog. Other types
                    // only get the country notice.
                    if (AntiAddictionManagerII.this.mCurrentUserType == USER_TYPE_AGE_0_7 || AntiAddictionManagerII.this.mCurrentUserType == USER_TYPE_AGE_8_15 || AntiAddictionManagerII.this.mCurrentUserType == USER_TYPE_AGE_16_18) {
                        AntiAddictionManagerII.this.onTimeArrivedTotalTimeChild(true, p.holidayTime);
                    } else if (AntiAddictionManagerII.this.mCurrentUserType == USER_TYPE_NO_REAL_NAME) {
                        AntiAddictionManagerII.this.showCountryNotify();
                    } else {
                        AntiAddictionManagerII.this.showCountryNotify();
                    }
                    return;
                }
                // The reminder text reports the full allowance, not the remainder.
                totalRemind = p.holidayTime;
            } else {
                workdayLeaveTime = p.workdayTime - playedTime;
                QGLog.w("EngineAntiII", "mUserStrategyRunnable; workdayTime =" + p.workdayTime + "=" + AntiAddictionUtilII.formatTimeUnit(p.workdayTime) + String.format(cn2, "mUserStrategyRunnable; game left %.1f m", ((float) workdayLeaveTime) / 60000.0f));
                if (workdayLeaveTime <= 0) {
                    if (AntiAddictionManagerII.this.mCurrentUserType == USER_TYPE_AGE_0_7 || AntiAddictionManagerII.this.mCurrentUserType == USER_TYPE_AGE_8_15 || AntiAddictionManagerII.this.mCurrentUserType == USER_TYPE_AGE_16_18) {
                        AntiAddictionManagerII.this.onTimeArrivedTotalTimeChild(true, p.workdayTime);
                    } else if (AntiAddictionManagerII.this.mCurrentUserType == USER_TYPE_NO_REAL_NAME) {
                        AntiAddictionManagerII.this.showCountryNotify();
                    } else {
                        AntiAddictionManagerII.this.showCountryNotify();
                    }
                    return;
                }
                totalRemind = p.workdayTime;
            }
            // The total-time reminder is due when today's remainder is within remindTime, key 7 is
            // unset and no reminder dialog is open.
            boolean totalTimeNeedNextDelay = !totalShow && workdayLeaveTime <= ((long) remindTime) && (AntiAddictionManagerII.this.mUserTipRemindDialog == null || !AntiAddictionManagerII.this.mUserTipRemindDialog.isShowing());
            boolean fixTimeShowTips = false;
            // Both reminders due: the one whose deadline comes sooner is shown, and both per-day
            // flags are set so neither repeats today. Example: 600 000 ms of allowance against 400
            // 000 ms to the forbid start shows the fixed-window reminder.
            if (needNextDelay && totalTimeNeedNextDelay) {
                if (workdayLeaveTime > fixLeaveTime) {
                    fixTimeShowTips = AntiAddictionManagerII.this.remindUserTimeLimitTipsForFixTime(p.forbidStartTime, p.forbidEndTime, fixLeaveTime);
                    AntiAddictionUtilII.setTipsShowToday(AntiAddictionManagerII.this.mActivity, 7);
                } else {
                    fixTimeShowTips = AntiAddictionManagerII.this.remindUserTimeLimitTipsForTotalTime(totalRemind, (long) remindTime, workdayLeaveTime);
                    AntiAddictionUtilII.setTipsShowToday(AntiAddictionManagerII.this.mActivity, 6);
                }
            } else if (totalTimeNeedNextDelay) {
                if (!fixTimeTodayDidShow) {
                    fixTimeShowTips = AntiAddictionManagerII.this.remindUserTimeLimitTipsForTotalTime(totalRemind, (long) remindTime, workdayLeaveTime);
                }
            } else if (!needNextDelay) {
                StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "20_1000", "1026").add("step", "1000").add("time_limit", AntiAddictionManagerII.this.mCurrentUserType == USER_TYPE_GUEST ? "guest" : "underage").add("is_succ", "1").send();
                XGameShortcutCreater.getInstance().startWork();
            } else if (!totalShow) {
                fixTimeShowTips = AntiAddictionManagerII.this.remindUserTimeLimitTipsForFixTime(p.forbidStartTime, p.forbidEndTime, fixLeaveTime);
            }
            // The next check runs at the nearer deadline, clamped to between 5 s and 5 min.
            // Example: 600 000 ms of allowance and 1 200 000 ms to the forbid start give 600 s,
            // capped to 300 s.
            long nextDelay = Math.min(Math.max(5000L, Math.min(workdayLeaveTime, fixLeaveTime)), 300000);
            AntiAddictionManagerII.this.scheduleCheckUserStrategy(nextDelay);
            // The country notice is offered only when no reminder was posted in this pass.
            if (!fixTimeShowTips) {
                AntiAddictionManagerII.this.showCountryNotify();
            }
        }
    };
    /**
     * Counts consecutive failed config replies. Failures 1 to 3 retry at once; the fourth ends the
     * round and resets the count.
     */
    private int mCurrentConfigRequestCount = 0;
    /**
     * Delays in ms for the re-request from the config-fail dialog: 3 s while a round is running, 5
     * s after a round gave up.
     */
    private int CONFIG_REQUEST_DELAY_TIME_3 = 3000;
    private int CONFIG_REQUEST_DELAY_TIME_5 = 5000;
    /**
     * Reminder dialog currently posted, or null. The user check holds back new reminders while it
     * is non-null and showing.
     */
    private AntiAddictionTipsDialog mUserTipRemindDialog;

    private AntiAddictionManagerII() {
    }

    /**
     * Lazy holder: the JVM creates the instance once, when getInstance first loads Holder.
     */
    public static class Holder {
        public static AntiAddictionManagerII instance = new AntiAddictionManagerII();
    }

    public static AntiAddictionManagerII getInstance() {
        return Holder.instance;
    }

    /**
     * Returns the config's pay-control value, or 0 while no config has arrived.
     */
    public int isRealNameOnPay() {
        if (this.mConfig != null) {
            QGLog.d("EngineAntiII", "isControlledOnPay; config!=null");
            return this.mConfig.isControlledOnPay();
        }
        QGLog.d("EngineAntiII", "isControlledOnPay; config=null,use real name no");
        return 0;
    }

    /**
     * Returns the config's game-start control value, or 0 without a config. doRealName treats 0 as
     * no dialog, 1 as a dialog that can only be left by quitting, and any other value as
     * skippable.
     */
    public int isRealNameOnGameStart() {
        if (this.mConfig != null) {
            QGLog.d("EngineAntiII", "isControlledOnPay; config!=null");
            return this.mConfig.isControlledOnGameStart();
        }
        QGLog.d("EngineAntiII", "isControlledOnPay; config=null,use real name no");
        return 0;
    }

    /**
     * Must run before the flow starts. It records the activity, creates the thread if none exists,
     * rebinds the Handler when its looper differs, and registers the lifecycle and account
     * listeners.
     */
    public void init(Activity activity) {
        Intent intent = activity.getIntent();
        // With this intent extra nothing is set up: no handler exists and no listener is
        // registered, so directStartAnti and the login hook never start the flow.
        if (intent != null && intent.getBooleanExtra(AntiAddictionConfigII.SKIP_ANTIADDICTION, false)) {
            QGLog.d("EngineAntiII", "anti init skip by start, this only special git branch has thi function");
            return;
        }
        QGLog.w("EngineAntiII", "init and wait login callback");
        this.mActivity = activity;
        this.mGameHelper = InstantGameSDK.getGameEngineHelper();
        if (this.mHandlerThread == null) {
            // The thread name carries the process id. The thread is created once and reused until
            // onGameDestroy quits it and clears the field.
            HandlerThread handlerThread = new HandlerThread("EngineAntiII-" + android.os.Process.myPid());
            this.mHandlerThread = handlerThread;
            handlerThread.start();
        }
        // A new Handler is needed when the thread was recreated after onGameDestroy quit the old
        // one, because the old Handler still points at the dead looper.
        if (this.mHandler == null || this.mHandler.getLooper() != this.mHandlerThread.getLooper()) {
            this.mHandler = new Handler(this.mHandlerThread.getLooper(), this);
        }
        GameLifecyclePoster poster = InstantGameSDK.getLifecyclePoster();
        poster.removeLifecycleListener(this.mActivityLifecycleListener);
        poster.addLifecycleListener(this.mActivityLifecycleListener);
        AccountMethodHandler.removeAccountLoginListener(this.mAccountLoginListener);
        AccountMethodHandler.addAccountLoginListener(this.mAccountLoginListener);
    }

    /**
     * Entry point of each run. It records the start, closes the guest login prompt and the
     * real-name dialogs, drops the previous lookup result so the name is checked again, and queues
     * the config request.
     */
    private void startAntiAddiction() {
        QGLog.w("EngineAntiII", "startAntiAddiction;");
        StatMgr.getInstance().begin(this.mActivity, "20_1000", "1026").add("step", "0").send();
        // Set before any step runs, so hasStartAnti reports true even if a later step fails.
        this.mHasStartAnti = true;
        QGDialogBuilder guestLoginDialog = this.mGuestLoginDialog;
        if (guestLoginDialog != null && guestLoginDialog.isShowing()) {
            this.mGuestLoginDialog.dismiss();
        }
        // Also turns off RealNameManager's status check on resume before closing its dialogs.
        RealNameManager.getInstance().setNeedCheckRealNameStatusWhenOnResume(false).dismissAllDialog();
        this.mCheckNameResult = null;
        this.mHandler.sendEmptyMessage(MSG_ANTI_CONFIG_REQUEST);
    }

    /**
     * Runs on mHandlerThread. Each code maps to one step, and each fail and timeout pair shares a
     * handler. Returning true marks every non-null message as handled, known code or not, so
     * Handler's own handleMessage is never reached.
     */
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case MSG_ANTI_CONFIG_REQUEST:
                requestConfig();
                break;
            case MSG_ANTI_CONFIG_GET_SUCCESS:
                onGetConfig(this.mConfig, false);
                break;
            case MSG_ANTI_CONFIG_GET_FAIL:
            case MSG_ANTI_CONFIG_GET_TIMEOUT:
                onGetConfigTimeOut();
                break;
            case MSG_ANTI_REAL_NAME_CHECK_REQUEST:
                requestCheckNameOnGameStart();
                break;
            case MSG_ANTI_TIME_CONTROL_CHECK_REQUEST:
                requestCheckNameOnTimeControl();
                break;
            case MSG_ANTI_TIME_CONTROL_CHECK_TYPE:
                goCheckType();
                break;
            case MSG_ANTI_CHECK_NAME_FAIL:
            case MSG_ANTI_CHECK_NAME_TIMEOUT:
                showCheckNameFailDialog();
                break;
            case MSG_ANTI_START:
                startAntiAddiction();
                break;
            case MSG_GO_REAL_NAME:
                goRealName(msg);
                break;
            case MSG_USING_GUEST_STRATEGY:
                usingGuestStrategy();
                break;
            case MSG_USING_USER_STRATEGY:
                usingUserStrategy();
                break;
            case MSG_GO_LOGIN:
                goLogin();
                break;
        }
        return true;
    }

    /**
     * Fetches the config. While the game is paused the request is deferred; after a success it
     * goes straight to the next step; otherwise one request runs under a 93 s deadline, with up to
     * three immediate retries.
     */
    private void requestConfig() {
        // The deferred flag is read by onGameResume, which resends the request.
        if (this.mGameIsOnPause) {
            this.mGameIsRequestConfigWhenPause = true;
            QGLog.w("EngineAntiII", "requestConfig; game in pause");
            return;
        }
        this.mGameIsRequestConfigWhenPause = false;
        // A config kept from earlier still passes through the success step, so a restart repeats
        // the name check and the time control.
        if (this.mCurrentConfigRequestSuccess) {
            QGLog.w("EngineAntiII", "requestConfig; config has get , continue");
            this.mHandler.sendEmptyMessage(MSG_ANTI_CONFIG_GET_SUCCESS);
            return;
        }
        QGLog.w("EngineAntiII", "requestConfig;");
        IGameEngineHelper.GameInfo gameInfo = InstantGameSDK.getGameInfo();
        final String pkg = gameInfo.getPkgName();
        final String appId = gameInfo.getAppId();
        // Arms the deadline before the request. Each attempt, retries included, calls this and so
        // gets a fresh 93 s.
        installGetConfigTimeout();
        new AntiAddictionQueryRequestII(pkg, appId).doRequest(new AntiAddictionQueryRequestII.Listener() {
            public void onResult(boolean result, String code, String msg, AntiAddictionConfigII config) {
                QGLog.w("EngineAntiII", "Resp requestConfig; result is " + result + "; msg is " + msg + "; code is " + code);
                // Every reply is recorded in stats, including late replies that are then ignored.
                StatAgent builder = StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "20_1000", "1026").add("step", "1").add("s", result ? "1" : "0").add("is_succ", result ? "1" : "0").add("retry_count", "" + AntiAddictionManagerII.this.mCurrentConfigRequestCount).add("d", config == null ? "0" : "1");
                if (!result) {
                    builder.add("c", code).add("i", msg);
                }
                builder.send();
                // A reply that arrives after its deadline fired is dropped. The timeout path has
                // already used the cache or default, or shown the fail dialog.
                if (!AntiAddictionManagerII.this.mHandler.hasMessages(MSG_ANTI_CONFIG_GET_TIMEOUT)) {
                    QGLog.w("EngineAntiII", "requestConfig; request time out , return");
                    return;
                }
                AntiAddictionManagerII.this.uninstallGetConfigTimeout();
                // Success caches the config under the package name, where onGetConfigTimeOut can
                // find it later.
                if (result && config != null) {
                    AntiAddictionManagerII.this.mCurrentConfigRequestCount = 0;
                    AntiAddictionManagerII.this.mConfig = config;
                    AntiAddictionManagerII.this.mCurrentConfigRequestSuccess = true;
                    AntiAddictionManagerII.this.mConfig.saveConfigToFile(AppUtil.getAppContext(), pkg);
                    AntiAddictionManagerII.this.mHandler.sendEmptyMessage(MSG_ANTI_CONFIG_GET_SUCCESS);
                } else if (++AntiAddictionManagerII.this.mCurrentConfigRequestCount <= 3) {
                    AntiAddictionManagerII.this.mHandler.sendEmptyMessage(MSG_ANTI_CONFIG_REQUEST);
                } else {
                    AntiAddictionManagerII.this.mCurrentConfigRequestCount = 0;
                    // Gives up: the count resets, the fail dialog's re-request delay becomes 5 s,
                    // and the fail step tries the cache or default.
                    AntiAddictionManagerII.this.mCurrentConfigRequestDelayTime = AntiAddictionManagerII.this.CONFIG_REQUEST_DELAY_TIME_5;
                    AntiAddictionManagerII.this.mHandler.sendEmptyMessage(MSG_ANTI_CONFIG_GET_FAIL);
                }
            }
        });
    }

    /**
     * Requests the game's announcement popup once, after a login with a token. A success shows the
     * server's popup. A failure while offline shows the ban record stored for this package and
     * uid, if there is one.
     */
    private void requestGameAnnounce(boolean loginSuccess, String plattoken) {
        // Skipped without a successful login or with an empty token. The flag is set before
        // sending, so concurrent callbacks send it once.
        if (!this.mHasRequestGameAnnounce && loginSuccess && !TextUtils.isEmpty(plattoken)) {
            this.mHasRequestGameAnnounce = true;
            long vid = InstantGameSDK.getGameInfo().getVid();
            String gamePkg = InstantGameSDK.getGameInfo().getPkgName();
            final String uid = QuickLoginManager.getInstance().getUid();
            GameBanRequest request = new GameBanRequest(plattoken, gamePkg, String.valueOf(vid));
            QGLog.d("EngineAntiII", "requestGameAnnounce; request");
            final String pkg = gamePkg;
            QgNetWorkManager.getInstance().request(request, null, new TransactionEndListener<Response<PopupRsp>>() {
                public void onTransactionFailed(int type, int id, int code, Object failure) {
                    Context context = AppUtil.getAppContext();
                    // The stored record is used only when no network is available; other failures
                    // only log.
                    if (context != null && !NetworkUtil.isNetworkAvailable(context)) {
                        UserGameBanPopupRsp cacheRspInfo = GameBanRecord.getBanInfo(pkg, uid);
                        if (cacheRspInfo != null) {
                            IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
                            if (gameEngineHelper != null) {
                                QGLog.d("EngineAntiII", "requestGameAnnounce; show cache ban");
                                gameEngineHelper.launchAnnounceUi(cacheRspInfo);
                            }
                        }
                    }
                    QGLog.e("EngineAntiII", "Resp requestGameAnnounce; onTransactionFailed; " + (failure == null ? "null" : failure.toString()));
                }

                // A non-200 status, a null body, a non-success code or null data are all routed
                // into onTransactionFailed with a reason string.
                public void onTransactionSuccess(int type, int id, int code, Response<PopupRsp> response) {
                    if (code != 200) {
                        onTransactionFailed(type, id, code, "request code is not 200");
                    } else if (response == null) {
                        onTransactionFailed(type, id, code, "response is null");
                    } else if (!ResponseCode.SUCCESS.getCode().equals(response.getCode())) {
                        // A no-content reply removes the stored record for this package and uid.
                        if (ResponseCode.NO_CONTENT.getCode().equals(response.getCode())) {
                            GameBanRecord.removeBanInfo(pkg, uid);
                        }
                        onTransactionFailed(type, id, code, "response code is not success, current is " + response.getCode() + " , msg is " + response.getMsg());
                    } else {
                        PopupRsp data = response.getData();
                        if (data == null) {
                            onTransactionFailed(type, id, code, "response data is null");
                            return;
                        }
                        IGameEngineHelper helper = InstantGameSDK.getGameEngineHelper();
                        if (helper != null) {
                            Integer reasonCode = data.getCode();
                            // Reason code 1004 removes a start that is still queued; any other
                            // code removes the stored record. The popup is shown in both cases.
                            if (reasonCode != null && reasonCode.intValue() == 1004) {
                                if (AntiAddictionManagerII.this.mHandler != null && AntiAddictionManagerII.this.mHandler.hasMessages(MSG_ANTI_START)) {
                                    AntiAddictionManagerII.this.mHandler.removeMessages(MSG_ANTI_START);
                                    QGLog.w("EngineAntiII", "requestGameAnnounce; stop anti for ban");
                                }
                            } else {
                                GameBanRecord.removeBanInfo(pkg, uid);
                            }
                            QGLog.d("EngineAntiII", "requestGameAnnounce; show net announce");
                            helper.launchAnnounceUi(data);
                        }
                    }
                }
            });
        }
    }

    /**
     * Real-name lookup at game start. Without a login it goes to time control as a guest.
     * Otherwise it marks the user as an unverified login, arms the check-name timeout and asks
     * RealNameManager, retrying failures up to the configured count.
     */
    private void requestCheckNameOnGameStart() {
        boolean hasAccount = QuickLoginManager.getInstance().hasLogin();
        String pt = QuickLoginManager.getInstance().getPlatToken();
        if (!hasAccount || TextUtils.isEmpty(pt)) {
            StatMgr.getInstance().begin(this.mActivity, "20_1000", "1026").add("step", "2").add("l", "0").send();
            QGLog.w("EngineAntiII", "CheckNameOnGameStart; no login as guest");
            startTimeControl();
            return;
        }
        QGLog.w("EngineAntiII", "checkNameOnGameStart; current u only login");
        // Raises guest or unknown to the unverified-login type until the lookup result says
        // otherwise.
        if (this.mCurrentUserType == USER_TYPE_GUEST || this.mCurrentUserType == USER_TYPE_UN_KNOW) {
            this.mCurrentUserType = USER_TYPE_NO_REAL_NAME;
        }
        StatMgr.getInstance().begin(this.mActivity, "20_1000", "1026").add("step", "2").add("l", "1").send();
        // Armed before the request. Each retry comes back through this method and re-arms it, so
        // each attempt gets its own deadline.
        installCheckNameTimeout("game start");
        final boolean pHasLogin = hasAccount;
        RealNameManager.getInstance().checkHasRealName(this.mActivity, pt, new BaseRealNameRequest.Listener() {
            public void onResponse(boolean result, int status, String errorCode, String errorMsg, boolean hasRealName, boolean isAdult, int age, boolean isCountry) {
                String hasNameAgeMsg = "result=" + result + ", r=" + hasRealName + ", a=" + isAdult + ", e=OH0001" + age + "00";
                QGLog.w("EngineAntiII", "Resp CheckNameOnGameStart; " + hasNameAgeMsg);
                // The device-login flag is read when the reply arrives and decides both the stat
                // field and the branch below.
                boolean deviceLogin = QuickLoginManager.getInstance().getDeviceLogin();
                if (result) {
                    StatAgent builder = StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "20_1000", "1026").add("step", "3").add("s", "1").add("is_succ", "1").add("retry_count", "" + AntiAddictionManagerII.this.mCurrentCheckNameRequestCount).add("r", hasRealName ? "1" : "0").add("a", isAdult ? "1" : "0");
                    if (pHasLogin) {
                        builder.add("E_game_u", deviceLogin ? "1" : "0");
                    }
                    builder.send();
                } else {
                    // An error code of "-1" records the numeric status instead.
                    String c = "-1".equals(errorCode) ? "" + status : errorCode;
                    StatAgent builder2 = StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "20_1000", "1026").add("step", "3").add("is_succ", "0").add("retry_count", "" + AntiAddictionManagerII.this.mCurrentCheckNameRequestCount).add("s", "0").add("i", errorMsg).add("c", c);
                    if (pHasLogin) {
                        builder2.add("E_game_u", deviceLogin ? "1" : "0");
                    }
                    builder2.send();
                }
                // The timeout message doubles as an "in flight" flag. If it is gone, the
                // timeout already showed the failure dialog and this reply is ignored.
                if (!AntiAddictionManagerII.this.mHandler.hasMessages(MSG_ANTI_CHECK_NAME_TIMEOUT)) {
                    QGLog.w("EngineAntiII", "CheckNameOnGameStart; request time out , return");
                    return;
                }
                AntiAddictionManagerII.this.uninstallCheckNameTimeout();
                if (result) {
                    AntiAddictionManagerII.this.mCurrentCheckNameRequestCount = 0;
                    AntiAddictionManagerII.this.mCurrentCheckNameDelayTime = 0;
                    AntiAddictionManagerII.this.mCheckNameResult = new AntiAddictionCheckNameResult(hasRealName, isAdult, age, isCountry);
                    // Time control proceeds when the config does not require verification at start
                    // or the account is verified. A device login also proceeds unverified. Any
                    // other case queues the real-name dialog.
                    if (AntiAddictionManagerII.this.mConfig.isControlledOnGameStart() == 0 || hasRealName) {
                        RealNameManager.getInstance().dismissAllDialog();
                        AntiAddictionManagerII.this.startTimeControl();
                    } else if (deviceLogin) {
                        AntiAddictionManagerII.this.startTimeControl();
                    } else {
                        AntiAddictionManagerII.this.mHandler.sendEmptyMessage(MSG_GO_REAL_NAME);
                    }
                } else {
                    AntiAddictionEngineConfig config = AntiAddictionEngineConfig.get();
                    int retryCount = config.getCheckNameRequestMaxCount();
                    int nextRetryTime = config.getCheckNameRequestMaxInterval();
                    AntiAddictionManagerII.this.mCurrentCheckNameRequestCount = AntiAddictionManagerII.this.mCurrentCheckNameRequestCount + 1;
                    // When retries are used up, the counters reset so a later restart begins
                    // fresh, and the fail message shows the check-name failure dialog.
                    if (AntiAddictionManagerII.this.mCurrentCheckNameRequestCount > retryCount) {
                        AntiAddictionManagerII.this.mCurrentCheckNameRequestCount = 0;
                        AntiAddictionManagerII.this.mCurrentCheckNameDelayTime = 0;
                        AntiAddictionManagerII.this.mHandler.sendEmptyMessage(MSG_ANTI_CHECK_NAME_FAIL);
                        return;
                    }
                    // Example: with a configured interval of 3000 and a maximum count of 3,
                    // replies failing three times are retried after 3 s each, and the fourth
                    // failure shows the dialog.
                    if (AntiAddictionManagerII.this.mCurrentCheckNameDelayTime == 0) {
                        AntiAddictionManagerII.this.mCurrentCheckNameDelayTime = nextRetryTime;
                    }
                    AntiAddictionManagerII.this.mHandler.sendEmptyMessageDelayed(MSG_ANTI_REAL_NAME_CHECK_REQUEST, (long) AntiAddictionManagerII.this.mCurrentCheckNameDelayTime);
                    AntiAddictionManagerII.this.mCurrentCheckNameDelayTime = nextRetryTime;
                }
            }
        });
    }

    /**
     * Lookup used by time control when no usable result exists. A success, or a failure after
     * retries run out, stores the result and queues the type check. Unlike the game-start lookup,
     * running out of retries shows no dialog; classification goes on with the failed reply's
     * values.
     */
    private void requestCheckNameOnTimeControl() {
        String pt = QuickLoginManager.getInstance().getPlatToken();
        QuickLoginManager.getInstance().getUid();
        final boolean hasAccount = QuickLoginManager.getInstance().hasLogin();
        // Same raise to the unverified-login type as the game-start lookup, but only when there is
        // a login and a token.
        if (hasAccount && !TextUtils.isEmpty(pt) && (this.mCurrentUserType == USER_TYPE_GUEST || this.mCurrentUserType == USER_TYPE_UN_KNOW)) {
            this.mCurrentUserType = USER_TYPE_NO_REAL_NAME;
        }
        installCheckNameTimeout("time control");
        final boolean pHasLogin = hasAccount;
        RealNameManager.getInstance().checkHasRealName(this.mActivity, pt, new BaseRealNameRequest.Listener() {
            public void onResponse(boolean result, int status, String errorCode, String errorMsg, boolean hasRealName, boolean isAdult, int age, boolean isCountry) {
                String hasNameAgeMsg = "result=" + result + ", r=" + hasRealName + ", a=" + isAdult + ", e=OH0002" + age + "00";
                QGLog.w("EngineAntiII", "CheckNameOnTimeControl; " + hasNameAgeMsg);
                boolean deviceLogin = QuickLoginManager.getInstance().getDeviceLogin();
                if (result) {
                    StatAgent builder = StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "20_1000", "1026").add("step", "5").add("s", "1").add("r", hasRealName ? "1" : "0").add("a", isAdult ? "1" : "0").add("t", "" + AntiAddictionManagerII.this.mCurrentUserType);
                    if (pHasLogin) {
                        builder.add("E_game_u", deviceLogin ? "1" : "0");
                    }
                    builder.send();
                } else {
                    String c = "-1".equals(errorCode) ? "" + status : errorCode;
                    StatAgent builder2 = StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "20_1000", "1026").add("step", "5").add("s", "0").add("i", errorMsg).add("c", c);
                    if (pHasLogin) {
                        builder2.add("E_game_u", deviceLogin ? "1" : "0");
                    }
                    builder2.send();
                }
                // This uses the same timeout as the game-start check, so only one name check
                // can be in flight at a time.
                if (!AntiAddictionManagerII.this.mHandler.hasMessages(MSG_ANTI_CHECK_NAME_TIMEOUT)) {
                    QGLog.w("EngineAntiII", "CheckNameOnTimeControl; request time out , return");
                    return;
                }
                AntiAddictionManagerII.this.uninstallCheckNameTimeout();
                if (!result) {
                    AntiAddictionEngineConfig config = AntiAddictionEngineConfig.get();
                    int retryCount = config.getCheckNameRequestMaxCount();
                    int nextRetryTime = config.getCheckNameRequestMaxInterval();
                    AntiAddictionManagerII.this.mCurrentCheckNameRequestCount = AntiAddictionManagerII.this.mCurrentCheckNameRequestCount + 1;
                    if (AntiAddictionManagerII.this.mCurrentCheckNameRequestCount <= retryCount) {
                        if (AntiAddictionManagerII.this.mCurrentCheckNameDelayTime == 0) {
                            AntiAddictionManagerII.this.mCurrentCheckNameDelayTime = nextRetryTime;
                        }
                        AntiAddictionManagerII.this.mHandler.sendEmptyMessageDelayed(MSG_ANTI_TIME_CONTROL_CHECK_REQUEST, (long) AntiAddictionManagerII.this.mCurrentCheckNameDelayTime);
                        AntiAddictionManagerII.this.mCurrentCheckNameDelayTime = nextRetryTime;
                        return;
                    }
                }
                // Reached on success and on the last failure. The counters reset so the next
                // lookup starts fresh.
                AntiAddictionManagerII.this.mCurrentCheckNameRequestCount = 0;
                AntiAddictionManagerII.this.mCurrentCheckNameDelayTime = 0;
                AntiAddictionManagerII.this.mCheckNameResult = new AntiAddictionCheckNameResult(hasRealName, isAdult, age, isCountry);
                AntiAddictionManagerII.this.mHandler.sendEmptyMessage(MSG_ANTI_TIME_CONTROL_CHECK_TYPE);
            }
        });
    }

    /**
     * Chooses the time strategy. No login or token makes the user a guest, checked at once. A
     * logged-in user with time control on, or with no config, goes to the type check and looks the
     * name up again when needed. Time control off only starts the shortcut work.
     */
    private void startTimeControl() {
        boolean hasAccount = QuickLoginManager.getInstance().hasLogin();
        String pt = QuickLoginManager.getInstance().getPlatToken();
        if (!hasAccount || TextUtils.isEmpty(pt)) {
            QGLog.w("EngineAntiII", "startTimeControl; u as guest");
            this.mCurrentUserType = USER_TYPE_GUEST;
            if (this.mConfig != null) {
                // For guests, the single-game limit is the opposite of total-time control.
                this.mConfig.setSingleGameLimit(!this.mConfig.isControlledOnTimeInTotalTime());
            }
            StatMgr.getInstance().begin(this.mActivity, "20_1000", "1026").add("step", "4").add("l", "0").add("t", "" + this.mCurrentUserType).send();
            scheduleCheckGuestStrategy(0);
            return;
        }
        QGLog.w("EngineAntiII", "startTimeControl; current u is only login");
        // A missing config counts as time control on.
        if (this.mConfig == null || this.mConfig.isControlledOnTime()) {
            StatMgr.getInstance().begin(this.mActivity, "20_1000", "1026").add("step", "4").add("l", "1").send();
            // A real name done in this session, or no stored result, forces a fresh check.
            // Otherwise the stored result is classified directly.
            if (this.mHasRealNameInThis || this.mCheckNameResult == null) {
                this.mHandler.sendEmptyMessage(MSG_ANTI_TIME_CONTROL_CHECK_REQUEST);
                return;
            } else {
                this.mHandler.sendEmptyMessage(MSG_ANTI_TIME_CONTROL_CHECK_TYPE);
                return;
            }
        } else {
            QGLog.w("EngineAntiII", "startTimeControl; no control in config , return");
            // No checks are scheduled on this path, so the user plays without limits until a
            // restart.
            XGameShortcutCreater.getInstance().startWork();
        }
    }

    /**
     * Classifies a logged-in user from mCheckNameResult and starts the matching check. Unverified
     * device logins and device-logged-in minors become guests. Other unverified logins use the
     * youngest age band. Minors who have not agreed to the statement see it first.
     */
    private void goCheckType() {
        if (this.mCheckNameResult == null) {
            QGLog.w("EngineAntiII", "goCheckType; record is null , retry");
            this.mHandler.sendEmptyMessage(MSG_ANTI_TIME_CONTROL_CHECK_REQUEST);
            return;
        }
        boolean hasRealName = this.mCheckNameResult.hasRealName;
        int age = this.mCheckNameResult.age;
        boolean isAdult = this.mCheckNameResult.isAdult;
        if (!hasRealName) {
            // A device login without a verified name is treated as a guest, with the guest limit
            // and the guest single-game rule.
            if (QuickLoginManager.getInstance().getDeviceLogin()) {
                QGLog.w("EngineAntiII", "goCheckType; u device login but no real name so as guest");
                this.mCurrentUserType = USER_TYPE_GUEST;
                this.mConfig.setSingleGameLimit(!this.mConfig.isControlledOnTimeInTotalTime());
                scheduleCheckGuestStrategy(0);
                return;
            }
            // Total-time control turns the single-game limit off, so the checks query play time
            // with a null package instead of this game's.
            if (this.mConfig.isControlledOnTimeInTotalTime()) {
                this.mConfig.setSingleGameLimit(false);
            } else {
                this.mConfig.setSingleGameLimit(true);
            }
            QGLog.w("EngineAntiII", "goCheckType; u has login but no real , as age is 0");
            this.mCurrentUserType = USER_TYPE_AGE_0_7;
            // Rules are picked as for age 1.
            this.mCurrentUserTimeRules = getUserTimeRules(1, this.mConfig.getTimeRules());
            scheduleCheckUserStrategy(0);
            return;
        }
        // An age of 0 is looked up as 1. Example: age 12 gives type 4 (8 to 15), and age 20 gives
        // type 6 because hasRealName is passed as true.
        this.mCurrentUserType = getUserType(age == 0 ? 1 : age, true);
        this.mCurrentUserTimeRules = getUserTimeRules(age == 0 ? 1 : age, this.mConfig.getTimeRules());
        QGLog.w("EngineAntiII", "goCheckType; control u as " + this.mCurrentUserType);
        // Minors on a device login are treated as guests.
        if ((this.mCurrentUserType == USER_TYPE_AGE_0_7 || this.mCurrentUserType == USER_TYPE_AGE_8_15 || this.mCurrentUserType == USER_TYPE_AGE_16_18) && QuickLoginManager.getInstance().getDeviceLogin()) {
            QGLog.w("EngineAntiII", "goCheckType; u device login but child so as guest");
            this.mCurrentUserType = USER_TYPE_GUEST;
            this.mConfig.setSingleGameLimit(!this.mConfig.isControlledOnTimeInTotalTime());
            scheduleCheckGuestStrategy(0);
            return;
        }
        final String pUid = QuickLoginManager.getInstance().getUid();
        // Minors see the statement once per uid when the config has a statement URL. Both checks
        // stay stopped until they agree, and agreeing schedules the user check.
        if (!isAdult && !TextUtils.isEmpty(this.mConfig.getChildrenStatementUrl()) && !AntiAddictionUtilII.hasShowStatement(this.mActivity, pUid)) {
            clearCheckScheduleStrategy(MSG_USING_USER_STRATEGY);
            clearCheckScheduleStrategy(MSG_USING_GUEST_STRATEGY);
            showChildStatement(pUid);
        } else if (this.mConfig.isControlledOnTimeInTotalTime()) {
            this.mConfig.setSingleGameLimit(false);
            scheduleCheckUserStrategy(0);
        } else {
            this.mConfig.setSingleGameLimit(true);
            scheduleCheckUserStrategy(0);
        }
    }

    /**
     * Age bands: under 8 gives 3, 8 to 15 gives 4, 16 and 17 give 5, 18 and over give 6 with a
     * real name or 2 without. Example: age 16 gives 5 and age 18 gives 6.
     */
    private int getUserType(int age, boolean hasRealName) {
        if (age < 8) {
            return USER_TYPE_AGE_0_7;
        }
        if (age < 16) {
            return USER_TYPE_AGE_8_15;
        }
        if (age < 18) {
            return USER_TYPE_AGE_16_18;
        }
        if (hasRealName) {
            return USER_TYPE_REAL_NAME_ADULT;
        }
        return USER_TYPE_NO_REAL_NAME;
    }

    /**
     * Filters rules with TimeDuration.matchAge, keeping config order. It returns an empty list
     * when none match and null when the config has no rules; mUserStrategyRunnable treats both as
     * no limit.
     */
    private List<AntiAddictionConfigII.TimeDuration> getUserTimeRules(int age, List<AntiAddictionConfigII.TimeDuration> rules) {
        QGLog.w("EngineAntiII", "getUserTimeRules;");
        if (rules != null) {
            List<AntiAddictionConfigII.TimeDuration> durations = new ArrayList<>();
            for (AntiAddictionConfigII.TimeDuration tl : rules) {
                if (tl.matchAge(age)) {
                    QGLog.w("EngineAntiII", "getUserTimeRules;timeDuration is  " + tl);
                    durations.add(tl);
                }
            }
            return durations;
        }
        QGLog.w("EngineAntiII", "getUserTimeRules;return null");
        return null;
    }

    /**
     * Shows RealNameManager's real-name dialog with the anti-addiction texts, unless the control
     * value is 0 or a dialog is already showing. The callbacks record stats and decide what
     * exiting and success do.
     */
    private void doRealName(final String uid, final String realNameToken, final int retryCount, int real) {
        QGLog.w("EngineAntiII", "doRealName; retryCount is " + retryCount);
        if (real == 0) {
            QGLog.d("EngineAntiII", "doRealName; need not real name");
        } else if (RealNameManager.getInstance().isDialogShowing()) {
            QGLog.d("EngineAntiII", "doRealName; dialog has show");
        } else {
            // Mode 1 forces verification, and exiting it quits the game. Any other nonzero value
            // becomes mode 2, which lets the user skip.
            final int finalConfig = real == 1 ? 1 : 2;
            RealNameBean bean = new RealNameBean();
            bean.setStatSource(RealNameManager.DIALOG_SOURCE_ANTI, true);
            // The title, text and second-confirm text use different config keys depending on
            // PackageUtil.isApKHallExist.
            boolean appExist = PackageUtil.isApKHallExist(this.mActivity);
            String title = AntiAddictionConfigII.getDialogTipsTitle(null, this.mActivity, appExist ? 12 : 13, "");
            String content = AntiAddictionConfigII.getDialogTips(null, this.mActivity, appExist ? 12 : 13, "");
            bean.setTitle(title);
            bean.setDescribe(content);
            String close = AntiAddictionConfigII.getDialogTipsTitle(null, this.mActivity, appExist ? 14 : 15, "");
            String tips = AntiAddictionConfigII.getDialogTips(null, this.mActivity, appExist ? 14 : 15, "");
            bean.setSecondTitle(close);
            bean.setSecondDescribe(tips);
            bean.setTagAUseUnderline(false);
            bean.setTagADefaultColor(-16776961);
            // Hides the system bars on the dialog and asks for a second confirmation when the user
            // quits it. Both Event callbacks do nothing.
            RealNameManager.getInstance().setHideRealNameDialogSystemBars(true).setUseSecondConfirmWhenRealNameDialogQuit(true).setEvent(new RealNameManager.Event() {
                public void onInvokeSendConfirmDialogShow(Dialog dialog) {
                }

                public void onInvokeRealNameDialogShow(Dialog dialog) {
                }
            }).setCallback(new RealNameManager.Callback() {
                public void onAuthBtnClick(int whichDialog, RealNameBean bean) {
                    if (whichDialog == RealNameManager.DIALOG_TYPE_REAL_NAME) {
                        StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "862").add("type", "6").add("action", "4").add("trigger_stage", "play").add("skip_allowed", finalConfig == 2 ? "1" : "0").add("button_content", "提交").add("content_type", "app").add("content_id", InstantGameSDK.getRunningGameVid()).add("popup_source", String.valueOf(bean.getStatSource())).send();
                    } else if (whichDialog == RealNameManager.DIALOG_TYPE_SECOND_CONFIRM) {
                        StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "10_1002", "10_1002_001").add("mod_id", "40").add("page_id", "100").add("cont_type", "popup").add("cont_desc", "secondary_to_retain").add("rela_cont_type", "button").add("rela_cont_desc", "yes").add("popup_source", String.valueOf(bean.getStatSource())).send();
                    }
                }

                // In mode 2, exiting the second-confirm dialog continues into time control
                // unverified. In mode 1 it exits the game. Exiting the first dialog only records
                // stats.
                public void onExitBtnClick(int whichDialog, RealNameBean bean) {
                    if (finalConfig != 1) {
                        QGLog.w("EngineAntiII", "doRealName; skip ");
                        if (whichDialog == RealNameManager.DIALOG_TYPE_REAL_NAME) {
                            StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "862").add("type", "6").add("action", "4").add("trigger_stage", "play").add("skip_allowed", finalConfig == 2 ? "1" : "0").add("button_content", "跳过").add("content_type", "app").add("content_id", InstantGameSDK.getRunningGameVid()).add("popup_source", String.valueOf(bean.getStatSource())).send();
                        } else if (whichDialog == RealNameManager.DIALOG_TYPE_SECOND_CONFIRM) {
                            StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "10_1002", "10_1002_001").add("mod_id", "40").add("page_id", "100").add("cont_type", "popup").add("cont_desc", "secondary_to_retain").add("rela_cont_type", "button").add("rela_cont_desc", "no").add("popup_source", String.valueOf(bean.getStatSource())).send();
                            AntiAddictionManagerII.this.startTimeControl();
                            NotifyDeveloperUtils.onDialogDismiss(AntiAddictionManagerII.this.mActivity, 4);
                        }
                    } else {
                        QGLog.w("EngineAntiII", "doRealName; quit game");
                        if (whichDialog == RealNameManager.DIALOG_TYPE_REAL_NAME) {
                            StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "862").add("type", "6").add("action", "4").add("trigger_stage", "play").add("skip_allowed", finalConfig == 2 ? "1" : "0").add("button_content", "退出").add("content_type", "app").add("content_id", InstantGameSDK.getRunningGameVid()).add("popup_source", String.valueOf(bean.getStatSource())).send();
                        } else if (whichDialog == RealNameManager.DIALOG_TYPE_SECOND_CONFIRM) {
                            StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "10_1002", "10_1002_001").add("mod_id", "40").add("page_id", "100").add("cont_type", "popup").add("cont_desc", "secondary_to_retain").add("rela_cont_type", "button").add("rela_cont_desc", "no").add("popup_source", String.valueOf(bean.getStatSource())).send();
                            AntiAddictionManagerII.this.mGameHelper.exitGame(null, 0);
                            QgNetworkUtil.getInstance().destory(AntiAddictionManagerII.this.mActivity);
                            NotifyDeveloperUtils.onDialogDismiss(AntiAddictionManagerII.this.mActivity, 4);
                        }
                    }
                }

                // Opens the hall with the link. The on-resume status check is turned on only if
                // that jump succeeded.
                public void onRichTextTagAClick(int whichDialog, View view, String url, RealNameBean bean) {
                    boolean goodJump = InstantGameSDK.goToHallActivity(url);
                    int source = bean.getStatSource();
                    if (whichDialog == RealNameManager.DIALOG_TYPE_REAL_NAME) {
                        StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "862").add("type", "6").add("action", "4").add("content_type", "app").add("trigger_stage", "play").add("button_content", "activities_jump").add("skip_allowed", finalConfig == 2 ? "1" : "0").add("content_id", InstantGameSDK.getRunningGameVid()).add("popup_source", String.valueOf(source)).send();
                    } else if (whichDialog == RealNameManager.DIALOG_TYPE_SECOND_CONFIRM) {
                        StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "10_1002", "10_1002_001").add("mod_id", "40").add("page_id", "100").add("cont_type", "popup").add("cont_desc", "secondary_to_retain").add("rela_cont_type", "button").add("rela_cont_desc", "activities_jump").add("popup_source", String.valueOf(source)).send();
                    }
                    RealNameManager.getInstance().setNeedCheckRealNameStatusWhenOnResume(goodJump);
                }

                public void onCommonLinkClick(int whichDialog, View view, int linkId, RealNameBean bean) {
                    // Only the personal-policy link is handled, in an in-app web page.
                    if (linkId == RealNameManager.URL_TYPE_PERSON_POLICY) {
                        H5WebActivity.start(AntiAddictionManagerII.this.mActivity, URLConfig.getPersonPolicy(), AntiAddictionManagerII.this.mActivity.getString(R.string.eg_text_person_policy), false, true, false);
                    }
                }

                // Tells the developer channel with code 4, the same code used on dismiss.
                public void onDialogShow(int whichDialog, RealNameBean bean) {
                    if (whichDialog == RealNameManager.DIALOG_TYPE_REAL_NAME) {
                        StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "863").add("type", "6").add("content_type", "app").add("trigger_stage", "play").add("skip_allowed", finalConfig == 2 ? "1" : "0").add("content_id", InstantGameSDK.getRunningGameVid()).add("popup_source", String.valueOf(bean.getStatSource())).send();
                    } else if (whichDialog == RealNameManager.DIALOG_TYPE_SECOND_CONFIRM) {
                        StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "10_1001", "10_1001_001").add("mod_id", "40").add("page_id", "100").add("cont_type", "popup").add("cont_desc", "secondary_to_retain").add("popup_source", String.valueOf(bean.getStatSource())).send();
                    }
                    NotifyDeveloperUtils.onDialogShow(AntiAddictionManagerII.this.mActivity, 4);
                }

                // A verified result marks the session as verified. It may start the operations
                // request, refreshes the account age type, clears the real-name cache and the play
                // record, and reruns time control. Because mHasRealNameInThis is set, that rerun
                // looks the name up again.
                public void onAuthResult(boolean result, String errorCode, String errorMsg, boolean hasRealName, boolean isAdulte, int age, boolean isCountry, RealNameBean bean) {
                    QGLog.w("EngineAntiII", "doRealName; onAuthResult; success is " + result);
                    StatAgent close = StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "864").add("type", "6").add("action", "4").add("button_content", "提交").add("content_type", "app").add("trigger_stage", "play").add("skip_allowed", finalConfig == 2 ? "1" : "0").add("content_id", InstantGameSDK.getRunningGameVid()).add("is_success", result ? "1" : "0").add("popup_source", String.valueOf(bean.getStatSource()));
                    if (!result) {
                        close.add("c", errorCode).add("i", errorMsg);
                    }
                    close.send();
                    if (result) {
                        // Tears down QgNetworkUtil after any successful auth, verified or not.
                        QgNetworkUtil.getInstance().destory(AntiAddictionManagerII.this.mActivity);
                        if (hasRealName) {
                            AntiAddictionManagerII.this.mHasRealNameInThis = true;
                            if (!(AntiAddictionManagerII.this.mActivity == null || AntiAddictionManagerII.this.mActivity.isFinishing())) {
                                AntiAddictionManagerII.this.mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (!PrivacyPolicyDialogUtil.checkPrivacyPolicyMethod(AntiAddictionManagerII.this.mActivity)) {
                                            ThreadUtil.runOnSubThread(new Runnable() {
                                                public void run() {
                                                    OperationsManager.Companion.getInstance().startRequest(AntiAddictionManagerII.this.mActivity);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                            QuickLoginManager.getInstance().refreshAccountAgeType(AntiAddictionManagerII.this.mActivity);
                            RealNameManager.getInstance().clearCache();
                            // The play record is cleared so the checks that follow count from an
                            // empty record for the new user type.
                            AntiAddictionManagerII.this.mGameHelper.deleteOldLaunchRecord(0);
                            AntiAddictionManagerII.this.startTimeControl();
                            NotifyDeveloperUtils.onDialogDismiss(AntiAddictionManagerII.this.mActivity, 4);
                        }
                    }
                }

                public void onNeedShowDialog(boolean result, int whichDialog, RealNameBean bean) {
                    QGLog.w("EngineAntiII", "doRealName; onNeedShowDialog; start show dialog is" + result);
                }
            }).showDialog(this.mActivity, bean, finalConfig);
        }
    }

    /**
     * Opens the real-name dialog in the mode given by the config's game-start control value.
     */
    private void goRealName(@NonNull Message msg) {
        String pt = QuickLoginManager.getInstance().getPlatToken();
        doRealName(QuickLoginManager.getInstance().getUid(), pt, 0, this.mConfig.isControlledOnGameStart());
    }

    /**
     * Posts the user runnable to the same handler thread, so it runs after the message that
     * scheduled it.
     */
    private void usingUserStrategy() {
        this.mHandler.post(this.mUserStrategyRunnable);
    }

    /**
     * A disabled guest strategy shows the login prompt at once. Otherwise the guest check runs on
     * a worker thread through ThreadUtil.
     */
    private void usingGuestStrategy() {
        QGLog.w("EngineAntiII", "usingGuestStrategy");
        if (!this.mConfig.isGuestStrategyEnable()) {
            QGLog.d("EngineAntiII", "usingGuestStrategy; not enable");
            onTimeLimitArrivedGuest();
            return;
        }
        ThreadUtil.runOnSubThread(this.mGuestStrategyRunnable);
    }

    /**
     * Cancels both pending checks before queuing. After this runs, only one of the two check
     * messages is queued.
     */
    private void scheduleCheckUserStrategy(long delayTime) {
        QGLog.w("EngineAntiII", String.format(Locale.CHINA, "scheduleCheckUserStrategy, delay=%.1f s", Float.valueOf(((float) delayTime) / 1000.0f)));
        clearCheckScheduleStrategy(MSG_USING_GUEST_STRATEGY);
        clearCheckScheduleStrategy(MSG_USING_USER_STRATEGY);
        this.mHandler.sendEmptyMessageDelayed(MSG_USING_USER_STRATEGY, delayTime);
    }

    /**
     * The guest counterpart: it clears both checks, then queues the guest check after delayTime.
     */
    private void scheduleCheckGuestStrategy(long delayTime) {
        QGLog.w("EngineAntiII", String.format(Locale.CHINA, "scheduleCheckGuestStrategy, delay=%.1f s", Float.valueOf(((float) delayTime) / 1000.0f)));
        clearCheckScheduleStrategy(MSG_USING_USER_STRATEGY);
        clearCheckScheduleStrategy(MSG_USING_GUEST_STRATEGY);
        this.mHandler.sendEmptyMessageDelayed(MSG_USING_GUEST_STRATEGY, delayTime);
    }

    private void clearCheckScheduleStrategy(int msgWhat) {
        this.mHandler.removeMessages(msgWhat);
    }

    /**
     * Resets the re-request delay to 3 s and re-arms the 93 s deadline. It runs on every config
     * attempt.
     */
    private void installGetConfigTimeout() {
        QGLog.w("EngineAntiII", "installGetConfigTimeout;");
        this.mCurrentConfigRequestDelayTime = this.CONFIG_REQUEST_DELAY_TIME_3;
        this.mHandler.removeMessages(MSG_ANTI_CONFIG_GET_TIMEOUT);
        // One deadline covers the whole request and its retries. When it expires, it runs
        // onGetConfigTimeOut unless a reply removed it first.
        this.mHandler.sendEmptyMessageDelayed(MSG_ANTI_CONFIG_GET_TIMEOUT, 93000);
    }

    private void uninstallGetConfigTimeout() {
        QGLog.w("EngineAntiII", "uninstallGetConfigTimeout;");
        this.mHandler.removeMessages(MSG_ANTI_CONFIG_GET_TIMEOUT);
    }

    /**
     * The deadline scales with the configured retry count at 31 s each. Example: a count of 3
     * gives 93 000 ms.
     */
    private void installCheckNameTimeout(String from) {
        QGLog.w("EngineAntiII", "installCheckNameTimeout; from " + from);
        this.mHandler.removeMessages(MSG_ANTI_CHECK_NAME_TIMEOUT);
        this.mHandler.sendEmptyMessageDelayed(MSG_ANTI_CHECK_NAME_TIMEOUT, (long) (AntiAddictionEngineConfig.get().getCheckNameRequestMaxCount() * 31000));
    }

    private void uninstallCheckNameTimeout() {
        QGLog.w("EngineAntiII", "uninstallCheckNameTimeout;");
        this.mHandler.removeMessages(MSG_ANTI_CHECK_NAME_TIMEOUT);
    }

    /**
     * Fallback when the config request fails or times out. It uses the cached config or a default
     * and continues as on success, then re-runs the game-start lookup whenever connectivity
     * returns. Only a null config shows the fail dialog.
     */
    private void onGetConfigTimeOut() {
        QGLog.w("EngineAntiII", "onGetConfigTimeOut");
        String pkg = InstantGameSDK.getGameInfo().getPkgName();
        // Returns the config saved by a past success, or a default. Only null leads to the fail
        // dialog.
        AntiAddictionConfigII config = AntiAddictionConfigII.readFromCacheOrMakeDefault(AppUtil.getAppContext(), pkg);
        if (config == null) {
            showGetConfigFailDialog();
            return;
        }
        StatMgr.getInstance().begin(this.mActivity, "20_1000", "1026").add("step", "6").send();
        this.mConfig = config;
        onGetConfig(config, false);
        // Connectivity monitoring starts only on this fallback path.
        QgNetworkUtil.getInstance().init(this.mActivity);
        // Every state other than UNAVAILABLE calls the game-start lookup directly, not through the
        // handler.
        QgNetworkUtil.getInstance().addNetWorkStateChangedListener(new QgNetworkUtil.OnNetWorkStateChanged() {
            public void onNetWorkStateChanged(QgNetworkUtil.NetworkState networkState) {
                QGLog.d("EngineAntiII", "onNetWorkStateChanged");
                if (networkState != QgNetworkUtil.NetworkState.UNAVAILABLE) {
                    AntiAddictionManagerII.this.requestCheckNameOnGameStart();
                }
            }
        });
    }

    /**
     * Branches on the config's game-start control. A value of 0, or the skip flag, goes straight
     * to time control; anything else queues the real-name lookup first.
     */
    private void onGetConfig(AntiAddictionConfigII config, boolean skipAntiAddictionRealName) {
        int controlledOnGameStart = this.mConfig.isControlledOnGameStart();
        if (skipAntiAddictionRealName || controlledOnGameStart == 0) {
            QGLog.w("EngineAntiII", "onGetConfig; " + (skipAntiAddictionRealName ? "skip real name by code" : "need not real name when game start "));
            startTimeControl();
            return;
        }
        QGLog.w("EngineAntiII", "onGetConfig; need check real name");
        this.mHandler.sendEmptyMessage(MSG_ANTI_REAL_NAME_CHECK_REQUEST);
    }

    /**
     * Non-cancelable dialog with a retry button that restarts the game and an exit button. It is
     * shown on the main thread, 6 s later while a splash ad is showing, and skipped if one is
     * already up.
     */
    public void showCheckNameFailDialog() {
        QGLog.w("EngineAntiII", "showCheckNameFailDialog;");
        if (this.mCheckNameFailAlert == null || !this.mCheckNameFailAlert.isShowing()) {
            long splashDelayTime = GameLoadPageProxy.isSplashAdShowing() ? 6000 : 0;
            HandlerUtil.getInstance().getMainHandler().postDelayed(new Runnable() {
                public void run() {
                    if (AntiAddictionManagerII.this.mActivity == null || AntiAddictionManagerII.this.mActivity.isFinishing()) {
                        return;
                    }
                    SpannableString titleSs = new SpannableString(AntiAddictionManagerII.this.mActivity.getString(R.string.eg_sdk_text_anti_error_check_name));
                    SpannableString msgSS = new SpannableString(AntiAddictionConfigII.getDialogTips(AntiAddictionManagerII.this.mConfig, AntiAddictionManagerII.this.mActivity, 9, AntiAddictionManagerII.this.mActivity.getString(R.string.eg_sdk_text_anti_error_content1)) + AntiAdditionErrorUtil.getShowErrorInfo(AntiAdditionErrorCode.ANTI_CHECK_NAME_FAIL));
                    SpannableString exitSs = new SpannableString(AntiAddictionManagerII.this.mActivity.getString(R.string.eg_sdk_text_close_game));
                    SpannableString okSs = new SpannableString(AntiAddictionManagerII.this.mActivity.getString(R.string.xgame_splash_retry_btn));
                    QGDialogBuilder dialogBuilder = new QGDialogBuilder(AntiAddictionManagerII.this.mActivity);
                    // Retry restarts the whole game rather than resending the request; exit closes
                    // the game.
                    AntiAddictionManagerII.this.mCheckNameFailAlert = dialogBuilder.setTitle((CharSequence) titleSs).setMessage((CharSequence) msgSS).setPositiveButton((CharSequence) okSs, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "10_1002", "10_1002_001").add("mod_id", "40").add("page_id", "100").add("cont_type", "popup").add("cont_desc", "authentication_error").add("rela_cont_type", "button").add("rela_cont_desc", "reset_game").send();
                            AntiAddictionDialogUtilII.dismissAntiDialog(AntiAddictionManagerII.this.mCheckNameFailAlert);
                            IGameEngineHelper gameHelper = InstantGameSDK.getGameEngineHelper();
                            if (gameHelper != null) {
                                gameHelper.restartGame();
                            }
                        }
                    }).setNegativeButton((CharSequence) exitSs, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "10_1002", "10_1002_001").add("mod_id", "40").add("page_id", "100").add("cont_type", "popup").add("cont_desc", "authentication_error").add("rela_cont_type", "button").add("rela_cont_desc", "exit").send();
                            AntiAddictionDialogUtilII.dismissAntiDialog(AntiAddictionManagerII.this.mCheckNameFailAlert);
                            IGameEngineHelper gameHelper = InstantGameSDK.getGameEngineHelper();
                            if (gameHelper != null) {
                                gameHelper.exitGame(null, 0);
                            }
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            // Drops the reference on dismiss, so the next failure builds a new
                            // dialog.
                            if (AntiAddictionManagerII.this.mCheckNameFailAlert != null) {
                                AntiAddictionManagerII.this.mCheckNameFailAlert.setOnDismissListener(null);
                                AntiAddictionManagerII.this.mCheckNameFailAlert = null;
                            }
                        }
                    }).setOnShowListener(new DialogInterface.OnShowListener() {
                        public void onShow(DialogInterface dialog) {
                            StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "10_1001", "10_1001_001").add("mod_id", "40").add("page_id", "100").add("cont_type", "popup").add("cont_desc", "authentication_error").send();
                        }
                    }).setCancelable(false).create();
                    AntiAddictionManagerII.this.mCheckNameFailAlert.setOwnerActivity(AntiAddictionManagerII.this.mActivity);
                    AntiAddictionManagerII.this.mCheckNameFailAlert.setCanceledOnTouchOutside(false);
                    AntiAddictionDialogUtilII.showAntiDialog(AntiAddictionManagerII.this.mCheckNameFailAlert, dialogBuilder);
                }
            }, splashDelayTime);
        }
    }

    /**
     * Shown at most once per singleton; later failures only re-queue the config request. Retry
     * restarts the game, and close re-queues the request after the current delay.
     */
    public void showGetConfigFailDialog() {
        QGLog.w("EngineAntiII", "showGetConfigFailDialog;");
        if (this.mGetConfigFailAlert != null && this.mGetConfigFailAlert.isShowing()) {
            return;
        }
        // Example: after a round gave up the delay is 5000, so the next request follows 5 s later;
        // during a round it is 3000.
        if (this.mGetConfigFailAlertShowed) {
            this.mHandler.removeMessages(MSG_ANTI_CONFIG_REQUEST);
            this.mHandler.sendEmptyMessageDelayed(MSG_ANTI_CONFIG_REQUEST, (long) this.mCurrentConfigRequestDelayTime);
            return;
        }
        long splashDelayTime = GameLoadPageProxy.isSplashAdShowing() ? 6000 : 0;
        HandlerUtil.getInstance().getMainHandler().postDelayed(new Runnable() {
            public void run() {
                if (AntiAddictionManagerII.this.mActivity == null) {
                    return;
                }
                if (!AntiAddictionManagerII.this.mActivity.isFinishing()) {
                    String title = AntiAddictionManagerII.this.mActivity.getString(R.string.eg_sdk_text_anti_error_config_get);
                    String message = AntiAddictionManagerII.this.mActivity.getString(R.string.eg_sdk_text_anti_error_content2) + AntiAdditionErrorUtil.getShowErrorInfo(AntiAdditionErrorCode.ANTI_CONFIG_GET_FAIL);
                    SpannableString exitSs = new SpannableString(AntiAddictionManagerII.this.mActivity.getString(R.string.eg_sdk_text_close_dialog));
                    SpannableString okSs = new SpannableString(AntiAddictionManagerII.this.mActivity.getString(R.string.xgame_splash_retry_btn));
                    QGDialogBuilder dialogBuilder = new QGDialogBuilder(AntiAddictionManagerII.this.mActivity);
                    AntiAddictionManagerII.this.mGetConfigFailAlert = dialogBuilder.setTitle((CharSequence) title).setMessage((CharSequence) message).setPositiveButton((CharSequence) okSs, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AntiAddictionDialogUtilII.dismissAntiDialog(AntiAddictionManagerII.this.mGetConfigFailAlert);
                            StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "10_1002", "10_1002_001").add("mod_id", "40").add("page_id", "100").add("cont_type", "popup").add("cont_desc", "anti_addiction_error").add("rela_cont_type", "button").add("rela_cont_desc", "reset_game").send();
                            IGameEngineHelper gameHelper = InstantGameSDK.getGameEngineHelper();
                            if (gameHelper != null) {
                                gameHelper.restartGame();
                            }
                        }
                    }).setNegativeButton((CharSequence) exitSs, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AntiAddictionDialogUtilII.dismissAntiDialog(AntiAddictionManagerII.this.mGetConfigFailAlert);
                            StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "10_1002", "10_1002_001").add("mod_id", "40").add("page_id", "100").add("cont_type", "popup").add("cont_desc", "anti_addiction_error").add("rela_cont_type", "button").add("rela_cont_desc", "close").send();
                            // Closing keeps the flow alive by queuing another config request
                            // instead of leaving the game.
                            AntiAddictionManagerII.this.mHandler.removeMessages(MSG_ANTI_CONFIG_REQUEST);
                            AntiAddictionManagerII.this.mHandler.sendEmptyMessageDelayed(MSG_ANTI_CONFIG_REQUEST, (long) AntiAddictionManagerII.this.mCurrentConfigRequestDelayTime);
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            if (AntiAddictionManagerII.this.mGetConfigFailAlert != null) {
                                AntiAddictionManagerII.this.mGetConfigFailAlert.setOnDismissListener(null);
                                AntiAddictionManagerII.this.mGetConfigFailAlert = null;
                            }
                        }
                    }).setOnShowListener(new DialogInterface.OnShowListener() {
                        public void onShow(DialogInterface dialogInterface) {
                            // Marks the dialog as shown once it appears, not when it is built, so
                            // a dialog that never appeared can still be shown.
                            AntiAddictionManagerII.this.mGetConfigFailAlertShowed = true;
                            StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "10_1001", "10_1001_001").add("mod_id", "40").add("page_id", "100").add("cont_type", "popup").add("cont_desc", "anti_addiction_error").send();
                            // The system bars are hidden for this dialog only on API levels P and
                            // R.
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R || Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                Dialog alert = AntiAddictionManagerII.this.mGetConfigFailAlert;
                                if (alert != null) {
                                    ActivityUtil.hideSystemBar(alert.getWindow(), true);
                                }
                            }
                        }
                    }).setCancelable(false).create();
                    AntiAddictionManagerII.this.mGetConfigFailAlert.setOwnerActivity(AntiAddictionManagerII.this.mActivity);
                    AntiAddictionManagerII.this.mGetConfigFailAlert.setCanceledOnTouchOutside(false);
                    AntiAddictionDialogUtilII.showAntiDialog(AntiAddictionManagerII.this.mGetConfigFailAlert, dialogBuilder);
                }
            }
        }, splashDelayTime);
    }

    /**
     * Builds the forbidden-window tips and quit texts from config keys 3 and 4, falling back to
     * string resources. Both texts receive the end time first, then the start time.
     */
    private void onTimeArrivedFixedTime(boolean hasShowTotalTime, final AntiAddictionConfigII.TimeDuration p) {
        QGLog.d("EngineAntiII", "onTimeLimitArrivedSpecialTime;");
        String formatBefore = p.forbidEndTime;
        // Keeps the first five characters. Example: 22:00:00 becomes 22:00; shorter strings are
        // kept as they are.
        if (formatBefore.length() >= 5) {
            formatBefore = formatBefore.substring(0, 5);
        }
        String formatEnd = p.forbidStartTime;
        if (formatEnd.length() >= 5) {
            formatEnd = formatEnd.substring(0, 5);
        }
        String tips = AntiAddictionConfigII.getDialogTips(this.mConfig, this.mActivity, 3, "");
        // Empty config text falls back to the HTML resource string; otherwise the config text is
        // filled in by formatTipsContent.
        final CharSequence stringTips = TextUtils.isEmpty(tips) ? Html.fromHtml(this.mActivity.getString(R.string.anti_addiction_tips_child_curfew_finish_10s, new Object[]{formatBefore, formatEnd})) : AntiAddictionUtilII.formatTipsContent(tips, formatBefore, formatEnd);
        String dialogTips = AntiAddictionConfigII.getDialogTips(this.mConfig, this.mActivity, 4, "");
        final CharSequence stringDialogTips = TextUtils.isEmpty(dialogTips) ? Html.fromHtml(this.mActivity.getString(R.string.engine_text_anti_content_1, new Object[]{formatBefore, formatEnd})) : AntiAddictionUtilII.formatTipsContent(dialogTips, formatBefore, formatEnd);
        showChildFixedTimeTipsAndQuitDialog(stringTips, stringDialogTips.toString(), true, hasShowTotalTime);
    }

    /**
     * Texts for a used-up allowance from config keys 6 and 7, with the allowance formatted by
     * formatTimeUnit. Both callers pass true, so the tips appear first unless key 3 says they
     * showed today.
     */
    private void onTimeArrivedTotalTimeChild(boolean hasShowFixedTime, final long maxGame) {
        QGLog.d("EngineAntiII", "onChildTimeLimitArrived;");
        String dialogTip = AntiAddictionConfigII.getDialogTips(this.mConfig, this.mActivity, 6, "");
        final CharSequence stringTips = TextUtils.isEmpty(dialogTip) ? Html.fromHtml(this.mActivity.getString(R.string.anti_addiction_tips_child_time_limit_finish_10s_all, new Object[]{AntiAddictionUtilII.formatTimeUnit(maxGame)})) : AntiAddictionUtilII.formatTipsContent(dialogTip, AntiAddictionUtilII.formatTimeUnit(maxGame));
        // The resource string is passed as the default, so the text is formatted whether or not
        // the config has key 7.
        final CharSequence stringDialogTips = AntiAddictionUtilII.formatTipsContent(AntiAddictionConfigII.getDialogTips(this.mConfig, this.mActivity, 7, this.mActivity.getString(R.string.anti_addiction_dialog_child_time_limit_2)), AntiAddictionUtilII.formatTimeUnit(maxGame));
        showChildTotalTimeTipsAndQuitDialog(stringTips, stringDialogTips.toString(), false, hasShowFixedTime);
    }

    /**
     * Non-cancelable guest-limit dialog, built once and reused while the field is set. Quit exits
     * the game, through the hall guide for ad launches; login queues MSG_GO_LOGIN after 50 ms.
     * Dismissing clears the field, so the next call builds a new one.
     */
    public void onTimeLimitArrivedGuest() {
        QGLog.w("EngineAntiII", "onGuestTimeLimitArrived; show dialog");
        if (this.mActivity != null && !this.mActivity.isFinishing()) {
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (AntiAddictionManagerII.this.mGuestLoginDialog == null) {
                        String msg = AntiAddictionManagerII.this.mActivity.getResources().getString(R.string.engine_text_anti_content_3);
                        AntiAddictionManagerII.this.mGuestLoginDialog = new QGDialogBuilder(AntiAddictionManagerII.this.mActivity).setTitle(R.string.anti_addiction_dialog_title).setMessage((CharSequence) msg).setNegativeButton(R.string.dialog_quit, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                QGLog.d("EngineAntiII", "onGuestTimeLimitArrived; quit");
                                StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "862").add("type", "14").add("action", "4").add("button_content", "退出").add("content_type", "app").add("content_id", InstantGameSDK.getRunningGameVid()).send();
                                // Ad launches leave through the hall guide; a missing game info or
                                // activity falls back to a plain exit.
                                if (QuitDialogManager.getInstance().isLaunchFromAd()) {
                                    IGameEngineHelper.GameInfo gameInfo = InstantGameSDK.getGameInfo();
                                    if (!(gameInfo == null || AntiAddictionManagerII.this.mActivity == null)) {
                                        InstantGameSDK.quitAfterHallGuide(gameInfo, AntiAddictionManagerII.this.mActivity);
                                        return;
                                    }
                                }
                                AntiAddictionManagerII.this.mGameHelper.exitGame(null, 50);
                            }
                        }).setPositiveButton(R.string.anti_addiction_dialog_go_login, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                QGLog.d("EngineAntiII", "onGuestTimeLimitArrived; do login ");
                                StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "862").add("type", "14").add("action", "4").add("button_content", "去登录").add("content_type", "app").add("content_id", InstantGameSDK.getRunningGameVid()).send();
                                if (AntiAddictionManagerII.this.mHandler != null) {
                                    // The login runs through the handler instead of directly
                                    // inside the click.
                                    AntiAddictionManagerII.this.mHandler.sendEmptyMessageDelayed(MSG_GO_LOGIN, 50);
                                }
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialog) {
                                AntiAddictionManagerII.this.mGuestLoginDialog = null;
                                NotifyDeveloperUtils.onDialogDismiss(AntiAddictionManagerII.this.mActivity, 5);
                            }
                        }).setOnShowListener(new DialogInterface.OnShowListener() {
                            public void onShow(DialogInterface dialog) {
                                StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "863").add("type", "14").add("content_type", "app").add("content_id", InstantGameSDK.getRunningGameVid()).send();
                                NotifyDeveloperUtils.onDialogShow(AntiAddictionManagerII.this.mActivity, 5);
                            }
                        }).setCancelable(false);
                    }
                    // Repeated guest checks while the dialog is up log and do nothing.
                    if (AntiAddictionManagerII.this.mGuestLoginDialog.isShowing()) {
                        QGLog.d("EngineAntiII", "onGuestTimeLimitArrived; guest dialog is showing");
                    } else if (!AntiAddictionManagerII.this.mActivity.isFinishing()) {
                        AntiAddictionManagerII.this.mGuestLoginDialog.show();
                    }
                }
            });
        }
    }

    /**
     * On failure the flow re-enters at the config-success step, which leads back to the guest
     * check and its prompt. On success the play record is cleared if the login happens before
     * today's clear time.
     */
    private void goLogin() {
        QuickLoginManager.getInstance().login(this.mActivity, InstantGameSDK.getGameInfo().getPkgName(), false, true, new ILoginListener() {
            public void onLoginFail(int errCode, String errorMsg) {
                if (AntiAddictionManagerII.this.mHandler != null) {
                    AntiAddictionManagerII.this.mHandler.sendEmptyMessage(MSG_ANTI_CONFIG_GET_SUCCESS);
                }
                QGLog.w("EngineAntiII", "onGuestTimeLimitArrived; onLoginFail; code is " + errCode + ", msg is" + errorMsg);
            }

            public void onLoginSuccess(String msg) {
                QGLog.w("EngineAntiII", "onTimeLimitArrivedGuest; onLoginSuccess");
                if (AntiAddictionManagerII.this.mConfig != null) {
                    String totalTimeClearTime = AntiAddictionManagerII.this.mConfig.getTotalTimeClearTime();
                    if (totalTimeClearTime != null) {
                        try {
                            Date serverDate = AntiAddictionManagerII.this.mConfig.getServerDate();
                            // Clears the record only when the login time is before today's clear
                            // time; a parse error skips the clear.
                            if (serverDate.getTime() < AntiAddictionUtilII.parseDate(serverDate, totalTimeClearTime) && AntiAddictionManagerII.this.mGameHelper != null) {
                                AntiAddictionManagerII.this.mGameHelper.deleteOldLaunchRecord(0);
                                QGLog.d("EngineAntiII", "onTimeLimitArrivedGuest; onLoginSuccess; clear time on login (current time < request time) ");
                            }
                        } catch (Exception e) {
                            QGLog.d("EngineAntiII", "onTimeLimitArrivedGuest; onLoginSuccess; do reset ,exception =" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Waits while the statement dialog is showing and ignores calls while the quit dialog is up.
     * It closes the country notice, then on the UI thread shows the 8 s tips once per day under
     * key 4 when showTips is set, and shows the quit dialog 10 s later, or at once without tips.
     */
    private void showChildFixedTimeTipsAndQuitDialog(final CharSequence showContent, final String dialogMsg, final boolean isChildCurfew, final boolean showTips) {
        QGLog.w("EngineAntiII", "showFixedTimeTipsAndQuitDialog;");
        if (this.mAntiAddictionStatementDialog != null && this.mAntiAddictionStatementDialog.isShowing()) {
            QGLog.w("EngineAntiII", "waiting state dialog dismiss;");
        } else if (this.mFixTimeForbiddenDialog == null || !this.mFixTimeForbiddenDialog.isShowing()) {
            if (this.mActivity != null && !this.mActivity.isFinishing()) {
                // The country dialog is closed so it does not stay behind the quit flow.
                if (this.mRealNameInCountryAlert != null && this.mRealNameInCountryAlert.isShowing()) {
                    this.mRealNameInCountryAlert.dismiss();
                }
                // Read on the calling thread before posting, then set inside the UI runnable when
                // the tips show.
                final boolean shown = AntiAddictionUtilII.hasTipsShowToday(this.mActivity, 4);
                this.mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        int tipsTime = 0;
                        // Tips show only when they have not shown today and the caller allows
                        // them; otherwise tipsTime stays 0 and the quit dialog follows at once.
                        if (!shown && showTips) {
                            AntiAddictionTipsDialog tipDialog = new AntiAddictionTipsDialog(AntiAddictionManagerII.this.mActivity);
                            tipDialog.setTitleText(R.string.anti_addiction_dialog_title);
                            tipDialog.setDescText(showContent);
                            tipDialog.show(8000);
                            AntiAddictionUtilII.setTipsShowToday(AntiAddictionManagerII.this.mActivity, 4);
                            StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "863").add("type", isChildCurfew ? "9" : "12").add("content_type", "app").add("content_id", InstantGameSDK.getRunningGameVid()).send();
                            // the quit dialog waits until the tips have been shown
                            tipsTime = 10000;
                        }
                        HandlerUtil.getInstance().getMainHandler().postDelayed(new Runnable() {
                            public void run() {
                                if (AntiAddictionManagerII.this.mFixTimeForbiddenDialog == null) {
                                    AntiAddictionManagerII.this.mFixTimeForbiddenDialog = new QGDialogBuilder(AntiAddictionManagerII.this.mActivity).setCancelable(false);
                                    AntiAddictionManagerII.this.mFixTimeForbiddenDialog.setTitle(R.string.anti_addiction_dialog_title);
                                    AntiAddictionManagerII.this.mFixTimeForbiddenDialog.setMessage(dialogMsg);
                                    AntiAddictionManagerII.this.mFixTimeForbiddenDialog.setPositiveButton(R.string.dialog_quit, (dialog, which) -> {
                                        QGLog.d("EngineAntiII", "showChildTipsAndQuitGameDialog;quit");
                                        StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "862").add("type", isChildCurfew ? "10" : "13").add("action", "4").add("button_content", "退出").add("content_type", "app").add("content_id", InstantGameSDK.getRunningGameVid()).send();
                                        AntiAddictionManagerII.this.mGameHelper.exitGame(null, 0);
                                    }).setOnShowListener(dialog -> {
                                        TextView positive = (Button) ((AlertDialog) dialog).findViewById(android.R.id.button1);
                                        if (positive != null) {
                                            positive.setTextColor(AntiAddictionManagerII.this.mActivity.getResources().getColor(R.color.eg_sdk_os13_text_float_orange));
                                        }
                                    }).show();
                                }
                                StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "863").add("type", isChildCurfew ? "10" : "13").add("content_type", "app").add("content_id", InstantGameSDK.getRunningGameVid()).send();
                            }
                        }, (long) tipsTime);
                    }
                });
            }
        }
    }

    /**
     * Same flow for a used-up total allowance, with key 3 as the per-day tips flag. The dialog
     * builder is created once and kept.
     */
    private void showChildTotalTimeTipsAndQuitDialog(final CharSequence showContent, final String dialogMsg, final boolean isChildCurfew, final boolean showTips) {
        QGLog.d("EngineAntiII", "showChildTipsAndQuitGameDialog;");
        if (this.mAntiAddictionStatementDialog != null && this.mAntiAddictionStatementDialog.isShowing()) {
            QGLog.w("EngineAntiII", "waiting state dialog dismiss;");
        } else if (this.mNoTimeLeftDialog == null || !this.mNoTimeLeftDialog.isShowing()) {
            if (this.mActivity != null && !this.mActivity.isFinishing()) {
                if (this.mRealNameInCountryAlert != null && this.mRealNameInCountryAlert.isShowing()) {
                    this.mRealNameInCountryAlert.dismiss();
                }
                // Read before posting; set inside the runnable once the tips have shown.
                final boolean shown = AntiAddictionUtilII.hasTipsShowToday(this.mActivity, 3);
                this.mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        long tipsTime = 0;
                        if (!shown && showTips) {
                            AntiAddictionTipsDialog tipDialog = new AntiAddictionTipsDialog(AntiAddictionManagerII.this.mActivity);
                            tipDialog.setTitleText(R.string.anti_addiction_dialog_title);
                            tipDialog.setDescText(showContent);
                            tipDialog.show(8000);
                            AntiAddictionUtilII.setTipsShowToday(AntiAddictionManagerII.this.mActivity, 3);
                            StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "863").add("type", isChildCurfew ? "9" : "12").add("content_type", "app").add("content_id", InstantGameSDK.getRunningGameVid()).send();
                            tipsTime = 10000;
                        }
                        HandlerUtil.getInstance().getMainHandler().postDelayed(new Runnable() {
                            public void run() {
                                if (AntiAddictionManagerII.this.mNoTimeLeftDialog == null) {
                                    AntiAddictionManagerII.this.mNoTimeLeftDialog = new QGDialogBuilder(AntiAddictionManagerII.this.mActivity).setCancelable(false);
                                    AntiAddictionManagerII.this.mNoTimeLeftDialog.setTitle(R.string.anti_addiction_dialog_title);
                                    AntiAddictionManagerII.this.mNoTimeLeftDialog.setMessage(dialogMsg);
                                    AntiAddictionManagerII.this.mNoTimeLeftDialog.setPositiveButton(R.string.dialog_quit, (dialog, which) -> {
                                        QGLog.d("EngineAntiII", "showChildTipsAndQuitGameDialog; quit");
                                        StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "862").add("type", isChildCurfew ? "10" : "13").add("action", "4").add("button_content", "退出").add("content_type", "app").add("content_id", InstantGameSDK.getRunningGameVid()).send();
                                        AntiAddictionManagerII.this.mGameHelper.exitGame(null, 0);
                                    });
                                }
                                // The kept builder is shown again on each call that reaches here,
                                // together with its stat.
                                AntiAddictionManagerII.this.mNoTimeLeftDialog.show();
                                StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "863").add("type", isChildCurfew ? "10" : "13").add("content_type", "app").add("content_id", InstantGameSDK.getRunningGameVid()).send();
                            }
                        }, tipsTime);
                    }
                });
            }
        }
    }

    /**
     * Needs a non-empty uid. Agreeing records the statement for the uid and schedules the user
     * check; rejecting exits the game. Both clear the field, so a later call builds a new dialog.
     */
    private void showChildStatement(final String uid) {
        if (!TextUtils.isEmpty(uid)) {
            QGLog.d("EngineAntiII", "showStatement=" + uid);
            if (this.mAntiAddictionStatementDialog == null || !this.mAntiAddictionStatementDialog.isShowing()) {
                if (this.mActivity != null && !this.mActivity.isFinishing()) {
                    this.mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (AntiAddictionManagerII.this.mAntiAddictionStatementDialog == null) {
                                AntiAddictionManagerII.this.mAntiAddictionStatementDialog = new AntiAddictionStatementDialog(AntiAddictionManagerII.this.mActivity, AntiAddictionManagerII.this.mConfig.getChildrenStatementUrl());
                                AntiAddictionManagerII.this.mAntiAddictionStatementDialog.setListener(new AntiAddictionStatementDialog.Listener() {
                                    @Override
                                    public void onAgree(AntiAddictionStatementDialog dialog) {
                                        dialog.dismiss();
                                        AntiAddictionUtilII.setHasShowStatement(AntiAddictionManagerII.this.mActivity, uid);
                                        AntiAddictionManagerII.this.scheduleCheckUserStrategy(0);
                                        AntiAddictionManagerII.this.mAntiAddictionStatementDialog = null;
                                    }

                                    @Override
                                    public void onReject(AntiAddictionStatementDialog dialog) {
                                        dialog.dismiss();
                                        AntiAddictionManagerII.this.mGameHelper.exitGame(null, 0);
                                        AntiAddictionManagerII.this.mAntiAddictionStatementDialog = null;
                                    }
                                });
                            }
                            AntiAddictionManagerII.this.mAntiAddictionStatementDialog.show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the country real-name dialog built by AntiAddictionDialogUtilII on the main thread, 6
     * s later while a splash ad is showing. When it appears, it marks the notice as shown for the
     * uid.
     */
    public void showRealNameInCountryNotifyDialog() {
        QGLog.w("EngineAntiII", "showRealNameInCountryNotifyDialog;");
        if (this.mRealNameInCountryAlert != null && this.mRealNameInCountryAlert.isShowing()) {
            QGLog.w("EngineAntiII", "showRealNameInCountryNotifyDialog; dialog is showing");
            return;
        }
        long splashDelayTime = GameLoadPageProxy.isSplashAdShowing() ? 6000 : 0;
        HandlerUtil.getInstance().getMainHandler().postDelayed(new Runnable() {
            public void run() {
                AntiAddictionManagerII.this.mRealNameInCountryAlert = AntiAddictionDialogUtilII.getAntiRealNameInCountryNotifyDialog(AntiAddictionManagerII.this.mActivity, AntiAddictionManagerII.this.mConfig, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AntiAddictionDialogUtilII.dismissAntiDialog(AntiAddictionManagerII.this.mRealNameInCountryAlert);
                    }
                }, new DialogInterface.OnShowListener() {
                    public void onShow(DialogInterface dialog) {
                        TextView pBtn = (Button) AntiAddictionManagerII.this.mRealNameInCountryAlert.findViewById(android.R.id.button1);
                        if (pBtn != null) {
                            pBtn.setTextColor(AntiAddictionManagerII.this.mActivity.getResources().getColor(R.color.eg_sdk_os13_text_float_orange));
                        }
                        // Stored at show time, so a dialog that never appeared leaves the notice
                        // pending for this uid.
                        AntiAddictionUtilII.setHasShownRealNameNotifyForCountry(AppUtil.getAppContext(), QuickLoginManager.getInstance().getUid(), true);
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R && AntiAddictionManagerII.this.mRealNameInCountryAlert != null) {
                            ActivityUtil.hideSystemBar(AntiAddictionManagerII.this.mRealNameInCountryAlert.getWindow(), true);
                        }
                    }
                }, new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        if (AntiAddictionManagerII.this.mRealNameInCountryAlert != null) {
                            AntiAddictionManagerII.this.mRealNameInCountryAlert.setOnDismissListener(null);
                            AntiAddictionManagerII.this.mRealNameInCountryAlert = null;
                        }
                    }
                });
                AntiAddictionDialogUtilII.showAntiDialog(AntiAddictionManagerII.this.mRealNameInCountryAlert, null);
            }
        }, splashDelayTime);
    }

    /**
     * Acts only for an account whose lookup says verified and country, with a uid, not on a device
     * login and not verified in this session. It may start the operations request, and shows the
     * toast when the stored per-uid flag says it is needed.
     */
    private void showCountryNotify() {
        if (!this.mHasRealNameInThis) {
            if (this.mCheckNameResult == null) {
                return;
            }
            if (this.mCheckNameResult.hasRealName && this.mCheckNameResult.isCountry) {
                Context context = AppUtil.getAppContext();
                final String uid = QuickLoginManager.getInstance().getUid();
                if (TextUtils.isEmpty(uid)) {
                    return;
                }
                // Device logins get neither the operations request nor the toast.
                if (QuickLoginManager.getInstance().getDeviceLogin()) {
                    QGLog.w("EngineAntiII", "device login not show country notify dialog");
                    return;
                }
                final Activity activity = this.mActivity;
                if (activity != null && !activity.isFinishing()) {
                    this.mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // The operations request starts on a worker thread only when
                            // checkPrivacyPolicyMethod returns false.
                            boolean isShow = PrivacyPolicyDialogUtil.checkPrivacyPolicyMethod(AntiAddictionManagerII.this.mActivity);
                            QGLog.w("EngineAntiII", "isShowPrivacyPolicy = " + isShow);
                            if (!isShow) {
                                ThreadUtil.runOnSubThread(new Runnable() {
                                    public void run() {
                                        OperationsManager.Companion.getInstance().startRequest(AntiAddictionManagerII.this.mActivity);
                                    }
                                });
                            }
                        }
                    });
                }
                // The stored flag is set by the toast and by the country dialog, so the toast
                // shows once per uid.
                if (AntiAddictionUtilII.queryNeedShowRealNameNotifyForCountry(context, uid) && this.mActivity != null) {
                    showToastRealNameInCountryNotify(context, uid);
                }
            }
        }
    }

    /**
     * Long toast on the main thread, 6 s later while a splash ad is showing; the per-uid shown
     * flag is stored after it.
     */
    public void showToastRealNameInCountryNotify(final Context appContext, final String uid) {
        long splashDelayTime = GameLoadPageProxy.isSplashAdShowing() ? 6000 : 0;
        HandlerUtil.getInstance().getMainHandler().postDelayed(new Runnable() {
            public void run() {
                ToastUtil.getInstance(AntiAddictionManagerII.this.mActivity).showLongToast(AntiAddictionManagerII.this.mActivity.getString(R.string.engine_text_real_name_toast));
                AntiAddictionUtilII.setHasShownRealNameNotifyForCountry(appContext, uid, true);
            }
        }, splashDelayTime);
    }

    public boolean hasStartAnti() {
        return this.mHasStartAnti;
    }

    /**
     * Does nothing before init creates the handler. Otherwise it restarts the whole flow from
     * startAntiAddiction, which reuses a config already fetched.
     */
    public void directStartAnti() {
        if (this.mHandler != null) {
            QGLog.w("EngineAntiII", "directStartAnti; maybe? ut " + this.mCurrentUserType);
            // Adults are never restarted. A queued start blocks a duplicate.
            if (this.mCurrentUserType != USER_TYPE_REAL_NAME_ADULT) {
                if (this.mHandler.hasMessages(MSG_ANTI_START)) {
                    QGLog.w("EngineAntiII", "directStartAnti; has started , return");
                } else {
                    QGLog.w("EngineAntiII", "directStartAnti; restart anti");
                    this.mHandler.sendEmptyMessageDelayed(MSG_ANTI_START, 0);
                }
            }
        }
    }

    private void remindGuestTimeLimitTips(final int leaveTime) {
        QGLog.d("EngineAntiII", "remindGuestTimeLimitTips");
    }

    /**
     * Returns true once the reminder is posted to the UI thread, or false if the activity is gone;
     * the dialog itself is built later. It fills config key 2 with the end time, start time and
     * remaining time, shows it for TIPS_SHOW_TIME, closes the country dialog when it appears and
     * sets per-day key 6.
     */
    private boolean remindUserTimeLimitTipsForFixTime(String startTime, String endTime, long timeToShow) {
        QGLog.d("EngineAntiII", "remindUserTimeLimitTipsForFixTime:" + timeToShow);
        if (this.mActivity == null || this.mActivity.isFinishing()) {
            return false;
        }
        // Cuts both times to their first five characters. Example: 21:00:00 becomes 21:00.
        final String startTimeFormat = startTime.length() >= 5 ? startTime.substring(0, 5) : startTime;
        final String endTimeFormat = endTime.length() >= 5 ? endTime.substring(0, 5) : endTime;
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                AntiAddictionManagerII.this.mUserTipRemindDialog = new AntiAddictionTipsDialog(AntiAddictionManagerII.this.mActivity);
                AntiAddictionManagerII.this.mUserTipRemindDialog.setTitleText(R.string.anti_addiction_dialog_title);
                String defHtmlString = AntiAddictionConfigII.getDialogTips(AntiAddictionManagerII.this.mConfig, AntiAddictionManagerII.this.mActivity, 2, AntiAddictionManagerII.this.mActivity.getString(R.string.engine_text_anti_content_2));
                // Argument order is end, start, then the remaining time. Example: 300 000 ms is
                // formatted by formatTimeUnit as the third value.
                AntiAddictionManagerII.this.mUserTipRemindDialog.setDescText(AntiAddictionUtilII.formatTipsContent(defHtmlString, endTimeFormat, startTimeFormat, AntiAddictionUtilII.formatTimeUnit(timeToShow)));
                AntiAddictionManagerII.this.mUserTipRemindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        AntiAddictionManagerII.this.mUserTipRemindDialog = null;
                    }
                });
                AntiAddictionManagerII.this.mUserTipRemindDialog.setListener(new AntiAddictionTipsDialog.Listener() {
                    @Override
                    public void onDialogShow(AntiAddictionTipsDialog dialog) {
                        // A reminder appearing closes the country dialog, so the two never show
                        // together.
                        if (AntiAddictionManagerII.this.mRealNameInCountryAlert != null && AntiAddictionManagerII.this.mRealNameInCountryAlert.isShowing()) {
                            AntiAddictionManagerII.this.mRealNameInCountryAlert.dismiss();
                        }
                    }
                });
                AntiAddictionManagerII.this.mUserTipRemindDialog.show(AntiAddictionManagerII.TIPS_SHOW_TIME);
                // Key 6 is set when the reminder actually shows on the UI thread, which may come
                // after the caller's own flag writes.
                AntiAddictionUtilII.setTipsShowToday(AntiAddictionManagerII.this.mActivity, 6);
                StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "863").add("type", "8").add("content_type", "app").add("content_id", InstantGameSDK.getRunningGameVid()).send();
            }
        });
        return true;
    }

    /**
     * Same pattern for the total allowance. It fills config key 5, or the resource default, with
     * the allowance and the remaining time, and returns before the dialog is built.
     */
    private boolean remindUserTimeLimitTipsForTotalTime(final long totalTime, final long remindTime, final long timeToShow) {
        QGLog.d("EngineAntiII", "showUserTimeLimitTips:" + timeToShow);
        if (this.mActivity == null || this.mActivity.isFinishing()) {
            return false;
        }
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                AntiAddictionManagerII.this.mUserTipRemindDialog = new AntiAddictionTipsDialog(AntiAddictionManagerII.this.mActivity);
                AntiAddictionManagerII.this.mUserTipRemindDialog.setTitleText(R.string.anti_addiction_dialog_title);
                String content = AntiAddictionConfigII.getDialogTips(AntiAddictionManagerII.this.mConfig, AntiAddictionManagerII.this.mActivity, 5, AntiAddictionManagerII.this.mActivity.getString(R.string.anti_addiction_dialog_user_all_time_remind));
                // Example: an allowance of 3 600 000 ms and 600 000 ms left are both passed
                // through formatTimeUnit before filling the text.
                AntiAddictionManagerII.this.mUserTipRemindDialog.setDescText(AntiAddictionUtilII.formatTipsContent(content, AntiAddictionUtilII.formatTimeUnit(totalTime), AntiAddictionUtilII.formatTimeUnit(timeToShow)));
                AntiAddictionManagerII.this.mUserTipRemindDialog.setListener(new AntiAddictionTipsDialog.Listener() {
                    @Override
                    public void onDialogShow(AntiAddictionTipsDialog dialog) {
                        if (AntiAddictionManagerII.this.mRealNameInCountryAlert != null && AntiAddictionManagerII.this.mRealNameInCountryAlert.isShowing()) {
                            AntiAddictionManagerII.this.mRealNameInCountryAlert.dismiss();
                        }
                    }
                });
                AntiAddictionManagerII.this.mUserTipRemindDialog.show(AntiAddictionManagerII.TIPS_SHOW_TIME);
                // Sets per-day key 7 when shown, the flag the user check reads as the total-time
                // reminder already seen.
                AntiAddictionUtilII.setTipsShowToday(AntiAddictionManagerII.this.mActivity, 7);
                StatMgr.getInstance().begin(AntiAddictionManagerII.this.mActivity, "5000", "863").add("type", "11").add("content_type", "app").add("content_id", InstantGameSDK.getRunningGameVid()).send();
            }
        });
        return true;
    }
}
