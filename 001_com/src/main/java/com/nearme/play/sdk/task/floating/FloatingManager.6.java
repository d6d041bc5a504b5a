package com.nearme.play.sdk.task.floating;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.heytap.game.instant.platform.proto.response.VoucherSummaryRsp;
import com.heytap.instant.game.web.proto.card.BuoyInfoRsp;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.heytap.instant.game.web.proto.sidebar.BaseSidebarRsp;
import com.heytap.instant.game.web.proto.sidebar.SidebarBuoyRsp;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.game.toolbar.GameZoomManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.task.UserTaskManager;
import com.nearme.play.sdk.task.floating.assistant.GameAssistantManager;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTab;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabAdFree;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTaskItem;
import com.nearme.play.sdk.task.floating.bean.FloatingRefreshInfo;
import com.nearme.play.sdk.task.floating.request.FloatingFramePlatformAdFreeTimeRequest;
import com.nearme.play.sdk.task.floating.request.UseAssistantOrFloatingRequest;
import com.nearme.play.sdk.task.floating.util.TimeUtil;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.transaction.TransactionEndListener;
import java.util.List;

public class FloatingManager {

    private boolean mIsAssistantMode;
    private boolean mHasGetFrameData;
    private boolean mIsGetFrameData;
    private boolean mIsGetSelectedIndex;
    private List<Integer> mSelectedTypes;    //缓存的顺序
    private String mCachedUid;

    private BuoyInfoRsp mCachedBuoyInfoRsp;


    private List<FloatingFrameTab> mBarRemindDataRecord;

    private List<FloatingFrameTaskItem> mTaskItemList;

    private boolean mPlatformEffectOnce;
    private boolean mPlatformEffectLeft5Min;
    private boolean mPlatformEffectLeft30Min;
    private boolean mCurrentHasCompleteUpdate;

    public void dispatchFloatingRemind(Activity activity, @Nullable IGameEngineHelper.GameInfo gameInfo,
                                       int remindInfoType, int ticketCount, Object... params) {
        UserTaskManager userTaskManager = UserTaskManager.getInstance();
        FloatingViewManger floatingViewManger = FloatingViewManger.getInstance();
        // Reminders are dropped, not queued, while the coupon dialog is pending or the game is
        // zoomed, so one suppressed here is not shown later by this call.
        if (!userTaskManager.WillShowCouponDialog() && !GameZoomManager.Companion.getInstance().isZoomMode()) {
            QGLog.d("FloatingManager", "dispatchFloatingRemind; remind type " + remindInfoType + ", coupon dialog current not show");
            floatingViewManger.remindFloatingView(activity, remindInfoType, ticketCount, params);
        } else {
            QGLog.d("FloatingManager", "dispatchFloatingRemind; coupon dialog will show");
        }
    }

    public void empty() {
        FloatingViewManger.getInstance().emptyFloatingView();
    }

    /**
     * Loads sidebar data once per session. needFrameLoading forces a fresh request and bypasses
     * both the "already loaded" and "in flight" guards.
     */
    public void getFloatingFrameDataV2(final Activity activity, final IGameEngineHelper.GameInfo gameInfo, final boolean needFrameLoading) {
        if (mHasGetFrameData && !needFrameLoading) {
            QGLog.d("FloatingManager", "getFloatingFrameDataV2; has get data , will not repeat");
            return;
        }
        if (mIsGetFrameData && !needFrameLoading) {
            QGLog.w("FloatingManager", "getFloatingFrameDataV2; is getting data , will not repeat");
            return;
        }
        // Clearing the force-update flag before the request means a later refresh uses the normal
        // path unless something sets it again.
        mIsGetFrameData = true;
        setForceUpdateFrameData(false);

        FloatingViewManger.getInstance().showFrameLoading(false);

        final String gamePkgName = gameInfo.getAppId();
        final String appId = gameInfo.getPkgName();
        final String token = QuickLoginManager.getInstance().getPlatToken();
        if (TextUtils.isEmpty(token)) {
            QGLog.w("FloatingManager", "getFloatingFrameDataV2; current token is null, may be not login");
            return;
        }

        // The in-flight flag clears itself after 1000 ms whatever the request outcome, so unforced
        // calls are blocked only for about one second, not until the response arrives.
        HandlerUtil.getInstance().getSubHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsGetFrameData) {
                    mIsGetFrameData = false;
                }
            }
        }, 1000);

        QGLog.d("FloatingManager", "getFloatingFrameDataV2; start request tab info " + ", force is " + needFrameLoading);

        // A cached buoy response is used once and then dropped, so the next unforced call with no
        // cache goes to the network.
        if (!needFrameLoading && mCachedBuoyInfoRsp != null) {
            handleTabData(mCachedBuoyInfoRsp, activity, gameInfo);
            mCachedBuoyInfoRsp = null;
        } else {
            // The assistant-ability result picks the requested mode: 0 when the device has the
            // ability, 1 when it does not.
            GameAssistantManager.getInstance().queryHasAssistantAbilityAsync(activity, new GameAssistantManager.AbilityQueryCallback() {
                @Override
                public void onResult(boolean hasAbility) {
                    new UseAssistantOrFloatingRequest(token, gamePkgName, hasAbility ? 0 : 1).request(new TransactionEndListener<Response<BaseSidebarRsp>>() {
                        @Override
                        public void onTransactionFailed(int transactionCode, int statusCode, int businessCode, Object obj) {
                            QGLog.e("FloatingManager", "Resp getFloatingFrameDataV2; onTransactionFailed; " + (obj == null ? "" : obj.toString()));
                            QGLog.e("FloatingManager", "Resp getFloatingFrameRemind2; pkg is " + appId + " , ptk is " + token);

                            // Every failure path runs through here. It clears the banner, tab and
                            // red point and resets both load flags, so the next call retries from
                            // scratch.
                            FloatingViewManger.getInstance().showFrameLoading(false);
                            FloatingViewManger.getInstance().setFrameBanner(activity, null);
                            FloatingViewManger.getInstance().setFrameTab(activity, null);
                            FloatingViewManger.getInstance().setFrameRedPoint(activity, null);
                            mIsGetFrameData = false;
                            mHasGetFrameData = false;
                        }

                        @Override
                        public void onTransactionSuccess(int transactionCode, int statusCode, int businessCode, Response<BaseSidebarRsp> data) {
                            QGLog.d("FloatingManager", "getFloatingFrameDataV2, Resp onTransactionSuccess code= " + businessCode);
                            // The checks run from outer to inner: HTTP business code, body,
                            // protocol code, payload. Each one reports through
                            // onTransactionFailed, so a bad response always leaves the frame
                            // empty, never half-filled.
                            if (businessCode != 200) {
                                onTransactionFailed(transactionCode, statusCode, businessCode, "request code is not 200");
                                return;
                            }

                            if (data == null) {
                                onTransactionFailed(transactionCode, statusCode, businessCode, "response is null");
                                return;
                            }

                            if (!ResponseCode.SUCCESS.getCode().equals(data.getCode())) {
                                onTransactionFailed(transactionCode, statusCode, businessCode, "response code is not success, current is " + data.getCode() + " , msg is " + data.getMsg());
                                return;
                            }

                            BaseSidebarRsp baseSidebarRsp = data.getData();
                            if (baseSidebarRsp == null) {
                                onTransactionFailed(transactionCode, statusCode, businessCode, "response data is null");
                                return;
                            }

                            int type = baseSidebarRsp.getType();
                            // Type 1 is the floating ball and type 2 the assistant. Each is
                            // honoured only when the local mode agrees; a mismatch falls through
                            // to the final branch and leaves the views untouched.
                            if (type == 1 && !mIsAssistantMode) {// 悬浮球
                                QGLog.d("FloatingManager", "getFloatingFrameDataV2, try to use floating, will parse floating info and show");
                                if (baseSidebarRsp instanceof SidebarBuoyRsp) {
                                    BuoyInfoRsp buoyInfoRsp = ((SidebarBuoyRsp) baseSidebarRsp).getBuoyInfoRsp();

                                    // The selected-type order is taken before the null check, so
                                    // it is only replaced when a non-null buoy response arrives
                                    // and selected-index tracking is on.
                                    if(mIsGetSelectedIndex && buoyInfoRsp != null){
                                        mSelectedTypes = buoyInfoRsp.getSelectedTypes();
                                        QGLog.d("FloatingManager", "getFloatingFrameDataV2, mSelectedTypes = " + mSelectedTypes);
                                    }
                                    QGLog.d("FloatingManager", "getFloatingFrameDataV2, mIsGetSelectedIndex = " + mIsGetSelectedIndex);
                                    if (buoyInfoRsp == null) {
                                        onTransactionFailed(transactionCode, statusCode, businessCode, "response data is null");
                                        return;
                                    }
                                    handleTabData(buoyInfoRsp, activity, gameInfo);
                                } else {
                                    onTransactionFailed(transactionCode, statusCode, businessCode, "response data is not of type SidebarBuoyRsp, actual type is " + baseSidebarRsp.getClass().getName());
                                }
                            } else if (type == 2 && mIsAssistantMode) { // 看板娘
                                QGLog.d("FloatingManager", "getFloatingFrameDataV2, try to use assistant");
                                getFloatingFrameRemind(activity, gameInfo, null, null);
                            } else {
                                QGLog.e("FloatingManager", "should not reach here! test result type is neither floating nor assistant");
                                return;
                            }
                        }
                    });
                }
            });
        }
    }

    public void getFloatingFramePlatformTime(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        String token = QuickLoginManager.getInstance().getPlatToken();
        new FloatingFramePlatformAdFreeTimeRequest(token).request(new TransactionEndListener<Response<VoucherSummaryRsp>>() {
            @Override
            public void onTransactionFailed(int transactionCode, int statusCode, int businessCode, Object obj) {
                QGLog.e("FloatingManager", "Resp willShowFloatingRemind; onTransactionFailed; " + (obj == null ? "" : obj.toString()));
            }

            @Override
            public void onTransactionSuccess(int transactionCode, int statusCode, int businessCode, Response<VoucherSummaryRsp> data) {
                QGLog.d("FloatingManager", "Resp onTransactionSuccess code = " + businessCode);
                // The same validation chain as the frame request, but a failure here only logs and
                // changes no view or flag.
                if (businessCode != 200) {
                    onTransactionFailed(transactionCode, statusCode, businessCode, "request code is not 200");
                    return;
                }

                if (data == null) {
                    onTransactionFailed(transactionCode, statusCode, businessCode, "response is null");
                    return;
                }

                if (!ResponseCode.SUCCESS.getCode().equals(data.getCode())) {
                    onTransactionFailed(transactionCode, statusCode, businessCode, "response code is not success, current is " + data.getCode() + " , msg is " + data.getMsg());
                    return;
                }

                VoucherSummaryRsp voucherSummaryRsp = data.getData();
                if (voucherSummaryRsp == null) {
                    onTransactionFailed(transactionCode, statusCode, businessCode, "response data is null");
                    return;
                }
                voucherSummaryRsp.getLeftTime();
            }
        });
    }

    public void getFloatingFrameRefreshData(@NonNull Activity activity, @NonNull IGameEngineHelper.GameInfo gameInfo) {
        // These runtime checks still run despite the annotations, because a finishing activity
        // must not receive view updates.
        if (activity == null || activity.isFinishing() || gameInfo == null) {
            return;
        }
        FloatingRefreshManager refreshManager = FloatingRefreshManager.getInstance();
        FloatingRefreshInfo refreshInfo = null;
        boolean needRefresh = false;
        if (refreshManager.shouldRefresh()) {
            refreshInfo = refreshManager.getFloatingRefreshInfo();
            // Only a refresh type above REFRESH_TYPE_NONE counts. Otherwise the normal status
            // update below runs instead.
            if (refreshInfo != null && refreshInfo.getRefreshType() > FloatingRefreshInfo.REFRESH_TYPE_NONE) {
                QGLog.d("FloatingManager", "getFloatingFrameRefreshData; refresh is true , reason is " + refreshInfo.getRefreshReason());
                needRefresh = true;
            }
        }

        if (needRefresh) {
            // REFRESH_TYPE_ALL also reloads the account header. PART reloads only the frame
            // status. Both mark the refresh as done so it is not repeated.
            if (refreshInfo.getRefreshType() == FloatingRefreshInfo.REFRESH_TYPE_ALL) {
                getAndSetUserInfo(activity);
                getFloatingFrameStatusV2(activity, gameInfo, true);
                refreshManager.refreshDone(refreshInfo);
            } else if (refreshInfo.getRefreshType() == FloatingRefreshInfo.REFRESH_TYPE_PART) {
                getFloatingFrameStatusV2(activity, gameInfo, true);
                refreshManager.refreshDone(refreshInfo);
            } else {
                // Any other type is not marked done. Only the first cached task item is refreshed.
                if (mTaskItemList != null && !mTaskItemList.isEmpty()) {
                    updateTaskData(activity, gameInfo, false, mTaskItemList.get(0));
                }
                QGLog.d("FloatingManager", "getFloatingFrameRefreshData; illegal refresh type");
            }
        } else {
            // The normal path forces a status reload only when the force-update flag is set, then
            // refreshes the first cached task item.
            getFloatingFrameStatusV2(activity, gameInfo, isForceUpdateFrameData());
            if (mTaskItemList != null && !mTaskItemList.isEmpty()) {
                updateTaskData(activity, gameInfo, false, mTaskItemList.get(0));
            }
        }
        getSignInFrameStatus();
    }

    public void getAndSetUserInfo(final Activity activity) {
        QGLog.d("FloatingManager", "getAndSetUserInfo; set us info");
        AccountAgent.getSignInAccount(activity, "com.nearme.play", new AccountNameTask.onReqAccountCallback<SignInAccount>() {
            @Override
            public void onReqStart() {
                // do nothing
            }

            @Override
            public void onReqLoading() {
                // do nothing
            }

            @Override
            public void onReqFinish(SignInAccount result) {
                // A missing, logged-out or tokenless account clears the header by passing nulls. A
                // logged-in account with no basic info gets empty strings instead.
                if (result == null || !result.isLogin || TextUtils.isEmpty(result.token)) {
                    QGLog.d("FloatingManager", "getAndSetUserInfo; no u info");
                    FloatingViewManger.getInstance().setFrameUserInfo(activity, null, null, null);
                } else {
                    BasicUserInfo basicInfo = result.userInfo;
                    String avatarUrl = "", userName = "", accountName = "";
                    if (basicInfo != null) {
                        avatarUrl = basicInfo.avatarUrl;
                        userName = basicInfo.userName;
                        accountName = basicInfo.accountName;
                    }
                    FloatingViewManger.getInstance().setFrameUserInfo(activity, avatarUrl, userName, accountName);

                }
            }
        });
    }

    //平台广告去除时间提醒等
    public void getFloatingFrameRemind(Activity activity, IGameEngineHelper.GameInfo gameInfo, @Nullable Long leftTime,
                                       @Nullable List<FloatingFrameTab> frameTabs) {
        // The tabs are stored even when null, so the last call always decides the recorded remind
        // data.
        mBarRemindDataRecord = frameTabs;
        //登录账号切换的场景更新登录账号
        String nuid = QuickLoginManager.getInstance().getUid();
        // The cached uid changes only when both the new and cached values are non-empty and
        // differ. The first uid is never stored by this method.
        if (!TextUtils.isEmpty(nuid) && !TextUtils.isEmpty(mCachedUid)) {
            if (!nuid.equals(mCachedUid)) {
                mCachedUid = nuid;

            }
        }

        // Reminders form a priority chain, and at most one group fires per first pass. The
        // activity remind comes first. The ad-free-time remind runs only if the activity remind
        // did not fire. Reminders 2 to 6 run only if neither did.
        boolean thisResult1 = getFloatingFrameRemindHasActivity(activity, gameInfo, frameTabs, !mCurrentHasCompleteUpdate);
        //依赖 平台时长
        boolean thisResult2 = getFloatingFrameRemind1(activity, gameInfo, leftTime, frameTabs, !thisResult1 && !mCurrentHasCompleteUpdate);
        boolean thisResult = thisResult1 | thisResult2;

        getFloatingFrameRemind2(activity, gameInfo, frameTabs, !thisResult && !mCurrentHasCompleteUpdate);
        getFloatingFrameRemind3(activity, gameInfo, frameTabs, !thisResult && !mCurrentHasCompleteUpdate);
        getFloatingFrameRemind4(activity, gameInfo, frameTabs, !thisResult && !mCurrentHasCompleteUpdate);
        getFloatingFrameRemind5(activity, gameInfo, frameTabs, !thisResult && !mCurrentHasCompleteUpdate);
        getFloatingFrameRemind6(activity, gameInfo, frameTabs, !thisResult && !mCurrentHasCompleteUpdate);

        // After the first full pass every later call passes false to each remind, so they only
        // update state without showing anything.
        mCurrentHasCompleteUpdate = true;
    }

    //平台广告去除时间提醒
    public boolean getFloatingFrameRemind1(Activity activity, IGameEngineHelper.GameInfo gameInfo, @Nullable Long leftTime,
                                           @Nullable List<FloatingFrameTab> frameTabs, boolean needDefaultTime) {
        QGLog.d("FloatingManager", "getFloatingFrameRemind1; get remind1 info, needRemind is " + needDefaultTime);
        if (!needDefaultTime) {
            QGLog.d("FloatingManager", "getFloatingFrameRemind1; not need remind1 info");
            return false;
        }

        long platformAdFreeTotalTime = 0;
        // A positive leftTime takes priority over the ad-free tab. A zero or negative leftTime
        // falls back to the tabs.
        if (leftTime != null && leftTime > 0) {
            platformAdFreeTotalTime = leftTime;
        } else if (frameTabs != null && frameTabs.size() > 0) {
            FloatingFrameTabAdFree currentTabAdFree = null;
            // If several tabs have type 3, the last one wins. The cast relies on type 3 tabs
            // always being FloatingFrameTabAdFree.
            for (FloatingFrameTab frameTab : frameTabs) {
                // tab type 3 is the ad free tab
                if (3 == frameTab.getType()) {
                    currentTabAdFree = (FloatingFrameTabAdFree) frameTab;
                }
            }

            if (currentTabAdFree == null) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind1; has not ad free tab");
                return false;
            }

            platformAdFreeTotalTime = currentTabAdFree.getPlatformAdFreeTotalTime();
        } else {
            QGLog.d("FloatingManager", "getFloatingFrameRemind1; long time and tabs all null");
            return false;
        }

        boolean result = false;
        // No remaining ad-free time resets the ticket effect state and never shows a reminder.
        if (platformAdFreeTotalTime <= 0) { //无广告去除时间
            handleTicketEffectReset(activity);
            return false;
        }

        String leftTimeStr = TimeUtil.getLeftTime(platformAdFreeTotalTime);

        // Each threshold has its own preference key, so the 5-minute and 30-minute reminders are
        // recorded and suppressed independently.
        String tag_5 = "fv_k_pt_ad_free_rst_p" + "_5";
        String tag_30 = "fv_k_pt_ad_free_rst_p" + "_30";
        String tag_new = "fv_k_pt_ad_free_rst_p";

        // A stored value below 1 means the "new ad-free time" reminder has not been recorded yet.
        long hasRemindTag_new = SPUtil.getLong(activity, "gsp_fv_cg", tag_new, 0);
        // Any positive remaining time marks the platform effect as seen once, even when no
        // reminder is shown.
        mPlatformEffectOnce = true;
        // The bands read as milliseconds. Above 1800000 (30 min) the "new" reminder shows once. At
        // or below 300000 (5 min) the 5-minute reminder applies. Anything in between uses the
        // 30-minute reminder. For example, 1200000 (20 min) sets only the 30-minute flag.
        if (platformAdFreeTotalTime > 1800000L
                && hasRemindTag_new < 1) {
            QGLog.d("FloatingManager", "getFloatingFrameRemind1; remind new start");
            dispatchFloatingRemind(activity, gameInfo, 6, 0, tag_new, leftTimeStr);
            result = true;
        } else if (platformAdFreeTotalTime <= 300000L) {
            // The 5-minute band also sets the 30-minute flag, because that time is necessarily
            // under 30 minutes too.
            mPlatformEffectLeft5Min = true;
            mPlatformEffectLeft30Min = true;
            long hasRemindTag5 = SPUtil.getLong(activity, "gsp_fv_cg", tag_5, 0);
            if (hasRemindTag5 == 0) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind1; remind <=300000");
                dispatchFloatingRemind(activity, gameInfo, 6, 0, tag_5, leftTimeStr);
                result = true;
            } else {
                QGLog.d("FloatingManager", "getFloatingFrameRemind1; has remind <=300000");
            }
        } else if (platformAdFreeTotalTime <= 1800000L) {
            mPlatformEffectLeft30Min = true;
            long hasRemindTag30 = SPUtil.getLong(activity, "gsp_fv_cg", tag_30, 0);
            if (hasRemindTag30 == 0) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind1; remind <=1800000");
                dispatchFloatingRemind(activity, gameInfo, 6, 0, tag_30, leftTimeStr);
                result = true;
            } else {
                QGLog.d("FloatingManager", "getFloatingFrameRemind1; has remind <=1800000");
            }
        }

        if (!result) {
            QGLog.d("FloatingManager", "getFloatingFrameRemind1; not need remind");
        }
        return result;
    }
}
