package com.nearme.play.sdk.task.floating;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.heytap.game.instant.platform.proto.response.BuoyVoucherDisplayRsp;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.task.floating.bean.DateAndCountRecord;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTab;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabAdFree;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabGift;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabMini;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTaskItem;
import com.nearme.play.sdk.task.floating.request.FloatingFrameDataUpdateRequest;
import com.nearme.play.sdk.task.floating.util.TimeUtil;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.transaction.TransactionEndListener;
import java.util.Date;
import java.util.List;

public class FloatingManager {
    private Activity mActivity;
    private BuoyVoucherDisplayRsp mCachedDisplayRsp;
    private Message mMiniToUseMessage;
    private List<FloatingFrameTaskItem> mTaskItemList;
    private Message mTaskToUseMessage;
    private Message mTicketToUseMessage;
    private List<FloatingFrameTab> mBarRemindDataRecord;
    private String mPlatformTicketRemindText;

    public void getFloatingFrameRemind2(Activity activity, IGameEngineHelper.GameInfo gameInfo, final List<FloatingFrameTab> list, boolean z) {
        QGLog.d("FloatingManager", "getFloatingFrameRemind2; get remind2 info, needRemind is " + z);
        // When needRemind is false, nothing is requested and the cached response is kept for a
        // later call.
        if (!z) {
            QGLog.d("FloatingManager", "getFloatingFrameRemind2; not need remind");
        } else if (list != null && list.size() > 0) {
            BuoyVoucherDisplayRsp buoyVoucherDisplayRsp = this.mCachedDisplayRsp;
            if (buoyVoucherDisplayRsp != null) {
                handleStatusData(activity, gameInfo, buoyVoucherDisplayRsp, list);
                // A cached response is used once and then dropped, so the next call goes to the
                // network.
                this.mCachedDisplayRsp = null;
                return;
            }
            final String pkgName = gameInfo.getPkgName();
            gameInfo.getAppId();
            final String platToken = QuickLoginManager.getInstance().getPlatToken();
            new FloatingFrameDataUpdateRequest(pkgName, platToken).request(new TransactionEndListener<Response<BuoyVoucherDisplayRsp>>() {
                @Override
                public void onTransactionSuccess(int i, int i2, int i3, Response<BuoyVoucherDisplayRsp> response) {
                    QGLog.d("FloatingManager", "Resp onTransactionSuccess code =  " + i3);
                    // Each failure path goes through onTransactionFailed, so every rejected
                    // response is logged the same way.
                    if (i3 != 200) {
                        onTransactionFailed(i, i2, i3, "request code is not 200");
                        return;
                    }
                    if (response == null) {
                        onTransactionFailed(i, i2, i3, "response is null");
                        return;
                    }
                    if (!ResponseCode.SUCCESS.getCode().equals(response.getCode())) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("response code is not success, current is ");
                        sb.append(response.getCode());
                        sb.append(" , msg is ");
                        sb.append(response.getMsg());
                        onTransactionFailed(i, i2, i3, sb.toString());
                        return;
                    }
                    BuoyVoucherDisplayRsp data = response.getData();
                    if (data == null) {
                        onTransactionFailed(i, i2, i3, "response data is null");
                    } else {
                        FloatingManager.this.handleStatusData(activity, gameInfo, data, list);
                    }
                }

                @Override
                public void onTransactionFailed(int i, int i2, int i3, Object obj) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Resp getFloatingFrameRemind2; onTransactionFailed; ");
                    sb.append(obj == null ? "" : obj.toString());
                    QGLog.e("FloatingManager", sb.toString());
                    // the token itself is not written to the log
                    QGLog.e("FloatingManager", "Resp getFloatingFrameRemind2; pkg is " + pkgName + " , ptk is " + (TextUtils.isEmpty(platToken) ? "empty" : "***"));
                }
            });
        } else {
            QGLog.d("FloatingManager", "getFloatingFrameRemind2; no tabs");
        }
    }

    public boolean getFloatingFrameRemind3(Activity activity, IGameEngineHelper.GameInfo gameInfo, @Nullable List<FloatingFrameTab> list, boolean z) {
        QGLog.d("FloatingManager", "getFloatingFrameRemind3; get remind3 info, needRemind is " + z);
        FloatingFrameTabAdFree floatingFrameTabAdFree = null;
        this.mPlatformTicketRemindText = null;
        // Tickets left are read once here. The delayed task reads them again, because the value
        // may change during the wait.
        boolean z3 = getPlatformTicketUsingLeft() > 0;
        if (list != null && list.size() > 0) {
            for (FloatingFrameTab next : list) {
                // If several tabs have type 3, the loop keeps the last one.
                if (3 == next.getType()) {
                    floatingFrameTabAdFree = (FloatingFrameTabAdFree) next;
                }
            }
            if (floatingFrameTabAdFree == null) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind3; has not ad free tab before");
                return false;
            }
            // When the user still has platform tickets left, the condition is true and the method
            // returns. Otherwise it returns only while getPlatformAdFreeTotalTime() is above zero.
            // So the reminder goes ahead only with no tickets left and no ad-free time remaining.
            if (!z3 ? floatingFrameTabAdFree.getPlatformAdFreeTotalTime() > 0 : z3) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind3; ad free working1");
                return false;
            }
            if (!floatingFrameTabAdFree.getPlatformAdHasNotUse()) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind3; ad free all using after");
                return false;
            }
            // The reminder text is set before the needRemind check. Even when no reminder is
            // scheduled, the text reflects that unused ad-free time is available.
            this.mPlatformTicketRemindText = activity.getResources().getString(R.string.eg_sdk_text_pt_ad_free_remind);
            if (!z) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind3; not need remind");
                return false;
            }
            int floatingRemindToUseWDelay = EngineConfigManager.getInstance().getFloatingRemindToUseWDelay();
            if (floatingRemindToUseWDelay < 0) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind3; not use this func");
                return false;
            }
            // A negative config turns the feature off. A value from 0 to 30000 ms is replaced by
            // the resource default, and only values above 30000 are used as given.
            if (floatingRemindToUseWDelay <= 30000) {
                floatingRemindToUseWDelay = activity.getResources().getInteger(R.integer.eg_sdk_floating_pt_to_use_wait);
                QGLog.d("FloatingManager", "getFloatingFrameRemind3; use default " + floatingRemindToUseWDelay + " ms");
            } else {
                QGLog.d("FloatingManager", "getFloatingFrameRemind3; get config " + floatingRemindToUseWDelay + " ms");
            }
            final Handler subHandler = HandlerUtil.getInstance().getSubHandler();
            // Any pending ticket reminder is cancelled before a new one is built, so at most one
            // is queued through mTicketToUseMessage.
            cancelTicketToUseMessage();
            final int i = floatingRemindToUseWDelay;
            final FloatingFrameTabAdFree floatingFrameTabAdFree2 = floatingFrameTabAdFree;
            this.mTicketToUseMessage = Message.obtain(subHandler, new Runnable() {
                @Override
                public void run() {
                    // The text is cleared first. If any later check returns early, no leftover
                    // reminder text from the scheduling step survives.
                    FloatingManager.this.mPlatformTicketRemindText = null;
                    Context appContext = com.nearme.common.util.AppUtil.getAppContext();
                    if (appContext == null) {
                        return;
                    }
                    // This reads the current mBarRemindDataRecord when the message runs, not the
                    // list passed in when it was scheduled. A null record cancels the reminder.
                    List<FloatingFrameTab> list2 = FloatingManager.this.mBarRemindDataRecord;
                    if (list2 == null) {
                        return;
                    }
                    boolean z4 = FloatingManager.this.getPlatformTicketUsingLeft() > 0;
                    FloatingFrameTabAdFree floatingFrameTabAdFree3 = null;
                    for (FloatingFrameTab floatingFrameTab : list2) {
                        if (3 == floatingFrameTab.getType()) {
                            floatingFrameTabAdFree3 = (FloatingFrameTabAdFree) floatingFrameTab;
                        }
                    }
                    if (floatingFrameTabAdFree3 == null) {
                        QGLog.d("FloatingManager", "getFloatingFrameRemind3; has not ad free tab after");
                        return;
                    }
                    // This repeats the earlier check at run time. The ad-free time is now compared
                    // with the wait i rather than with 0, so a remaining time of i ms or less
                    // still lets the reminder through.
                    if (!z4 ? floatingFrameTabAdFree3.getPlatformAdFreeTotalTime() > i : z4) {
                        QGLog.d("FloatingManager", "getFloatingFrameRemind3; ad free working2");
                        return;
                    }
                    if (!floatingFrameTabAdFree3.getPlatformAdHasNotUse()) {
                        QGLog.d("FloatingManager", "getFloatingFrameRemind3; ad free all using after");
                        return;
                    }
                    FloatingManager.this.mPlatformTicketRemindText = appContext.getResources().getString(R.string.eg_sdk_text_pt_ad_free_remind);
                    DateAndCountRecord dateAndCountRecord = new DateAndCountRecord();
                    String string = SPUtil.getString(appContext, "gsp_fv_cg", "fv_k_pt_ad_free_use_his", "");
                    // With no stored record, the reminder goes ahead at once with an empty
                    // DateAndCountRecord.
                    if (TextUtils.isEmpty(string)) {
                        QGLog.d("FloatingManager", "getFloatingFrameRemind3; no record");
                        FloatingManager.this.shouldShowBarRemindToUse(FloatingManager.this.mActivity, null, floatingFrameTabAdFree2, "fv_k_pt_ad_free_use_his", dateAndCountRecord);
                        return;
                    }
                    // A stored record that cannot be parsed blocks the reminder instead of
                    // resetting it.
                    if (!dateAndCountRecord.parseJsonString(string)) {
                        QGLog.w("FloatingManager", "getFloatingFrameRemind3; parse error");
                        return;
                    }
                    long integer = appContext.getResources().getInteger(R.integer.eg_sdk_floating_pt_to_use_interval);
                    long tmp = dateAndCountRecord.getTmp();
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - tmp >= integer) {
                        // The reminder shows once the interval has passed and either the day has
                        // changed or fewer than 3 reminders were counted. For example, with the
                        // 3rd reminder at 09:00 and the 4th check at 15:00 on the same day, it is
                        // skipped. At 00:10 the next day it shows again.
                        if (!TimeUtil.getFormatTimeYYYYMMDD(new Date(currentTimeMillis)).equals(TimeUtil.getFormatTimeYYYYMMDD(new Date(tmp))) || dateAndCountRecord.getCount() < 3) {
                            QGLog.d("FloatingManager", "getFloatingFrameRemind3; remind normal by " + dateAndCountRecord.getCount());
                            FloatingManager.this.shouldShowBarRemindToUse(FloatingManager.this.mActivity, null, floatingFrameTabAdFree2, "fv_k_pt_ad_free_use_his", dateAndCountRecord);
                            return;
                        }
                        QGLog.w("FloatingManager", "getFloatingFrameRemind3; count large 3");
                        return;
                    }
                    QGLog.w("FloatingManager", "getFloatingFrameRemind3; not over 2h");
                }
            });
            // The what code is set so that each kind of reminder can be told apart on the shared
            // sub handler.
            this.mTicketToUseMessage.what = 1100;
            subHandler.sendMessageDelayed(this.mTicketToUseMessage, floatingRemindToUseWDelay);
            QGLog.d("FloatingManager", "getFloatingFrameRemind3; waiting " + TimeUtil.getLeftTime(floatingRemindToUseWDelay) + " to remind ");
            return true;
        }
        QGLog.d("FloatingManager", "getFloatingFrameRemind3; tab is null or empty");
        return false;
    }

    public boolean getFloatingFrameRemind4(Activity activity, IGameEngineHelper.GameInfo gameInfo, @Nullable List<FloatingFrameTab> list, boolean z) {
        QGLog.d("FloatingManager", "getFloatingFrameRemind4; get remind4 info, needRemind is " + z);
        // This depends only on mTaskItemList, not on the list argument. An empty task list never
        // schedules a reminder.
        if (this.mTaskItemList != null && this.mTaskItemList.size() > 0) {
            if (!z) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind4; not need remind");
                return false;
            }
            Handler subHandler = HandlerUtil.getInstance().getSubHandler();
            // Any pending task reminder is cancelled first, so rescheduling restarts the fixed
            // 40000 ms wait.
            cancelTaskToUseMessage();
            this.mTaskToUseMessage = Message.obtain(subHandler, () -> FloatingManager.this._lambda$getFloatingFrameRemind4$1());
            this.mTaskToUseMessage.what = 1300;
            subHandler.sendMessageDelayed(this.mTaskToUseMessage, 40000L);
            QGLog.d("FloatingManager", "getFloatingFrameRemind4; waiting " + TimeUtil.getLeftTime(40000L) + " to remind ");
            return true;
        }
        QGLog.d("FloatingManager", "getFloatingFrameRemind4; task is null or empty");
        return false;
    }

    public boolean getFloatingFrameRemind5(Activity activity, IGameEngineHelper.GameInfo gameInfo, @Nullable List<FloatingFrameTab> list, boolean z) {
        QGLog.d("FloatingManager", "getFloatingFrameRemind5; get remind5 info, needRemind is " + z);
        if (list != null && list.size() > 0) {
            // A launch from the hall skips the mini reminder before needRemind or the tabs are
            // checked.
            if (LaunchUtil.isLaunchFromHall(InstantGameSDK.getGameEngineHelper())) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind5; from hall so return");
                return false;
            }
            if (!z) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind5; not need remind");
                return false;
            }
            FloatingFrameTabMini floatingFrameTabMini = null;
            for (FloatingFrameTab next : list) {
                // If several tabs have type 4, the last one is used.
                if (4 == next.getType()) {
                    floatingFrameTabMini = (FloatingFrameTabMini) next;
                }
            }
            if (floatingFrameTabMini == null) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind5; has not mini tab before");
                return false;
            }
            List typeData = floatingFrameTabMini.getTypeData();
            // A mini tab with no type data is not reminded.
            if (typeData != null && typeData.size() > 0) {
                int floatingRemindMiniDelay = EngineConfigManager.getInstance().getFloatingRemindMiniDelay();
                if (floatingRemindMiniDelay < 0) {
                    QGLog.d("FloatingManager", "getFloatingFrameRemind5; not use this func");
                    return false;
                }
                // The mini reminder follows the same rule with a threshold of 50000 ms. Negative
                // means off, up to 50000 falls back to the resource default, and larger values are
                // used.
                if (floatingRemindMiniDelay <= 50000) {
                    floatingRemindMiniDelay = activity.getResources().getInteger(R.integer.eg_sdk_floating_mini_remind_wait);
                    QGLog.d("FloatingManager", "getFloatingFrameRemind5; use default " + floatingRemindMiniDelay + " ms");
                } else {
                    QGLog.d("FloatingManager", "getFloatingFrameRemind5; get config " + floatingRemindMiniDelay + " ms");
                }
                final Handler subHandler = HandlerUtil.getInstance().getSubHandler();
                // Any pending mini reminder is cancelled before a new one is built, so only one is
                // queued through mMiniToUseMessage.
                cancelMiniToUseMessage();
                final FloatingFrameTabMini selectTab = floatingFrameTabMini;
                this.mMiniToUseMessage = Message.obtain(subHandler, new Runnable() {
                    @Override
                    public void run() {
                        Context appContext = com.nearme.common.util.AppUtil.getAppContext();
                        if (appContext == null) {
                            return;
                        }
                        DateAndCountRecord dateAndCountRecord = new DateAndCountRecord();
                        String string = SPUtil.getString(appContext, "gsp_fv_cg", "fv_k_mini_rem_his", "");
                        if (TextUtils.isEmpty(string)) {
                            QGLog.d("FloatingManager", "getFloatingFrameRemind5; no record");
                            FloatingManager.this.shouldShowMiniHallRemind(FloatingManager.this.mActivity, null, selectTab, "fv_k_mini_rem_his", dateAndCountRecord);
                            return;
                        }
                        // An unreadable stored record suppresses the mini reminder.
                        if (!dateAndCountRecord.parseJsonString(string)) {
                            QGLog.w("FloatingManager", "getFloatingFrameRemind5; parse error");
                            return;
                        }
                        long integer = appContext.getResources().getInteger(R.integer.eg_sdk_floating_mini_remind_interval);
                        long tmp = dateAndCountRecord.getTmp();
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - tmp >= integer) {
                            // The same rule as the ad-free reminder applies: the interval must
                            // have passed, and then either a new day or a count below 3.
                            if (!TimeUtil.getFormatTimeYYYYMMDD(new Date(currentTimeMillis)).equals(TimeUtil.getFormatTimeYYYYMMDD(new Date(tmp))) || dateAndCountRecord.getCount() < 3) {
                                QGLog.d("FloatingManager", "getFloatingFrameRemind5; remind normal by " + dateAndCountRecord.getCount());
                                FloatingManager.this.shouldShowMiniHallRemind(FloatingManager.this.mActivity, null, selectTab, "fv_k_mini_rem_his", dateAndCountRecord);
                                return;
                            }
                            QGLog.w("FloatingManager", "getFloatingFrameRemind5; count large 3");
                            return;
                        }
                        QGLog.w("FloatingManager", "getFloatingFrameRemind5; not over 2h");
                    }
                });
                this.mMiniToUseMessage.what = 1200;
                subHandler.sendMessageDelayed(this.mMiniToUseMessage, floatingRemindMiniDelay);
                QGLog.d("FloatingManager", "getFloatingFrameRemind5; waiting " + TimeUtil.getLeftTime(floatingRemindMiniDelay) + " to remind ");
                return true;
            }
            QGLog.d("FloatingManager", "getFloatingFrameRemind5; has no mini url");
            return false;
        }
        QGLog.d("FloatingManager", "getFloatingFrameRemind5; tab is null or empty");
        return false;
    }

    public boolean getFloatingFrameRemind6(Activity activity, IGameEngineHelper.GameInfo gameInfo, @Nullable List<FloatingFrameTab> list, boolean z) {
        QGLog.d("FloatingManager", "getFloatingFrameRemind6; get remind6 info, needRemind is " + z);
        if (list != null && list.size() > 0) {
            FloatingFrameTabGift floatingFrameTabGift = null;
            for (FloatingFrameTab next : list) {
                // If several tabs have type 7, the last one is used.
                if (7 == next.getType()) {
                    floatingFrameTabGift = (FloatingFrameTabGift) next;
                }
            }
            // A missing gift tab and a count below 1 are treated alike: no reminder.
            if (floatingFrameTabGift == null || floatingFrameTabGift.getUnclaimedGiftNum() < 1) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind6 no unclaimed gift");
                return false;
            }
            Context appContext = com.nearme.common.util.AppUtil.getAppContext();
            DateAndCountRecord dateAndCountRecord = new DateAndCountRecord();
            // This reads and passes the same "fv_k_mini_rem_his" key as the mini reminder. The
            // gift reminder and the mini reminder therefore share one date-and-count record.
            String string = SPUtil.getString(appContext, "gsp_fv_cg", "fv_k_mini_rem_his", "");
            if (TextUtils.isEmpty(string)) {
                dispatchFloatingRemind(activity, gameInfo, 14, floatingFrameTabGift.getUnclaimedGiftNum(), "fv_k_mini_rem_his", dateAndCountRecord, null);
            } else {
                // An unreadable stored record makes the method return false and suppresses the
                // gift reminder.
                if (!dateAndCountRecord.parseJsonString(string)) {
                    QGLog.w("FloatingManager", "getFloatingFrameRemind6; parse error");
                    return false;
                }
                long dayStartMillis = TimeUtil.getDayStartMillis(dateAndCountRecord.getTmp());
                // Both times are cut to the start of their day. The gift reminder fires only on a
                // calendar day later than the recorded one, whatever the hour.
                if (TimeUtil.getDayStartMillis(System.currentTimeMillis()) > dayStartMillis) {
                    dispatchFloatingRemind(activity, gameInfo, 14, floatingFrameTabGift.getUnclaimedGiftNum(), "fv_k_mini_rem_his", dateAndCountRecord, null);
                } else {
                    QGLog.w("FloatingManager", "getFloatingFrameRemind6; no more than one day, don't remind");
                }
            }
            // This returns true even when the same-day check suppressed the reminder. False means
            // only no tab, no unclaimed gift, or an unreadable record.
            return true;
        }
        QGLog.d("FloatingManager", "getFloatingFrameRemind6; tab is null or empty");
        return false;
    }

    public boolean getFloatingFrameRemindTaskGetReward(Activity activity, IGameEngineHelper.GameInfo gameInfo, final long j, int i, final String str) {
        QGLog.d("FloatingManager", "getFloatingFrameRemindTaskGetReward;");
        final Handler subHandler = HandlerUtil.getInstance().getSubHandler();
        // Pending messages with what 1301 are removed, so only the most recent reward reminder
        // runs. They are found by what, not by a stored field.
        if (subHandler.hasMessages(1301)) {
            subHandler.removeMessages(1301);
        }
        Message message = Message.obtain(subHandler, new Runnable() {
            @Override
            public void run() {
                Context appContext = com.nearme.common.util.AppUtil.getAppContext();
                if (appContext == null) {
                    return;
                }
                // The history key is suffixed with str, so each value of str keeps its own
                // date-and-count record.
                String str2 = "fv_k_task_rem_reward" + str;
                DateAndCountRecord dateAndCountRecord = new DateAndCountRecord();
                String string = SPUtil.getString(appContext, "gsp_fv_cg", str2, "");
                if (TextUtils.isEmpty(string)) {
                    QGLog.d("FloatingManager", "getFloatingFrameRemindTaskGetReward; no record");
                    FloatingManager.this.shouldShowTaskRemindReward(FloatingManager.this.mActivity, null, str2, dateAndCountRecord, j);
                    return;
                }
                // An unreadable stored record suppresses the reward reminder.
                if (!dateAndCountRecord.parseJsonString(string)) {
                    QGLog.w("FloatingManager", "getFloatingFrameRemindTaskGetReward; parse error");
                    return;
                }
                long tmp = dateAndCountRecord.getTmp();
                long currentTimeMillis = System.currentTimeMillis();
                // The reward reminder is limited to once per calendar day per key. A record from
                // an earlier day, or a count of 0, lets it show again.
                if (TimeUtil.getFormatTimeYYYYMMDD(new Date(currentTimeMillis)).equals(TimeUtil.getFormatTimeYYYYMMDD(new Date(tmp))) && dateAndCountRecord.getCount() >= 1) {
                    QGLog.w("FloatingManager", "getFloatingFrameRemindTaskGetReward; count large 1");
                    return;
                }
                QGLog.d("FloatingManager", "getFloatingFrameRemindTaskGetReward; remind normal by " + dateAndCountRecord.getCount());
                FloatingManager.this.shouldShowTaskRemindReward(FloatingManager.this.mActivity, null, str2, dateAndCountRecord, j);
            }
        });
        message.what = 1301;
        // A zero delay still posts to the sub handler. The check and the reminder run later on
        // that handler's thread, not inside this call.
        subHandler.sendMessageDelayed(message, 0L);
        QGLog.d("FloatingManager", "getFloatingFrameRemindTaskGetReward; waiting " + TimeUtil.getLeftTime(0L) + " to remind ");
        return true;
    }
}
