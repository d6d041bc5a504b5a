package com.nearme.play.sdk.task.floating;

import app.core.FloatingRemindTaskRunnable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heytap.game.instant.platform.proto.activity.sign.IeActivitySignDto;
import com.heytap.instant.game.web.proto.card.BaseBuoyTabDto;
import com.heytap.instant.game.web.proto.card.BaseCardDto;
import com.heytap.instant.game.web.proto.card.BuoyActivityTabDto;
import com.heytap.instant.game.web.proto.card.BuoyAdvertisingVoucherTabDto;
import com.heytap.instant.game.web.proto.card.BuoyGameInformationTabDto;
import com.heytap.instant.game.web.proto.card.BuoyGiftTabDto;
import com.heytap.instant.game.web.proto.card.BuoyInfoRsp;
import com.heytap.instant.game.web.proto.card.BuoyMyGamesTabDto;
import com.heytap.instant.game.web.proto.card.BuoyTabCardDto;
import com.heytap.instant.game.web.proto.card.BuoyVoucherTabDto;
import com.heytap.instant.game.web.proto.card.PageDto;
import com.heytap.instant.game.web.proto.card.WelfareTaskCardDto;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.heytap.instant.game.web.proto.userTask.TaskRewardDto;
import com.heytap.instant.game.web.proto.userTask.UserTaskDto;
import com.heytap.instant.game.web.proto.userTask.taskcard.TaskItemDTO;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.hallguide.HallGuideInstallManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameAdFree;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameAdFreePlatform;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameBanner;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTab;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabActivity;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabAdFree;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabCoupon;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabGift;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabMini;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabNews;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTaskItem;
import com.nearme.play.sdk.task.floating.bean.FloatingRefreshInfo;
import com.nearme.play.sdk.task.floating.request.FloatingTaskRewardRequest;
import com.nearme.play.sdk.utils.AppUtil;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.play.sdk.utils.RemapCardHelper;
import com.nearme.play.sdk.utils.toast.ToastUtil;
import com.nearme.transaction.TransactionEndListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 * 说明：获取悬浮窗内容数据入口
 * 1.刷新方式 getFloatingFrameRefreshData
 * 3.任务提醒
 *  a.有进度任务的完成提醒 getFloatingFrameRemindTaskTimeProgress
 *  b.完成任务领取通知提醒 getFloatingFrameRemindTaskGetReward
 */
public class FloatingManager {


    public static FloatingManager mManager;
    private IGameEngineHelper.GameInfo mGameInfo;
    private Activity mActivity;
    private boolean mIsGettingReword;
    private List<FloatingFrameTaskItem> mTaskItemList;

    public static FloatingManager getInstance() {
        // This lazy singleton has no lock, so calls from more than one thread could create more
        // than one instance.
        if (mManager == null) {
            mManager = new FloatingManager();
        }
        return mManager;
    }




    /**
     * 解析优惠数据
     */
    private List<FloatingFrameTab> getFrameTabsData(Activity activity, @NonNull BuoyTabCardDto data, int cardPosition) {
        List<FloatingFrameTab> tabList = null;
        // tabs data
        List<BaseBuoyTabDto> tabDtos = data.getBuoyTabDtos();
        if (tabDtos != null) {
            int size = tabDtos.size();
            tabList = new ArrayList<FloatingFrameTab>();
            for (int i = 0; i < size; i++) {
                BaseBuoyTabDto dto = tabDtos.get(i);
                FloatingFrameTab frameTab = null;
                // The tab type number and the DTO subclass must agree. A mismatched pair falls
                // through every branch and is dropped.
                if (dto.getTabType() == 1 && dto instanceof BuoyVoucherTabDto) {
                    BuoyVoucherTabDto tabDto = (BuoyVoucherTabDto) dto;
                    FloatingFrameTabCoupon tab = new FloatingFrameTabCoupon();
                    boolean canConver = tab.transformDto2Bean(tabDto);
                    if (canConver) {
                        tabList.add(tab);
                        frameTab = tab;
                    }
                } else if (dto.getTabType() == 2 && dto instanceof BuoyGameInformationTabDto) {
                    BuoyGameInformationTabDto tabDto = (BuoyGameInformationTabDto) dto;
                    FloatingFrameTabNews tab = new FloatingFrameTabNews();
                    boolean canConver = tab.transformDto2Bean(tabDto);
                    if (canConver) {
                        tabList.add(tab);
                        frameTab = tab;
                    }
                } else if (dto.getTabType() == 3 && dto instanceof BuoyAdvertisingVoucherTabDto) {
                    BuoyAdvertisingVoucherTabDto tabDto = (BuoyAdvertisingVoucherTabDto) dto;
                    FloatingFrameTabAdFree tab = new FloatingFrameTabAdFree();
                    boolean canConver = tab.transformDto2Bean(tabDto);
                    if (canConver) {
                        tabList.add(tab);
                        frameTab = tab;
                    }
                    // This runs even when the conversion fails. A zero or negative total ad-free
                    // time turns off an ad-voucher state that was already set.
                    if (tab.getPlatformAdFreeTotalTime() <= 0 && StatMgr.getInstance().getAdVouState() != null) {
                        StatMgr.getInstance().setAdVouState(false);
                    }
                } else if (dto.getTabType() == 4 && dto instanceof BuoyMyGamesTabDto) {
                    // The mini-game tab is skipped when launched from the hall or shown on the
                    // remapped second display. It never gets tracking fields.
                    if (LaunchUtil.isLaunchFromHall(InstantGameSDK.getGameEngineHelper())) {
                        QGLog.d("FloatingManager", "getFrameTabsData; from hall hide mini");
                        continue;
                    }
                    if (RemapCardHelper.getInstance().isOnRemapSecondDisplay()) {
                        QGLog.d("FloatingManager", "getFrameTabsData; from fold hide mini");
                        continue;
                    }
                    BuoyMyGamesTabDto tabDto = (BuoyMyGamesTabDto) dto;
                    FloatingFrameTabMini tab = new FloatingFrameTabMini();
                    boolean canConver = tab.transformDto2Bean(tabDto);
                    // Only coupon, news and ad-free tabs set frameTab, so only they get the page,
                    // card and resource tracking fields below.
                    if (canConver) {
                        tabList.add(tab);
                    }

                } else if (dto.getTabType() == 5 && dto instanceof BuoyActivityTabDto) {
                    BuoyActivityTabDto tabDto = (BuoyActivityTabDto) dto;
                    FloatingFrameTabActivity tab = new FloatingFrameTabActivity();
                    boolean canConver = tab.transformDto2Bean(tabDto);
                    if (canConver) {
                        tabList.add(tab);
                    }

                } else if (dto.getTabType() == 6 && dto instanceof BuoyGiftTabDto) {
                    BuoyGiftTabDto tabDto = (BuoyGiftTabDto) dto;
                    FloatingFrameTabGift tab = new FloatingFrameTabGift();
                    boolean canConver = tab.transformDto2Bean(tabDto);
                    if (canConver) {
                        tabList.add(tab);
                    }
                }

                if (frameTab != null) {  //页面埋点相关
                    // Null ids become empty strings so the tracking fields are never null.
                    frameTab.setPageId(data.getPageId() == null ? "" : "" + data.getPageId());
                    frameTab.setCardId(data.getCardId() == null ? "" : "" + data.getCardId());
                    frameTab.setCardPosition(cardPosition + "");
                    frameTab.setCardCode(data.getCode() == null ? "" : data.getCode() + "");

                    frameTab.setResourceId(data.getOdsId() == null ? "" : data.getOdsId());
                    // The resource position is the index in the DTO list, not in tabList. Skipped
                    // or failed tabs leave gaps.
                    frameTab.setResourcePosition(i + "");
                    frameTab.setSrcKey(data.getExpItemId());
                }
            }

        }
        return tabList;
    }

    /**
     * 解析任务数据
     */
    private List<FloatingFrameTaskItem> getFrameTasksData(Activity activity, @NonNull WelfareTaskCardDto data, int cardPosition) {
        List<FloatingFrameTaskItem> taskItemList = null;
        // tasks data
        List<TaskItemDTO> taskItemDtos = data.getTaskItemDtos();
        // A null DTO list returns null, and an empty one returns an empty list.
        if (taskItemDtos != null) {
            taskItemList = new ArrayList<>();
            int size = taskItemDtos.size();
            for (int i = 0; i < size; i++) {
                TaskItemDTO itemDto = taskItemDtos.get(i);
                UserTaskDto userTaskDto = itemDto.getUserTaskDto();
                // A null UserTaskDto throws here. A null taskId is passed on unchanged.
                Long taskId = userTaskDto.getTaskId();

                FloatingFrameTaskItem taskItem = new FloatingFrameTaskItem(taskId);
                taskItem.setTitle(userTaskDto.getTitle());
                taskItem.setDesc(userTaskDto.getDesc());
                taskItem.setIcon(userTaskDto.getIcon());
                taskItem.setJump(userTaskDto.getJump());
                taskItem.setStatus(userTaskDto.getStatus());
                taskItem.setAmount(userTaskDto.getAmount());
                taskItem.setType(userTaskDto.getType());
                taskItem.setAwardAmount(itemDto.getAwardAmount());
                taskItem.setTotalProgress(itemDto.getTotalProgress());
                taskItem.setCurrentProgress(itemDto.getCurrentProgress());
                taskItem.setProgress(itemDto.getProgress());
                taskItem.setBizType(userTaskDto.getBizType());
                taskItem.setBindId(userTaskDto.getBindId());
                taskItem.setTaskAssembleText(itemDto.getTaskAssembleText());

                //埋点相关
                taskItem.setPageId(data.getPageId() == null ? "" : "" + data.getPageId());
                taskItem.setCardId(data.getCardId() == null ? "" : "" + data.getCardId());
                taskItem.setCardPosition(cardPosition + "");
                taskItem.setCardCode(data.getCode() == null ? "" : "" + data.getCode());

                taskItem.setResourceId(data.getOdsId() == null ? "" : data.getOdsId());
                // The position is the index in the source list. Every DTO produces an item, so it
                // matches the index in the result.
                taskItem.setResourcePosition(i + "");

                taskItemList.add(taskItem);
            }
        }
        return taskItemList;
    }

    private boolean handleDeviceLogin(Activity activity) {
        boolean deviceLogin = QuickLoginManager.getInstance().getDeviceLogin();
        QGLog.d("FloatingManager", "handleDeviceLogin; " + (deviceLogin ? "hide floating" : "normal show"));
        // A device login hides the floating view. The true return tells the caller to stop.
        if (deviceLogin) {
            FloatingViewManger.getInstance().setFloatingViewVisibility(activity, false);
            return true;
        }
        return false;
    }

    private void handleCouponData(@NonNull BuoyInfoRsp responseData, Activity activity) {
        PageDto<BaseCardDto> pageDto = responseData.getPageDto();
        List<FloatingFrameTab> tabList = null;
        List<BaseCardDto> cardDtos = pageDto != null ? pageDto.getCardDtos() : null;
        if (cardDtos != null) {
            int size = cardDtos.size();
            for (int i = 0; i < size; i++) {
                BaseCardDto cardDto = cardDtos.get(i);
                if (cardDto instanceof BuoyTabCardDto) {
                    // Only the first BuoyTabCardDto is parsed. Its index is passed as the card
                    // position.
                    tabList = getFrameTabsData(activity, (BuoyTabCardDto) cardDto, i);
                    break;
                }
            }
        }
        // A null or empty tab list leaves the current coupon list as it is.
        if (tabList != null && !tabList.isEmpty()) {
            FloatingViewManger.getInstance().refreshCouponList(activity, tabList);
        } else {
            QGLog.i("FloatingManager", "handleCouponData tab empty");
        }
    }

    private void handleSignInData(@NonNull IeActivitySignDto responseData, Activity activity) {
        FloatingViewManger.getInstance().setFrameSignIn(activity, responseData);
    }

    private void handleJump(Activity activity, @NonNull String jumpString) {
        // Hall deeplinks need the game hall app. Without it, the install guide is shown and
        // nothing is launched.
        if (jumpString.startsWith("oaps://qg/") && !AppUtil.isGameHallExist(activity)) {
            HallGuideInstallManager.getInstance().showGuideDialog(activity, null);
            return;
        }

        QGLog.d("FloatingManager", "handleJump; deeplink is " + jumpString);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(Uri.parse(jumpString));
        // The intent is started only if some activity resolves it. Otherwise a no-jump toast is
        // shown.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            Bundle bundle = new Bundle();
            // The windowing-mode extra is passed in the launch options bundle along with the
            // launch source type.
            bundle.putInt("android.activity.windowingMode", 100);
            activity.startActivity(intent, LaunchUtil.addLaunchSourceTypeToBundle(bundle));
        } else {
            ToastUtil.showToast(activity.getString(R.string.eg_sdk_text_no_jump));
        }
    }

    private void getTaskReword(Activity activity, IGameEngineHelper.GameInfo gameInfo, FloatingFrameTaskItem taskItem) {
        // This flag lets only one reward request run at a time. Both transaction callbacks clear
        // it.
        if (mIsGettingReword) {
            return;
        }
        mIsGettingReword = true;
        QGLog.d("FloatingManager", "getTaskReword start");
        String ticket = QuickLoginManager.getInstance().getPlatToken();
        // The token check runs after the flag is set and returns without clearing it. After that,
        // later calls return straight away until the flag is reset somewhere else.
        if (TextUtils.isEmpty(ticket)) {
            QGLog.w("FloatingManager", "getTaskReword; current token is null, may be not login");
            return;
        }
        FloatingTaskRewardRequest transaction = new FloatingTaskRewardRequest(ticket, taskItem.getTaskId(), taskItem.getBizType());
        transaction.request(new TransactionEndListener<Response<TaskRewardDto>>() {
            @Override
            public void onTransactionSuccess(int taskId, int extTask, int code, Response<TaskRewardDto> response) {
                QGLog.d("FloatingManager", "Resp getTaskReword code= " + code);
                mIsGettingReword = false;
                // Every rejection goes through onTransactionFailed, so the flag is cleared and the
                // user sees the failure toast.
                if (code != 200) {
                    this.onTransactionFailed(taskId, extTask, code, "request code is not 200");
                    return;
                }
                if (response == null) {
                    this.onTransactionFailed(taskId, extTask, code, "response is null");
                    return;
                }
                if (!ResponseCode.SUCCESS.getCode().equals(response.getCode())) {
                    this.onTransactionFailed(taskId, extTask, code, "response code is not success, current is " + response.getCode() + " , msg is " + response.getMsg());
                    return;
                }
                if (response.getData() == null) {
                    this.onTransactionFailed(taskId, extTask, code, "response data is null");
                    return;
                }
                QGLog.d("FloatingManager", "Resp getTaskReword : get reward suc");
                // A reward changes welfare state, so a full refresh is queued before the frame
                // data is fetched again.
                FloatingRefreshManager.getInstance().requestRefresh(new FloatingRefreshInfo(FloatingRefreshInfo.REFRESH_TYPE_ALL, "refresh by grant welfare"));
                // This uses the stored mActivity and mGameInfo, not the activity and gameInfo
                // passed to this call.
                getFloatingFrameRefreshData(mActivity, mGameInfo);
                ToastUtil.showToast(activity, "领取成功");
            }

            @Override
            public void onTransactionFailed(int taskId, int extTask, int stateCode, Object errorRet) {
                mIsGettingReword = false;
                QGLog.e("FloatingManager", "Resp getTaskReword; onTransactionFailed; " + (errorRet == null ? "" : errorRet.toString()) + "");
                ToastUtil.showToast(activity, "当前网络异常，领取失败");
            }
        });
    }

    private Long getTicketIdWithType(@NonNull List<Long> ticketIds, int type, @NonNull FloatingFrameTabAdFree adFreeTab) {
        List<FloatingFrameAdFree> typeData = adFreeTab.getTypeData();
        if (typeData == null || typeData.isEmpty()) {
            QGLog.d("FloatingManager", "getTicketIdWithType; ad free tab is empty");
            return null;
        }
        List<FloatingFrameAdFreePlatform> platforms = new ArrayList<>();
        for (FloatingFrameAdFree adFree : typeData) {
            // Only entries with ad-free type 2 are cast to FloatingFrameAdFreePlatform. Any other
            // type is skipped before the cast.
            if (2 != adFree.getAdFreeType()) {
                continue;
            }
            FloatingFrameAdFreePlatform platformData = (FloatingFrameAdFreePlatform) adFree;
            Boolean isUsing = platformData.getPlatformIsUsing();
            // A null using-flag counts as not in use, so those tickets stay candidates.
            if (isUsing != null && isUsing) {
                continue;
            }
            Long id = platformData.getPlatformId();
            if (id == null) {
                continue;
            }
            for (Long item : ticketIds) {
                if (item == null) {
                    continue;
                }
                if (item.equals(id)) {
                    platforms.add(platformData);
                }
            }
        }
        if (platforms.isEmpty()) {
            return null;
        }
        Collections.sort(platforms, new Comparator<FloatingFrameAdFreePlatform>() {
            @Override
            public int compare(FloatingFrameAdFreePlatform o1, FloatingFrameAdFreePlatform o2) {
                // Deadline order: the ticket that expires soonest sorts first. When deadlines tie,
                // the one with less total time wins. The long difference is narrowed to int, so a
                // result only keeps its sign while the gap fits in an int.
                long diff = o1.getDeadTime() - o2.getDeadTime();
                if (diff == 0) {
                    diff = o1.getPlatformTotalTimeLong() - o2.getPlatformTotalTimeLong();
                }
                return (int) diff;
            }
        });
        // Only free platform tickets whose id is also in ticketIds ever reach this list, so the
        // first one is the earliest-expiring match. The type argument is only logged.
        Long ticket = platforms.get(0).getPlatformId();
        platforms.clear();
        QGLog.d("FloatingManager", "getTicketIdWithType; find ticket " + ticket + " for " + type + "(3:new 4:dead)");
        return ticket;
    }

    private Long getTicketIdWithLeftTime(FloatingFrameTabAdFree adFreeTab) {
        List<FloatingFrameAdFree> typeData = adFreeTab.getTypeData();
        if (typeData == null || typeData.isEmpty()) {
            QGLog.d("FloatingManager", "getTicketIdWithTime; ad free tab is empty");
            return null;
        }
        List<FloatingFrameAdFreePlatform> platforms = new ArrayList<>();
        for (FloatingFrameAdFree adFree : typeData) {
            if (2 != adFree.getAdFreeType()) {
                continue;
            }
            FloatingFrameAdFreePlatform platformData = (FloatingFrameAdFreePlatform) adFree;
            Boolean isUsing = platformData.getPlatformIsUsing();
            if (isUsing != null && isUsing) {
                continue;
            }
            Long id = platformData.getPlatformId();
            if (id == null) {
                continue;
            }
            platforms.add(platformData);
        }
        if (platforms.isEmpty()) {
            return null;
        }
        Collections.sort(platforms, new Comparator<FloatingFrameAdFreePlatform>() {
            @Override
            public int compare(FloatingFrameAdFreePlatform o1, FloatingFrameAdFreePlatform o2) {
                // Same ordering as getTicketIdWithType, earliest deadline first and then least
                // total time. This version does not filter against a caller list, so any unused
                // platform ticket with an id can win.
                long diff = o1.getDeadTime() - o2.getDeadTime();
                if (diff == 0) {
                    diff = o1.getPlatformTotalTimeLong() - o2.getPlatformTotalTimeLong();
                }
                return (int) diff;
            }
        });
        Long ticket = platforms.get(0).getPlatformId();
        platforms.clear();
        QGLog.d("FloatingManager", "getTicketIdWithType; find ticket " + ticket + " suggest to use");
        return ticket;
    }

    private Long getTicketIdFromTabs(@NonNull List<Long> ticketIds, int type, @NonNull List<FloatingFrameTab> tabList) {
        // An empty id list returns early, before the tabs are searched.
        if (ticketIds.size() == 0) {
            return null;
        }
        FloatingFrameTabAdFree adFreeTab = null;
        for (FloatingFrameTab tabItem : tabList) {
            // Tab type 3 is the ad-free tab. If there are several, the last one in the list wins.
            if (3 == tabItem.getType()) {
                adFreeTab = (FloatingFrameTabAdFree) tabItem;
            }
        }
        if (adFreeTab == null) {
            QGLog.d("FloatingManager", "getTicketIdFromTabs; has not ad free tab");
            return null;
        }
        return getTicketIdWithType(ticketIds, type, adFreeTab);
    }


    private void handleHasTask(Activity activity, IGameEngineHelper.GameInfo gameInfo, List<FloatingFrameTaskItem> taskItemList, String ticketId, boolean needRemindTask) {
        QGLog.d("FloatingManager", "handleHasTask " + taskItemList);
        // The list is kept on the singleton even when the scan below fails partway.
        mTaskItemList = taskItemList;
        FloatingViewManger.getInstance().setFrameCoinAmount(activity, 0, ticketId);
        // Any exception in the scan is logged and swallowed, so reminders for later items are
        // silently dropped.
        try {
            int finishTaskCount = 0;
            List<String> finishTaskIds = new ArrayList<>();
            for (int i = 0; i < taskItemList.size(); i++) {
                FloatingFrameTaskItem taskItem = taskItemList.get(i);
                // Status 2 is counted as finished and is owed a reward reminder. Status 1 with
                // type "1025" or "10000" is treated as an in-progress timed task.
                if (Integer.valueOf(2).equals(taskItem.getStatus())) {
                    finishTaskCount++;
                    finishTaskIds.add(String.valueOf(taskItem.getTaskId()));
                } else if (Integer.valueOf(1).equals(taskItem.getStatus()) && (TextUtils.equals("1025", taskItem.getType()) || TextUtils.equals("10000", taskItem.getType()))) {  //有进度任务的完成提醒
                    if (taskItem.getTotalProgress() == null || taskItem.getCurrentProgress() == null) {
                        continue;
                    }
                    // This is the remaining progress, total minus current, and the rest of the
                    // block treats it as seconds. For total 1800 and current 1200, 600 remain.
                    int totalProgress = taskItem.getTotalProgress().intValue() - taskItem.getCurrentProgress().intValue();
                    // This is the time until the remind point, 300 units before the end. With 600
                    // remaining, finishSec is 300. If 300 or fewer remain, it is zero or negative.
                    int finishSec = totalProgress - 300;
                    // The progress reminder fires at once only if reminding was asked for, the
                    // remaining time is already within the 300 window, and no earlier item in the
                    // list was finished. Items after a finished one see finishTaskCount above zero
                    // and stay silent.
                    if (needRemindTask && finishTaskCount <= 0 && finishSec <= 0) {
                        // Whole minutes left, rounded down. For example, 250 remaining gives 4.
                        Integer minute = totalProgress / 60;
                        getFloatingFrameRemindTaskTimeProgress(activity, gameInfo, minute);
                    }
                    // re-check the task once the remind point (or the task end) is reached
                    Handler handler = HandlerUtil.getInstance().getSubHandler();
                    // A new runnable is posted for every qualifying item each time this runs.
                    // Nothing here removes the ones posted before.
                    FloatingRemindTaskRunnable runnable = new FloatingRemindTaskRunnable(this, activity, gameInfo, finishSec, taskItem);
                    // If the remind point is still ahead, the runnable is posted after finishSec
                    // seconds (300 gives 300000 ms). If not, it is posted 10 seconds after the
                    // expected finish, so 250 remaining gives 260000 ms.
                    handler.postDelayed(runnable, 1000L * (finishSec > 0 ? finishSec : (totalProgress + 10)));
                }
            }
            if (finishTaskCount > 0) {  //任务完成提醒
                QGLog.d("FloatingManager", "handleHasTask has finish task can get coin amount:" + 0 + "; finishcount: " + finishTaskCount);
                for (int i = 0; i < finishTaskIds.size(); i++) {
                    // One reward reminder per finished task id. Each call gets the full finished
                    // count and a coin amount of 0.
                    getFloatingFrameRemindTaskGetReward(activity, gameInfo, 0, finishTaskCount, finishTaskIds.get(i));
                }
            }
        } catch (Exception e) {
            QGLog.d("FloatingManager", "handleHasTask" + " error: " + e.getMessage());
        }
    }

    /**
     * banner区域跳转
     */
    private void handleBannerActionJump(Activity activity, FloatingFrameBanner banner) {
        Object actionObj = banner.getBannerActionData();
        // Only string action data is treated as a deeplink. Other kinds are ignored.
        if (actionObj instanceof String) {
            handleJump(activity, (String) actionObj);
        }
    }
}
