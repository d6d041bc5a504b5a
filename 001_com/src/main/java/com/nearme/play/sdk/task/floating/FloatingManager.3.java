package com.nearme.play.sdk.task.floating;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import com.heytap.game.instant.platform.proto.response.BuoyVoucherDisplayRsp;
import com.heytap.instant.game.web.proto.card.BaseCardDto;
import com.heytap.instant.game.web.proto.card.BuoyInfoRsp;
import com.heytap.instant.game.web.proto.card.BuoyTabCardDto;
import com.heytap.instant.game.web.proto.card.PageDto;
import com.heytap.instant.game.web.proto.card.PictureCardDto;
import com.heytap.instant.game.web.proto.card.WelfareTaskCardDto;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.model.CouponTicketId;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.task.floating.bean.DateAndCountRecord;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameBanner;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTab;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTaskItem;
import com.nearme.play.sdk.task.floating.bean.FloatingRefreshInfo;
import com.nearme.play.sdk.task.floating.request.FloatingFramePlatformAdFreeConsumeRequest;
import com.nearme.play.sdk.task.floating.util.TimeUtil;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.toast.ToastUtil;
import com.nearme.transaction.TransactionEndListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// Handles floating status, tab and task data, task clicks, ticket consumption and ticket time-left reminders.
public class FloatingManager {
    private boolean mIsGetFrameData = false;
    private boolean mHasGetFrameData = false;
    private boolean mPlatformEffectOnce = false;
    private boolean mPlatformEffectLeft30Min = false;
    private boolean mPlatformEffectLeft5Min = false;

    private void handleStatusData(Activity activity, IGameEngineHelper.GameInfo gameInfo, BuoyVoucherDisplayRsp data, List<FloatingFrameTab> tabs) {
        List<Integer> vouIds = data.getNewVoucherIds();
        List<Integer> vouExpIds = data.getSoonExpireVouIds();
        data.getVip();
        data.getSoonExpireVip();
        List<Long> adSoonFireIds = data.getSoonExpireAdVouIds();
        List<Long> adVouchIds = data.getNewAdVoucherIds();

        Long deadline = data.getLastVoucherExpireTime();

        QGLog.d("FloatingManager", "handleStatusData; pt new is " + ((adVouchIds == null) ? "null" : adVouchIds.size())
                + " ; pt expire is " + ((adSoonFireIds == null) ? "null" : adSoonFireIds.size())
                + " ; dead is " + ((deadline == null) ? "null" : TimeUtil.getFormatTimeYYYYMMDDHHMMSS(new Date(deadline))));
        long curMillis = System.currentTimeMillis();
        String curDate = TimeUtil.getFormatTimeYYYYMMDD(new Date(curMillis));

        // Every reminder needs a positive last expire time. With a null or non-positive deadline,
        // nothing is reminded, even if new or expiring ids exist. The deadline is shared by every
        // ticket built here.
        if (deadline != null && deadline > 0) {
            List<CouponTicketId> ticketIds;
            // expire
            ticketIds = new ArrayList<>();
            if (adSoonFireIds != null && adSoonFireIds.size() > 0) {
                Long id;
                CouponTicketId ticketId;
                for (int i = 0; i < adSoonFireIds.size(); i++) {
                    id = adSoonFireIds.get(i);
                    if (id != null) {
                        ticketId = new CouponTicketId();
                        ticketId.setId(id);
                        ticketId.setDeadTime(deadline);
                        ticketId.setExposureType(4);
                        ticketIds.add(ticketId);
                    }
                }
            }
            if (ticketIds.size() > 0) {
                String noticeType = "fv_k_cie" + "_" + 4;
                String countJson = SPUtil.getString(activity, "gsp_fv_cg", noticeType, "");
                DateAndCountRecord record = new DateAndCountRecord();
                if (!TextUtils.isEmpty(countJson)) {
                    record.parseJsonString(countJson);
                }
                long tmp = record.getTmp();
                String lastDate = TimeUtil.getFormatTimeYYYYMMDD(new Date(tmp));
                // Each reminder kind keeps a per-day counter under "fv_k_cie_<type>" in
                // "gsp_fv_cg". The date of the stored timestamp is compared with today, so the
                // limit resets at local midnight. With no stored record the timestamp is read as
                // is and only matches today if it falls on today's date. The platform soon-expire
                // reminder is capped at one a day.
                if (lastDate.equals(curDate) && record.getCount() >= 1) {
                    QGLog.w("FloatingManager", "handleStatusData; platform has soon fired over time " + record.getCount());
                } else {
                    // A reminder is only shown when one of the soon-expiring ids also appears in
                    // the tabs with exposure type 4. If no id matches, the code falls through to
                    // the next reminder kind instead of returning.
                    Long priTicket = getTicketIdFromTabs(adSoonFireIds, 4, tabs);
                    if (priTicket != null) {
                        // Returning after each dispatch shows at most one reminder per status
                        // response. Priority order is platform soon-expire, platform new, ordinary
                        // soon-expire, ordinary new, so one reminder never hides another.
                        dispatchFloatingRemind(activity, gameInfo, 7, 0, noticeType, record, priTicket);
                        return;
                    } else {
                        QGLog.d("FloatingManager", "handleStatusData; platform has soon fired all exposure");
                    }
                }
            }

            // new
            ticketIds = new ArrayList<>();
            if (adVouchIds != null && adVouchIds.size() > 0) {
                Long id;
                CouponTicketId ticketId;
                for (int i = 0; i < adVouchIds.size(); i++) {
                    id = adVouchIds.get(i);
                    if (id != null) {
                        ticketId = new CouponTicketId();
                        ticketId.setId(id);
                        ticketId.setDeadTime(deadline);
                        ticketId.setExposureType(3);
                        ticketIds.add(ticketId);
                    }
                }
            }
            if (ticketIds.size() > 0) {
                String noticeType = "fv_k_cie" + "_" + 3;
                String countJson = SPUtil.getString(activity, "gsp_fv_cg", noticeType, "");
                DateAndCountRecord record = new DateAndCountRecord();
                if (!TextUtils.isEmpty(countJson)) {
                    record.parseJsonString(countJson);
                }
                long tmp = record.getTmp();
                String lastDate = TimeUtil.getFormatTimeYYYYMMDD(new Date(tmp));
                // Platform new-ticket reminders are capped at three a day, while soon-expire
                // reminders are capped at one.
                if (lastDate.equals(curDate) && record.getCount() >= 3) {
                    QGLog.w("FloatingManager", "handleStatusData; platform has arrived over time " + record.getCount());
                } else {
                    Long priTicket = getTicketIdFromTabs(adVouchIds, 3, tabs);
                    if (priTicket != null) {
                        dispatchFloatingRemind(activity, gameInfo, 5, 0, noticeType, record, priTicket);
                        return;
                    } else {
                        QGLog.d("FloatingManager", "handleStatusData; platform has arrived all exposure");
                    }
                }
            }

            QGLog.d("FloatingManager", "handleStatusData; new is " + ((vouIds == null) ? "null" : vouIds.size())
                    + " ;expire is " + ((vouExpIds == null) ? "null" : vouExpIds.size())
                    + " ;dead is " + TimeUtil.getFormatTimeYYYYMMDDHHMMSS(new Date(deadline)));

            // 同时只提示一个：优先提示将要过期，然后才是刚领取，以免多个提示互相覆盖
            ticketIds = new ArrayList<>();
            if (vouExpIds != null && vouExpIds.size() > 0) {
                Integer id;
                CouponTicketId ticketId;
                for (int i = 0; i < vouExpIds.size(); i++) {
                    id = vouExpIds.get(i);
                    if (id != null) {
                        ticketId = new CouponTicketId();
                        ticketId.setId(id.intValue());
                        ticketId.setDeadTime(deadline);
                        ticketId.setExposureType(7);
                        ticketIds.add(ticketId);
                    }
                }
            }
            // The ticketIds lists only decide whether any non-null id exists. The CouponTicketId
            // objects are not passed on.
            if (ticketIds.size() > 0) {
                String noticeType = "fv_k_cie" + "_" + 7;
                String countJson = SPUtil.getString(activity, "gsp_fv_cg", noticeType, "");
                DateAndCountRecord record = new DateAndCountRecord();
                if (!TextUtils.isEmpty(countJson)) {
                    record.parseJsonString(countJson);
                }
                long tmp = record.getTmp();
                String lastDate = TimeUtil.getFormatTimeYYYYMMDD(new Date(tmp));
                if (lastDate.equals(curDate) && record.getCount() >= 1) {
                    QGLog.d("FloatingManager", "handleStatusData; has soon fired over time " + record.getCount());
                } else {
                    // Ordinary voucher reminders carry no ticket id and are not matched against
                    // the tabs. Any non-null id in the list is enough to dispatch one.
                    dispatchFloatingRemind(activity, gameInfo, 2, 0, noticeType, record);
                    return;
                }
            }

            // new
            ticketIds = new ArrayList<>();
            if (vouIds != null && vouIds.size() > 0) {
                Integer id;
                CouponTicketId ticketId;
                for (int i = 0; i < vouIds.size(); i++) {
                    id = vouIds.get(i);
                    if (id != null) {
                        ticketId = new CouponTicketId();
                        ticketId.setId(id.intValue());
                        ticketId.setDeadTime(deadline);
                        ticketId.setExposureType(6);
                        ticketIds.add(ticketId);
                    }
                }
            }
            if (ticketIds.size() > 0) {
                String noticeType = "fv_k_cie" + "_" + 6;
                String countJson = SPUtil.getString(activity, "gsp_fv_cg", noticeType, "");
                DateAndCountRecord record = new DateAndCountRecord();
                if (!TextUtils.isEmpty(countJson)) {
                    record.parseJsonString(countJson);
                }
                long tmp = record.getTmp();
                String lastDate = TimeUtil.getFormatTimeYYYYMMDD(new Date(tmp));
                if (lastDate.equals(curDate) && record.getCount() >= 3) {
                    QGLog.d("FloatingManager", "handleStatusData; has arrived over time " + record.getCount());
                } else {
                    dispatchFloatingRemind(activity, gameInfo, 1, 0, noticeType, record);
                }
            }

        }

    }

    /**
     * Parses the floating card page into banners, tabs, tab red points and tasks, wires the click
     * listeners, and pushes the data to FloatingViewManger. If several cards of one kind are
     * present, the last one wins. Tasks only come from cards with code 1043 that are also
     * WelfareTaskCardDto.
     */
    private void handleTabData(@NonNull BuoyInfoRsp data, Activity activity,  IGameEngineHelper.GameInfo gameInfo) {
        String appId = gameInfo.getAppId();
        PageDto<BaseCardDto> pageDto = data.getPageDto();
        List<BaseCardDto> baseCardDtos = (pageDto != null) ? pageDto.getCardDtos() : null;

        List<FloatingFrameBanner> banners = null;
        List<FloatingFrameTab> tabs = null;
        List<FloatingFrameTab> tabReds = null;
        List<FloatingFrameTaskItem> tasks = null;
        BaseCardDto baseCardDto;
        String muteTaskUrl = "";
        if (baseCardDtos != null) {
            int size = baseCardDtos.size();
            for (int i = 0; i < size; i++) {
                baseCardDto = baseCardDtos.get(i);
                if (baseCardDto instanceof PictureCardDto) {
                    banners = getFrameBannersData(activity, (PictureCardDto) baseCardDto, i);
                } else if (baseCardDto instanceof BuoyTabCardDto) {
                    BuoyTabCardDto buoyTabCardDto = (BuoyTabCardDto) baseCardDto;
                    tabs = getFrameTabsData(activity, buoyTabCardDto, i);
                    tabReds = getFrameTabRedPoint(activity, buoyTabCardDto, appId);
                } else if (Integer.valueOf(1043).equals(baseCardDto.getCode())) {
                    if (baseCardDto instanceof WelfareTaskCardDto) {
                        WelfareTaskCardDto taskCardDto = (WelfareTaskCardDto) baseCardDto;
                        QGLog.d("FloatingManager", "task dto:" + taskCardDto);
                        muteTaskUrl = taskCardDto.getActionParam();
                        tasks = getFrameTasksData(activity, taskCardDto, i);
                    }
                }
            }
        }

        // A status of 0 means data is present and -1 means the list is null or empty.
        int tabStatus = 0;
        int bannerStatus = 0;
        int taskStatus = 0;

        if (banners == null || banners.size() == 0) {
            bannerStatus = -1;
        }
        if (tabs == null || tabs.size() == 0) {
            tabStatus = -1;
            QGLog.e("FloatingManager", "handleTabData; no tabs");
        }
        if (tasks == null || tasks.isEmpty()) {
            taskStatus = -1;
            QGLog.d("FloatingManager", "handleTaskData; no task");
        }

        QGLog.d("FloatingManager", "handleTabData; has banner " + ((banners == null) ? 0 : banners.size())
                + " , has tab " + ((tabs == null) ? 0 : tabs.size())
                + " , has task" + ((tasks == null) ? 0 : tasks.size()));

        data.getShowOpenVipIcon();

        FloatingViewManger managerInstance = FloatingViewManger.getInstance();
        managerInstance.showFrameLoading(false);
        managerInstance.setOnFrameBannerOnClickListener(new FloatingView.onBannerClickListener() {
            @Override
            public void onBannerClick(View v, FloatingFrameBanner bannerData) {
                if (bannerData == null) {
                    return;
                }
                int bannerAction = bannerData.getBannerAction();
                if (bannerAction == 2) {
                    // 跳转
                    handleBannerActionJump(activity, bannerData);
                }
            }
        });
        managerInstance.setOnFrameTaskOnClickListener(new FloatingView.OnTaskClickListener() {
            @Override
            public void onTaskClick(View v, FloatingFrameTaskItem taskItem) {
                if (taskItem != null) {
                    handleTaskClick(activity, gameInfo, taskItem);
                }
            }

            @Override
            public void onCoinAmountClick(View v, long amount, String demoteActionUrl) {
                if (!TextUtils.isEmpty(demoteActionUrl)) {
                    redirectToGameHall(activity, demoteActionUrl);
                }

            }

        });

        managerInstance.setFrameBanner(activity, banners);
        managerInstance.setFrameTab(activity, tabs);
        managerInstance.setFrameRedPoint(activity, tabReds);
        managerInstance.setFrameTasks(activity, tasks);
        // Task handling runs only when tasks are non-empty. muteTaskUrl stays "" if no task card
        // was found.
        if (taskStatus == 0) {
            String actionParam= muteTaskUrl;
            handleHasTask(activity, gameInfo, tasks, actionParam, false);
        }

        mIsGetFrameData = false;
        // Frame data counts as loaded when any one of tab, banner or task is present. Only then is
        // a reminder check started with the parsed tabs. The loading flag is cleared on both
        // paths.
        if (tabStatus == 0 || bannerStatus == 0 || taskStatus == 0) {
            mHasGetFrameData = true;

            getFloatingFrameRemind(activity, gameInfo, null, tabs);
        } else {
            mHasGetFrameData = false;
        }
    }

    private void handleTaskClick(Activity activity, IGameEngineHelper.GameInfo gameInfo, FloatingFrameTaskItem taskItem) {
        if (taskItem == null) {
            return;
        }
        QGLog.d("FloatingManager", "handleTaskClick start");
        Integer status = taskItem.getStatus();
        QGLog.d("FloatingManager", "handleTaskClick status =" + status);
        // Unboxing a null status in the switch would throw, so null is handled first.
        if (status == null) {
            return;
        }
        switch (status) {
            case 1:
                // 待开启
                String bindId = taskItem.getBindId();
                // A not-started task bound to the current game's package does nothing on click.
                // Otherwise the click opens the task's jump target in the game hall.
                if (TextUtils.equals(gameInfo.getPkgName(), bindId)) {
                    break;
                }
                QGLog.d("FloatingManager", "handleTaskClick to apk home: " + taskItem.getJump());
                redirectToGameHall(activity, taskItem.getJump());
                break;
            case 2:
                getTaskReword(activity, gameInfo, taskItem);
                break;
            // Any status other than 1 or 2 is treated as completed and ignored.
            default:
                QGLog.d("FloatingManager", "handleTaskClick task completed");
                break;
        }
    }


    private void handleTicketConsume(Activity activity, IGameEngineHelper.GameInfo gameInfo, int remindType, long ticketId) {
        QuickLoginManager quickLoginManager = QuickLoginManager.getInstance();
        String platToken = quickLoginManager.getPlatToken();
        FloatingFramePlatformAdFreeConsumeRequest request = new FloatingFramePlatformAdFreeConsumeRequest(ticketId, platToken);
        request.request(new TransactionEndListener<Response<Boolean>>() {
            @Override
            public void onTransactionSuccess(int funId, int requestId, int actCode, Response<Boolean> response) {
                QGLog.d("FloatingManager", "Resp onTransactionSuccess code= " + actCode);
                if (actCode != 200) {
                    onTransactionFailed(funId, requestId, actCode, "request code is not 200");
                    return;
                }
                if (response == null) {
                    onTransactionFailed(funId, requestId, actCode, "response is null");
                    return;
                }
                // Every non-success outcome is routed to onTransactionFailed, so the user always
                // sees the failure toast exactly once.
                if (!ResponseCode.SUCCESS.getCode().equals(response.getCode())) {
                    onTransactionFailed(funId, requestId, actCode, "response code is not success, current is " + response.getCode() + " , msg is " + response.getMsg());
                    return;
                }
                Boolean data = response.getData();
                if (data == null) {
                    onTransactionFailed(funId, requestId, actCode, "response data is null");
                    return;
                }
                if (data) {
                    // A finishing activity skips the toast, the counter write and the refresh. A
                    // null activity still goes through.
                    if (activity != null && activity.isFinishing()) {
                        return;
                    }

                    ToastUtil.showToast(R.string.eg_sdk_text_coupon_pt_use_success);
                    if (5 == remindType) {
                        DateAndCountRecord record = new DateAndCountRecord();
                        long tmp = System.currentTimeMillis();
                        record.setTmp(tmp);
                        // After a successful use from a platform new-ticket reminder (remind type
                        // 5), today's type-3 counter is set straight to its daily cap of 3. This
                        // stops the same reminder from appearing again today. The write is
                        // asynchronous.
                        record.setCount(3);
                        String noticeType = "fv_k_cie" + "_" + 3;
                        SPUtil.putStringAsync(activity, "gsp_fv_cg", noticeType, record.toJsonString());
                    }

                    cancelTicketToUseMessage();
                    FloatingRefreshManager.getInstance().requestRefresh(new FloatingRefreshInfo(FloatingRefreshInfo.REFRESH_TYPE_PART, "use pt " + ticketId));
                    getFloatingFrameRefreshData(activity, gameInfo);
                } else {
                    onTransactionFailed(funId, requestId, actCode, "response data is false");
                }
            }

            @Override
            public void onTransactionFailed(int funId, int requestId, int actCode, Object failedReason) {
                QGLog.e("FloatingManager", "Resp requestPlatformAdFreeTime; onTransactionFailed; " + (failedReason == null ? "" : failedReason.toString()));
                ToastUtil.showToast(R.string.eg_sdk_text_coupon_use_fail);
            }
        });
    }


    /**
     * Clears the three persisted "already reminded" markers and the in-memory flags, so the next
     * ad-free period can remind again. Keys at 0 or below are left untouched. All writes go out
     * together in one asynchronous apply.
     */
    private void handleTicketEffectReset(@NonNull Context context) {
        Context tmp = context.getApplicationContext();
        String ptFreeOnceKey = "fv_k_pt_ad_free_rst_p" + "_" + 5;
        String ptFreeLeft30Key = "fv_k_pt_ad_free_rst_p" + "_" + 30;
        long effectOnce = SPUtil.getLong(tmp, "gsp_fv_cg", "fv_k_pt_ad_free_rst_p", 0L);
        final SharedPreferences.Editor editor = SPUtil.putCustomer(tmp, "gsp_fv_cg");
        if (effectOnce >= 1) {
            editor.putLong("fv_k_pt_ad_free_rst_p", 0L);
        }
        long r1 = SPUtil.getLong(tmp, "gsp_fv_cg", ptFreeOnceKey, 0L);
        if (r1 >= 1) {
            editor.putLong(ptFreeOnceKey, 0L);
        }
        long r2 = SPUtil.getLong(tmp, "gsp_fv_cg", ptFreeLeft30Key, 0L);
        if (r2 >= 1) {
            editor.putLong(ptFreeLeft30Key, 0L);
        }
        editor.apply();

        mPlatformEffectOnce = false;
        mPlatformEffectLeft5Min = false;
        mPlatformEffectLeft30Min = false;

        QGLog.d("FloatingManager", "handleTicketEffectReset; reset record when 0");
    }


    /**
     * The time value is the remaining ad-free time in milliseconds. 1800000 is 30 minutes and
     * 300000 is 5 minutes. At zero or less, the period has ended: a partial refresh is requested
     * and the markers are reset. This runs even when the bar is awake.
     */
    private void handleTicketLeftTime(@NonNull Activity activity, long time) {
        if (time <= 0) {
            FloatingRefreshManager.getInstance().requestRefresh(new FloatingRefreshInfo(FloatingRefreshInfo.REFRESH_TYPE_PART, "time left arrived"));
            handleTicketEffectReset(activity);
            return;
        }
        // Reminders are only shown while the bar is asleep. When awake, the flags stay unset so a
        // later tick can still remind.
        if (!isBarSleep()) {
            return;
        }
        // More than 30 minutes left gives a one-time start reminder. The flag is set before the
        // persisted check, so this process checks it only once, even if the stored marker blocks
        // it.
        if (time > 1800000) {
            if (!mPlatformEffectOnce) {
                mPlatformEffectOnce = true;
                long effectOnce = SPUtil.getLong(activity.getApplicationContext(), "gsp_fv_cg", "fv_k_pt_ad_free_rst_p", 0L);
                if (effectOnce < 1) {
                    String daysStr = TimeUtil.getLeftTime(time);
                    QGLog.d("FloatingManager", "handleTicketLeftTime; remind new start");
                    dispatchFloatingRemind(activity, null, 6, 0, "fv_k_pt_ad_free_rst_p", daysStr);
                    return;
                }
            }
        }

        // At 5 minutes or less, the 30-minute flag is set too. This keeps a late first tick, for
        // example at 4 minutes, from firing both reminders. Only the 5-minute reminder can show.
        if (time <= 300000) {
            if (!mPlatformEffectLeft5Min) {
                mPlatformEffectLeft5Min = true;
                mPlatformEffectLeft30Min = true;
                Context tmp = activity.getApplicationContext();
                String daysStr = TimeUtil.getLeftTime(time);
                String ptFreeOnceKey = "fv_k_pt_ad_free_rst_p" + "_" + 5;
                long has = SPUtil.getLong(tmp, "gsp_fv_cg", ptFreeOnceKey, 0L);
                if (has == 0) {
                    QGLog.d("FloatingManager", "handleTicketLeftTime; remind <=300000");
                    dispatchFloatingRemind(activity, null, 6, 0, ptFreeOnceKey, daysStr);
                    return;
                } else {
                    QGLog.d("FloatingManager", "handleTicketLeftTime; has  remind <=300000");
                }
            }
        }

        // Between 5 and 30 minutes left, the 30-minute reminder is shown at most once per process.
        // It is also suppressed across launches by its stored marker.
        if (time <= 1800000) {
            if (!mPlatformEffectLeft30Min) {
                mPlatformEffectLeft30Min = true;
                Context tmp = activity.getApplicationContext();
                String daysStr = TimeUtil.getLeftTime(time);
                String ptFreeLeft30Key = "fv_k_pt_ad_free_rst_p" + "_" + 30;
                long has = SPUtil.getLong(tmp, "gsp_fv_cg", ptFreeLeft30Key, 0L);
                if (has == 0) {
                    QGLog.d("FloatingManager", "handleTicketLeftTime;  remind <=1800000");
                    dispatchFloatingRemind(activity, null, 6, 0, ptFreeLeft30Key, daysStr);
                    return;
                } else {
                    QGLog.d("FloatingManager", "handleTicketLeftTime; has  remind <=1800000");
                }
            }
        }
    }
}
