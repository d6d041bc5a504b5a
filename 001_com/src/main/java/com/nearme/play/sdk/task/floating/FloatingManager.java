package com.nearme.play.sdk.task.floating;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.core.FloatingRemindTaskRunnable;
import app.core.ScreenModeChecker;
import com.heytap.game.instant.platform.proto.activity.sign.IeActivitySignDto;
import com.heytap.game.instant.platform.proto.response.BuoyVoucherDisplayRsp;
import com.heytap.game.instant.platform.proto.response.KebiVoucherInfo;
import com.heytap.game.instant.platform.proto.response.QueryAdvertisingVoucherPageRsp;
import com.heytap.game.instant.platform.proto.response.QueryUserVoucherPageRsp;
import com.heytap.game.instant.platform.proto.response.UserVoucherRsp;
import com.heytap.game.instant.platform.proto.response.VoucherInfoPbRsp;
import com.heytap.game.instant.platform.proto.response.VoucherSummaryRsp;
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
import com.heytap.instant.game.web.proto.card.PictureCardDto;
import com.heytap.instant.game.web.proto.card.PictureDto;
import com.heytap.instant.game.web.proto.card.WelfareTaskCardDto;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.heytap.instant.game.web.proto.gamegift.GameGiftInfo;
import com.heytap.instant.game.web.proto.info.GameInformationDto;
import com.heytap.instant.game.web.proto.sidebar.BaseSidebarRsp;
import com.heytap.instant.game.web.proto.sidebar.SidebarBuoyRsp;
import com.heytap.instant.game.web.proto.userTask.TaskRewardDto;
import com.heytap.instant.game.web.proto.userTask.UserTaskDto;
import com.heytap.instant.game.web.proto.userTask.taskcard.TaskItemDTO;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.GameLifecyclePoster;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.ad.AdExperienceManager;
import com.nearme.play.sdk.feedback.GameFeedbackActivity;
import com.nearme.play.sdk.game.toolbar.GameZoomManager;
import com.nearme.play.sdk.hallguide.HallGuideInstallManager;
import com.nearme.play.sdk.model.CouponTicketId;
import com.nearme.play.sdk.model.CouponTicketStore;
import com.nearme.play.sdk.model.GameAbility;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.network.sign.SignInDetailsRequest;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.task.UserTaskManager;
import com.nearme.play.sdk.task.floating.assistant.GameAssistantManager;
import com.nearme.play.sdk.task.floating.bean.DateAndCountRecord;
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
import com.nearme.play.sdk.task.floating.request.FloatingControlRequest;
import com.nearme.play.sdk.task.floating.request.FloatingFrameDataUpdateRequest;
import com.nearme.play.sdk.task.floating.request.FloatingFramePlatformAdFreeConsumeRequest;
import com.nearme.play.sdk.task.floating.request.FloatingFramePlatformAdFreeTimeRequest;
import com.nearme.play.sdk.task.floating.request.FloatingTaskRewardRequest;
import com.nearme.play.sdk.task.floating.request.FloatingTaskUpdateRequest;
import com.nearme.play.sdk.task.floating.request.UseAssistantOrFloatingRequest;
import com.nearme.play.sdk.task.floating.util.FloatingFrameGameNewsStore;
import com.nearme.play.sdk.task.floating.util.TimeUtil;
import com.nearme.play.sdk.task.signcoupon.SignInDialogManager;
import com.nearme.play.sdk.utils.AppUtil;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.play.sdk.utils.PackageUtil;
import com.nearme.play.sdk.utils.RemapCardHelper;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.SlideBarUtil;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.play.sdk.utils.toast.ToastUtil;
import com.nearme.play.sdk.webview.H5WebActivity;
import com.nearme.transaction.TransactionEndListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every flag, cached response and pending Message used by the floating bar. Callers reach
 * one shared instance through getInstance, so fields such as mHasInit, mIsAssistantMode and the
 * cached responses persist across init, deInit, initRetry and refresh calls. Network callbacks and
 * sub-handler runnables write the same fields as main-thread code, so a change to one flag should
 * be checked against every method that reads it.
 */
public class FloatingManager {

    /**
     * FloatingBroadcastReceiver calls this with the new left time whenever the broadcast value
     * differs from mPlatformTicketUsingLeft. Listeners are added and removed through
     * addOnPlatformTicketChangedListener and removeOnPlatformTicketChangedListener, and a copy of
     * the list is iterated, so a listener may unregister itself from inside the callback.
     */
    public interface onPlatformTicketChangedListener {
        void onLeftTimeChanged(long leftTime);
    }

    /**
     * init installs a lambda for this callback that forwards to callAssistant; notifyAssistant is
     * the only caller shown, and it passes mActivity and the game package. notifyAssistant only
     * calls it when the callback, the activity and the game info are all set.
     */
    public interface FloatingAssistantCallback {
        /**
         * @param context 游戏的activity
         * @param action  动作描述：ENTER/QUIT
         * @param gamePkg 游戏包名
         * @param reason  原因
         */
        void onAssistantEvent(Context context, String action, String gamePkg, String reason);
    }

    /**
     * Return codes of isAllowHideAssistantSidebar: positive values allow hiding the sidebar and
     * name the reason, negative values refuse it. That method returns the same numbers as
     * literals, so a change to a value here must also be made there.
     */
    public static final int ALLOW_HIDE_GAME_PAUSED = 2;
    public static final int ALLOW_HIDE_NO_GAME_INFO = 1;
    public static final int ALLOW_HIDE_SPLIT_SCREEN = 4;
    public static final int ALLOW_HIDE_ZOOM_MODE = 3;
    public static final int DENY_HIDE_GAME_IN_FOREGROUND = -2;
    public static final int DENY_HIDE_PKG_MISMATCH = -1;
    /**
     * Same 5000 ms that scheduleInitFallback waits before checking whether init has happened; that
     * method writes the literal instead of using this constant.
     */
    private static final long INIT_FALLBACK_DELAY = 5000L;
    public static final int LOCAL_INT_NO = 0;
    public static final int LOCAL_INT_YES = 1;
    /**
     * Single instance created by getInstance on its first call and returned by every later call;
     * it is public and static, so code outside this class can also read or replace it.
     */
    public static FloatingManager mManager;
    private Activity mActivity;
    private FloatingAssistantCallback mAssistantCallback;
    /**
     * Server answer kept by shouldShowInServer when the floating bar is chosen and has content.
     * The first getFloatingFrameDataV2 call without needFrameLoading renders it instead of asking
     * the server again and then sets it to null, so it is used at most once.
     */
    private BuoyInfoRsp mCachedBuoyInfoRsp;
    /**
     * Voucher status stored by getFloatingFrameStatusV2 on each successful status load.
     * getFloatingFrameRemind2 uses it once and clears it, and sends its own status request when it
     * is null.
     */
    private BuoyVoucherDisplayRsp mCachedDisplayRsp;    //缓存的顺序
    /**
     * Uid seen when the view was added or last reminded. onQuickAccountLoginEnd compares the uid
     * after login with it: a different non-empty uid makes willShowFloatingOtherAccount reload
     * everything for the new account, while the same uid only shows the bar again.
     */
    private String mCachedUid;
    /**
     * Created once in init and registered with the lifecycle poster; it tracks the pause state,
     * holds and re-posts delayed reminders across pause and resume, reacts to login and starts
     * initShouldShow when the splash ends.
     */
    private GameLifecyclePoster.LifecycleListener.Adapter mFloatingListener;
    /**
     * Created once in init on remap displays; on a fold mode change it shows or hides the
     * mini-games tab once init is done.
     */
    private RemapCardHelper.FoldingStatusListener mFoldListener;
    /**
     * Game of the current session, set by init and set to null in onGameDestroy together with
     * mActivity. Many callbacks read these two fields rather than their own arguments, and the
     * public entry points return early once they are null.
     */
    private IGameEngineHelper.GameInfo mGameInfo;
    /**
     * Uptime in ms written by onGamePause and onGameResume. Their difference is the length of the
     * pause, which onGameResume adds to the due time of reminder messages held back while the game
     * was paused.
     */
    private long mGamePauseTime;
    private long mGameResumeTime;

    // =============================================================================
    // 判断侧边栏
    // =============================================================================

    private boolean mIsAssistantMode;
    /**
     * Delayed mini-tab reminder posted by getFloatingFrameRemind5 with code 1200. onGamePause
     * replaces it with a fresh message whose obj holds the original due uptime, and onGameResume
     * posts that copy again with the remaining delay.
     */
    private Message mMiniToUseMessage;
    /**
     * Set by needRetryInit. The next onGameResume that finds init not done clears it and calls
     * initRetry, so one request gives at most one retry.
     */
    private boolean mNeedRetryInit;                // 标记是否已经获取到选择状态

    // ticket
    private List<onPlatformTicketChangedListener> mOnPlatformTicketChangedListeners;
    /**
     * Left time of the platform ticket in use, as last broadcast. getFloatingFrameRemind3 treats
     * any value above 0 as a ticket already running and suggests nothing, and deInit resets it to
     * 0.
     */
    private long mPlatformTicketUsingLeft;
    /**
     * Tasks last passed to handleHasTask. Its first item supplies the page and card ids for later
     * updateTaskData calls from refreshes and reminder clicks, and getFloatingFrameRemind4 only
     * schedules the first-task reminder when it is not empty.
     */
    private List<FloatingFrameTaskItem> mTaskItemList;
    /**
     * First-task reminder posted by getFloatingFrameRemind4 with code 1300; unlike the ticket and
     * mini messages it is not held back during a pause.
     */
    private Message mTaskToUseMessage;
    /**
     * Ticket-use reminder posted by getFloatingFrameRemind3 with code 1100. onGamePause swaps it
     * for a copy carrying the due uptime in obj, and onGameResume re-posts that copy;
     * cancelTicketToUseMessage removes it and sets the field to null.
     */
    private Message mTicketToUseMessage;
    private static final String TAG = "FloatingManager";
    private final String SLIDE_BAR_PACKAGE = "com.coloros.smartsidebar";
    /**
     * Durations in ms: 2592000000 is 30 days, 600000 is 10 minutes, 300000 is 5 minutes and
     * 1800000 is 30 minutes. The methods below write these values as literals, for example the
     * 30-day window in shouldShowInOuterParam and the 5 and 30 minute limits in
     * handleTicketLeftTime and getFloatingFrameRemind1.
     */
    private final long LOCAL_HOPE_FALSE_LIMIT_TIME = 2592000000L;
    private final long LOCAL_WHITE_LIST_LIMIT_TIME = 600000L;
    private final int FRAME_PT_EFFECT_5M = 300000;
    private final int FRAME_PT_EFFECT_30M = 1800000;
    private final String LOCAL_STRING_NO = "";
    private final String LOCAL_STRING_YES = "1";
    private final long LOCAL_LONG_NO = 0L;
    private final long LOCAL_LONG_YES = 1L;
    /**
     * Set when initFloatingView accepted adding the view, before the view is actually attached on
     * the main thread. Checked inside the synchronized initInner and read through the synchronized
     * hasInit; deInitFloatingView and setHasInit clear it.
     */
    private boolean mHasInit = false;
    /**
     * True after handleTabData found at least one banner, tab or task; a getFloatingFrameDataV2
     * call without needFrameLoading then returns at once. A failed load or deInit sets it back to
     * false.
     */
    private boolean mHasGetFrameData = false;
    /**
     * Marks a frame-data load in progress so a second call without needFrameLoading returns. A
     * sub-handler task clears it after 1 s even when the server has not answered yet, so the guard
     * lasts about that long.
     */
    private boolean mIsGetFrameData = false;
    /**
     * Set when a guide finishes or when willShowFloatingViewGuide finds both guide marks stored;
     * afterwards the guide check reports the sign entry stat and lets drags and reminder clicks
     * through.
     */
    private boolean mCurrentHasCompleteGuide = false;
    /**
     * Set at the end of each getFloatingFrameRemind pass, so later passes in the session give the
     * reminders needRemind false. applyGrantWelfareRefresh clears it, so the refresh after
     * claiming a reward may remind again.
     */
    private boolean mCurrentHasCompleteUpdate = false;     // 当前已选中的类型

    /**
     * Forced-refresh flag that getFloatingFrameRefreshData passes on when no refresh is pending.
     * The methods in this class only set it to false; setForceUpdateFrameData lets other code set
     * it.
     */
    private boolean mForceUpdateFrameData = false;
    /**
     * Set when shouldShowInServer had no platform token. onQuickAccountLoginEnd clears it and runs
     * initShouldShow again once login ends, so the show decision is made with a token.
     */
    private boolean mReRequestShouldShow = false;
    /**
     * Per-session guards for the platform ticket reminders: the start reminder above 30 minutes,
     * the 5 minute reminder and the 30 minute reminder. handleTicketLeftTime fires each at most
     * once while its flag is false, and handleTicketEffectReset clears all three when the time
     * runs out.
     */
    private boolean mPlatformEffectOnce = false;
    private boolean mPlatformEffectLeft5Min = false;
    private boolean mPlatformEffectLeft30Min = false;
    /**
     * Tabs from the last getFloatingFrameRemind pass. The delayed ticket reminder reads this field
     * when it runs, so it checks the latest tabs rather than the ones it was scheduled with.
     */
    private List<FloatingFrameTab> mBarRemindDataRecord = null;
    /**
     * Texts for the breathing bar, read through the getters. The deadline text is set when the
     * status lists ad vouchers that expire soon; the remind text when an unused platform ticket
     * can be suggested. Both are null when nothing applies.
     */
    private String mPlatformTicketDeadLineText = null;
    private String mPlatformTicketRemindText = null;
    /**
     * Local receiver for "floating_action_pt_ad_free"; registerPlatformTimeReceiver creates it
     * once, and deInit unregisters it and sets the field to null.
     */
    private FloatingBroadcastReceiver mBroadcastReceiver = null;
    /**
     * Same message codes as HANDLER_TICKET_TO_USE_TIME, HANDLER_MINI_TO_USE_TIME and
     * HANDLER_TASK_TO_TIME_PROGRESS further down, which the methods use instead.
     */
    private final int MESSAGE_PLAT = 1100;
    private final int MESSAGE_MINI = 1200;
    private final int MESSAGE_TASK = 1300;
    /**
     * Re-entry guard for getTaskReword: set before the request and cleared on every exit, success
     * or failure, so a double tap sends a single claim.
     */
    private boolean mIsGettingReword = false;
    /**
     * Re-entry guard for updateTaskData; cleared on the early returns, on failure, and on success
     * before the response is checked.
     */
    private boolean mIsUpdatingTask = false;
    /**
     * Set through hideGuide; while true, willShowFloatingViewGuide acts as if the guide had been
     * completed.
     */
    private boolean mShouldHideGuide = false;
    /**
     * Tab types chosen by the server, read from the floating response by shouldShowInServer and,
     * while mIsGetSelectedIndex is true, by getFloatingFrameDataV2; exposed through
     * getSelectedTypes.
     */
    private List<Integer> mSelectedTypes = null;
    /**
     * Starts true. A reminder click sets it false, so a later data load keeps the current selected
     * types and a bar drag stops forcing a refresh; setSelectedIndex sets it again.
     */
    private boolean mIsGetSelectedIndex = true;
    /**
     * Follows onGamePause and onGameResume. While true, notifyAssistant holds back ENTER and
     * isAllowHideAssistantSidebar allows hiding with code 2.
     */
    private boolean mIsGamePaused = false;
    /**
     * True from scheduleInitFallback until the splash callback or the fallback itself has run; the
     * fallback only acts while it is still true.
     */
    private boolean mInitAwaitingCallback = false;

    public FloatingManager() {
    }

    /**
     * This static entry point forwards to the private updateTaskDataWithRemind, so code outside
     * the instance can reach it.
     */
    public static void callHandleHasTaskItem(FloatingManager manager, Activity activity, IGameEngineHelper.GameInfo info,
            int i, FloatingFrameTaskItem item) {
        // A positive count becomes fromMessage=true in updateTaskData, which passes it to
        // handleHasTask as needRemindTask. Only this path can therefore show the time-progress
        // reminder; handleTabData, refreshes and reminder clicks pass false.
        manager.updateTaskDataWithRemind(activity, info, i, item);
    }

    /**
     * Skipped in fold or pan mode, where init never adds the view. Otherwise the bar is put to
     * sleep, the view is removed from the content frame if it was added, and the init and
     * frame-data flags are reset so a later init or data load starts fresh. A null activity or
     * missing content frame returns before the flags are reset.
     */
    private void deInitFloatingView(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        if (!ScreenModeChecker.getInstance().isFoldMode() && !ScreenModeChecker.getInstance().isPanMode()) {
            if (activity == null) {
                return;
            }
            FloatingViewManger viewManager = FloatingViewManger.getInstance();
            viewManager.sleepFloatingBar();
            FrameLayout layout = (FrameLayout) activity.findViewById(android.R.id.content);
            if (layout == null) {
                return;
            }
            if (viewManager.hasAdded()) {
                viewManager.removeFloatingView(layout, null);
            }
            mHasGetFrameData = false;
            mIsGetFrameData = false;
            mHasInit = false;
            return;
        }
        QGLog.d(TAG, "in fold or pan display mode, do not need deinit floating");
    }

    /**
     * Shows the activity-tab reminder at most once per game package: the first time a type 5 tab
     * is present and nothing is stored under "fv_k_activity_rem_first_<pkg>", it dispatches remind
     * 13 and returns true. getFloatingFrameRemind then skips the platform time reminder and gives
     * the later steps needRemind false. Returns false when needRemind is false, there are no tabs
     * or no type 5 tab, or the record exists.
     */
    private boolean getFloatingFrameRemindHasActivity(Activity activity, IGameEngineHelper.GameInfo gameInfo,
            List<FloatingFrameTab> tabs, boolean needRemind) {
        QGLog.d(TAG,
                "getFloatingFrameRemindHasActivity; get remindHasActivity info, needRemind is " + needRemind);
        if (!needRemind) {
            QGLog.d(TAG, "getFloatingFrameRemindHasActivity; not need remind");
            return false;
        }
        if (tabs != null && !tabs.isEmpty()) {
            FloatingFrameTabActivity activityTab = null;
            for (FloatingFrameTab tab : tabs) {
                // The loop does not stop at a match, so with several type 5 tabs the last one is
                // used.
                if (5 == tab.getType()) {
                    activityTab = (FloatingFrameTabActivity) tab;
                }
            }
            if (activityTab == null) {
                QGLog.d(TAG, "getFloatingFrameRemindHasActivity; has no activity tab");
                return false;
            }
            String key = "fv_k_activity_rem_first_" + gameInfo.getPkgName();
            DateAndCountRecord record = new DateAndCountRecord();
            // Only emptiness is tested; the stored content is never parsed, so any value under
            // this key stops the reminder for this package from then on.
            if (TextUtils.isEmpty(SPUtil.getString(activity, "gsp_fv_cg", key, ""))) {
                QGLog.d(TAG, "getFloatingFrameRemindHasActivity; no record");
                shouldShowActivity(activity, gameInfo, key, record);
                return true;
            }
            QGLog.d(TAG,
                    "getFloatingFrameRemindHasActivity; has record, which means has triggered already");
            return false;
        }
        QGLog.d(TAG, "getFloatingFrameRemindHasActivity; no tabs");
        return false;
    }

    /**
     * Turns each picture of the card into a banner with tracking data. A banner gets action 2 with
     * the action param as its deep link when the param is not empty, else action 0 with no data;
     * the click listener in handleTabData only jumps for action 2. Returns null when the card has
     * no picture list and an empty list when the list is empty.
     */
    private List<FloatingFrameBanner> getFrameBannersData(Activity activity, @NonNull PictureCardDto data,
            int cardPosition) {
        List<PictureDto> pictureDtos = data.getPictureDtos();
        List<FloatingFrameBanner> list = null;
        if (pictureDtos != null) {
            int size = pictureDtos.size();
            list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                PictureDto dto = pictureDtos.get(i);
                FloatingFrameBanner banner = new FloatingFrameBanner();
                dto.getActionType();
                String actionParam = dto.getActionParam();
                if (!TextUtils.isEmpty(actionParam)) {
                    banner.setBannerAction(2);
                    banner.setBannerActionData(actionParam);
                } else {
                    banner.setBannerAction(0);
                    banner.setBannerActionData(null);
                }
                banner.setBannerUrl(dto.getPicUrl());
                Long pageId = data.getPageId();
                String srcKey = "";
                // Tracking fields: page, card and code come from the card, resource id and
                // position from the picture, and null values become empty strings. Example: the
                // third picture of a card at index 1 gets card position "1" and resource position
                // "2".
                banner.setPageId(pageId == null ? "" : "" + data.getPageId());
                banner.setCardId(data.getCardId() == null ? "" : "" + data.getCardId());
                banner.setCardPosition("" + cardPosition);
                banner.setCardCode(data.getCode() == null ? "" : "" + data.getCode());
                banner.setResourceId(dto.getOdsId() == null ? "" : dto.getOdsId());
                banner.setResourcePosition("" + i);
                // A picture without a key gets "", since srcKey is declared fresh for each
                // picture.
                if (dto.getSrcKey() != null) {
                    srcKey = dto.getSrcKey();
                }
                banner.setSrcKey(srcKey);
                list.add(banner);
            }
        }
        return list;
    }

    // Builds the tabs that should show a red point: tabs whose tickets, news or gifts have not been seen yet.
    private List<FloatingFrameTab> getFrameTabRedPoint(Activity activity, @NonNull BuoyTabCardDto data, String appId) {
        List buoyTabDtos = data.getBuoyTabDtos();
        List<FloatingFrameTab> list;
        if (buoyTabDtos != null && buoyTabDtos.size() > 0) {
            list = new ArrayList<>();
            CouponTicketStore ticketStore = CouponTicketStore.getInstance(QuickLoginManager.getInstance().getUid());
            for (BaseBuoyTabDto dto : (List<BaseBuoyTabDto>) buoyTabDtos) {
                // Coupon tab: each voucher whose expire time parses is put in group 6 or 7 by the
                // type the store already holds its id under, as stored by
                // getFloatingFrameStatusV2; vouchers in neither group are left out. The tab gets a
                // red point when the store reports either group as not exposed. Afterwards the
                // dead times of both groups are updated and the exposed marks of types 7 and 6
                // cleared.
                if (dto.getTabType() == 1 && dto instanceof BuoyVoucherTabDto) {
                    BuoyVoucherTabDto voucherTab = (BuoyVoucherTabDto) dto;
                    QueryUserVoucherPageRsp userVoucherPageRsp = voucherTab.getUserVoucherPageRsp();
                    if (userVoucherPageRsp != null) {
                        List<KebiVoucherInfo> vouchers = userVoucherPageRsp.getVouchers();
                        if (vouchers != null && vouchers.size() > 0) {
                            // A parse failure is swallowed, and a voucher whose dead time is still
                            // 0 afterwards is skipped; the expire string must match this pattern
                            // to count.
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            List<CouponTicketId> idsType6 = new ArrayList<>();
                            List<CouponTicketId> idsType7 = new ArrayList<>();
                            for (KebiVoucherInfo info : vouchers) {
                                int id = info.getId();
                                CouponTicketId ticket = new CouponTicketId();
                                long ticketId = id;
                                ticket.setId(ticketId);
                                String expireTime = info.getExpireTime();
                                try {
                                    ticket.setDeadTime(format.parse(expireTime).getTime());
                                } catch (Exception e) {}
                                if (ticket.getDeadTime() == 0L) {
                                    continue;
                                }
                                // Type 6 is tested first, so an id stored under both types only
                                // counts in group 6.
                                if (ticketStore.searchTicketId(ticketId, 6)) {
                                    ticket.setExposureType(6);
                                    idsType6.add(ticket);
                                    continue;
                                }
                                if (ticketStore.searchTicketId(ticketId, 7)) {
                                    ticket.setExposureType(7);
                                    idsType7.add(ticket);
                                }
                            }
                            boolean shouldRemind = !ticketStore.hasExposed(idsType7, 7);
                            // Equivalent to shouldRemind || !hasExposed(idsType6, 6): the red
                            // point shows when the type 7 group or the type 6 group is reported as
                            // not exposed.
                            if (!shouldRemind && !ticketStore.hasExposed(idsType6, 6) || shouldRemind) {
                                FloatingFrameTab tab = new FloatingFrameTabCoupon<>();
                                tab.setType(1);
                                tab.setTypeName(voucherTab.getTabName());
                                list.add(tab);
                            }
                            ticketStore.updateTicketDeadTime(idsType7, 7);
                            ticketStore.updateTicketDeadTime(idsType6, 6);
                            ticketStore.clearHasExposed(7);
                            ticketStore.clearHasExposed(6);
                        }
                    }
                    continue;
                }
                // News tab: collects the non-null info ids, and a red point is added unless the
                // news store for this app id reports them as exposed. The store is then reset with
                // the same ids whether or not the red point was added.
                if (dto.getTabType() == 2 && dto instanceof BuoyGameInformationTabDto) {
                    BuoyGameInformationTabDto newsTab = (BuoyGameInformationTabDto) dto;
                    List<GameInformationDto> gameInformationDtos = newsTab.getGameInformationDtos();
                    if (gameInformationDtos != null && gameInformationDtos.size() > 0) {
                        List<String> infoIds = new ArrayList<>();
                        for (GameInformationDto informationDto : gameInformationDtos) {
                            Long infoId = informationDto.getInfoId();
                            if (infoId != null) {
                                infoIds.add(String.valueOf(infoId));
                            }
                        }
                        if (infoIds.size() > 0) {
                            FloatingFrameGameNewsStore newsStore = FloatingFrameGameNewsStore.getInstance(appId);
                            if (!newsStore.hasNewsExposure(infoIds)) {
                                FloatingFrameTab tab = new FloatingFrameTabNews<>();
                                tab.setType(2);
                                tab.setTypeName(newsTab.getTabName());
                                list.add(tab);
                            }
                            newsStore.resetHasExposure(infoIds);
                        }
                    }
                    continue;
                }
                // Ad-free tab: vouchers with status 4 go to group 5 whatever the store holds; the
                // others go to group 4 or 3 by the type the store already has their id under, 4
                // tested first. Vouchers missing an id, an end time or a status are skipped, and a
                // list with no vouchers adds no red point.
                if (dto.getTabType() == 3 && dto instanceof BuoyAdvertisingVoucherTabDto) {
                    BuoyAdvertisingVoucherTabDto adVoucherTab = (BuoyAdvertisingVoucherTabDto) dto;
                    QueryAdvertisingVoucherPageRsp advertisingVoucherPageRsp = adVoucherTab.getAdvertisingVoucherPageRsp();
                    if (advertisingVoucherPageRsp == null) {
                        continue;
                    }
                    UserVoucherRsp userVoucherRsp = advertisingVoucherPageRsp.getUserVoucherRsp();
                    if (userVoucherRsp == null) {
                        continue;
                    }
                    List<VoucherInfoPbRsp> voucherInfos = userVoucherRsp.getVoucherInfos();
                    if (voucherInfos != null && voucherInfos.size() >= 1) {
                        List<CouponTicketId> idsType5 = new ArrayList<>();
                        List<CouponTicketId> idsType4 = new ArrayList<>();
                        List<CouponTicketId> idsType3 = new ArrayList<>();
                        for (VoucherInfoPbRsp rsp : voucherInfos) {
                            Long voucherId = rsp.getVoucherId();
                            if (voucherId == null) {
                                continue;
                            }
                            Date validEndTime = rsp.getValidEndTime();
                            if (validEndTime == null) {
                                continue;
                            }
                            Integer voucherStatus = rsp.getVoucherStatus();
                            if (voucherStatus == null) {
                                continue;
                            }
                            CouponTicketId ticket = new CouponTicketId();
                            ticket.setId(voucherId);
                            ticket.setDeadTime(validEndTime.getTime());
                            if (voucherStatus.intValue() == 4) {
                                ticket.setExposureType(5);
                                idsType5.add(ticket);
                                continue;
                            }
                            if (ticketStore.searchTicketId(voucherId, 4)) {
                                ticket.setExposureType(4);
                                idsType4.add(ticket);
                                continue;
                            }
                            if (ticketStore.searchTicketId(voucherId, 3)) {
                                ticket.setExposureType(3);
                                idsType3.add(ticket);
                            }
                        }
                        // The red point shows when any of groups 5, 4 or 3 is reported as not
                        // exposed; the nested tests reduce to that. Only groups 4 and 3 get their
                        // dead times updated, while the exposed marks of all three types are
                        // cleared.
                        boolean shouldRemind = !ticketStore.hasExposed(idsType5, 5);
                        if (!shouldRemind && !ticketStore.hasExposed(idsType4, 4)) {
                            shouldRemind = true;
                        }
                        if (!shouldRemind && !ticketStore.hasExposed(idsType3, 3) || shouldRemind) {
                            FloatingFrameTab tab = new FloatingFrameTabAdFree<>();
                            tab.setType(3);
                            tab.setTypeName(adVoucherTab.getTabName());
                            list.add(tab);
                        }
                        ticketStore.updateTicketDeadTime(idsType4, 4);
                        ticketStore.updateTicketDeadTime(idsType3, 3);
                        ticketStore.clearHasExposed(4);
                        ticketStore.clearHasExposed(3);
                        ticketStore.clearHasExposed(5);
                    }
                    continue;
                }
                // Gift tab: the red point depends only on an unclaimed count above 0, and the
                // frame tab is given type 7, the type getFloatingFrameRemind6 searches for, not
                // the DTO's 6.
                if (dto.getTabType() == 6 && dto instanceof BuoyGiftTabDto) {
                    BuoyGiftTabDto giftTab = (BuoyGiftTabDto) dto;
                    if (giftTab.getUnclaimedNum() > 0) {
                        FloatingFrameTab<BuoyGiftTabDto, GameGiftInfo> tab = new FloatingFrameTabGift();
                        tab.setType(7);
                        tab.setTypeName(giftTab.getTabName());
                        list.add(tab);
                    }
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Lazy creation: the first caller creates the instance that every later call returns.
     */
    public static FloatingManager getInstance() {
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
        // Each DTO becomes a tab only when its tab type matches its class and transformDto2Bean
        // accepts it, so an unknown or mismatched DTO is skipped. Tab type 4 is dropped when the
        // game was launched from the hall or runs on the remap second display. Returns null when
        // the DTO list is null and an empty list when no DTO converts.
        if (tabDtos != null) {
            int size = tabDtos.size();
            tabList = new ArrayList<FloatingFrameTab>();
            for (int i = 0; i < size; i++) {
                BaseBuoyTabDto dto = tabDtos.get(i);
                FloatingFrameTab frameTab = null;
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
                    // A missing platform ad-free time turns the stat state off, but only when a
                    // state has already been set.
                    if (tab.getPlatformAdFreeTotalTime() <= 0 && StatMgr.getInstance().getAdVouState() != null) {
                        StatMgr.getInstance().setAdVouState(false);
                    }
                } else if (dto.getTabType() == 4 && dto instanceof BuoyMyGamesTabDto) {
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

                // frameTab is only set for coupon, news and ad-free tabs, so mini, activity and
                // gift tabs are added without page, card and resource tracking data.
                if (frameTab != null) {  //页面埋点相关
                    frameTab.setPageId(data.getPageId() == null ? "" : "" + data.getPageId());
                    frameTab.setCardId(data.getCardId() == null ? "" : "" + data.getCardId());
                    frameTab.setCardPosition(cardPosition + "");
                    frameTab.setCardCode(data.getCode() == null ? "" : data.getCode() + "");

                    frameTab.setResourceId(data.getOdsId() == null ? "" : data.getOdsId());
                    frameTab.setResourcePosition(i + "");
                    // The key comes from getExpItemId of the card, so all tabs of one card share
                    // it.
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
        if (taskItemDtos != null) {
            taskItemList = new ArrayList<>();
            int size = taskItemDtos.size();
            // Copies each task's fields into a FloatingFrameTaskItem. Every TaskItemDTO must carry
            // a UserTaskDto, since getTaskId is called on it without a check. The card's position
            // and the item index become the tracking card and resource positions, and
            // updateTaskData later reads the card position back with Integer.parseInt.
            for (int i = 0; i < size; i++) {
                TaskItemDTO itemDto = taskItemDtos.get(i);
                UserTaskDto userTaskDto = itemDto.getUserTaskDto();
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
                taskItem.setResourcePosition(i + "");

                taskItemList.add(taskItem);
            }
        }
        return taskItemList;
    }

    /**
     * Hides the bar and returns true when the session is a device login. The callers stop on true,
     * so a device login never shows the floating bar; onQuickAccountLoginEnd moves such sessions
     * to the assistant.
     */
    private boolean handleDeviceLogin(Activity activity) {
        boolean deviceLogin = QuickLoginManager.getInstance().getDeviceLogin();
        QGLog.d("FloatingManager", "handleDeviceLogin; " + (deviceLogin ? "hide floating" : "normal show"));
        if (deviceLogin) {
            FloatingViewManger.getInstance().setFloatingViewVisibility(activity, false);
            return true;
        }
        return false;
    }

    /**
     * Refreshes only the coupon list: the first tab card in the response is parsed, and an empty
     * or missing result leaves the shown list unchanged.
     */
    private void handleCouponData(@NonNull BuoyInfoRsp responseData, Activity activity) {
        PageDto<BaseCardDto> pageDto = responseData.getPageDto();
        List<FloatingFrameTab> tabList = null;
        List<BaseCardDto> cardDtos = pageDto != null ? pageDto.getCardDtos() : null;
        if (cardDtos != null) {
            int size = cardDtos.size();
            for (int i = 0; i < size; i++) {
                BaseCardDto cardDto = cardDtos.get(i);
                if (cardDto instanceof BuoyTabCardDto) {
                    tabList = getFrameTabsData(activity, (BuoyTabCardDto) cardDto, i);
                    break;
                }
            }
        }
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
        if (jumpString.startsWith("oaps://qg/") && !AppUtil.isGameHallExist(activity)) {
            HallGuideInstallManager.getInstance().showGuideDialog(activity, null);
            return;
        }

        QGLog.d("FloatingManager", "handleJump; deeplink is " + jumpString);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(Uri.parse(jumpString));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("android.activity.windowingMode", 100);
            activity.startActivity(intent, LaunchUtil.addLaunchSourceTypeToBundle(bundle));
        } else {
            ToastUtil.showToast(activity.getString(R.string.eg_sdk_text_no_jump));
        }
    }

    /**
     * Claims the reward of a finished task. On success it asks for a full refresh and reloads the
     * frame through getFloatingFrameRefreshData with the stored mActivity and mGameInfo, not the
     * arguments, then shows the success toast. Any failure, including a non-200 code or a
     * non-success response code, shows the network failure toast.
     */
    private void getTaskReword(Activity activity, IGameEngineHelper.GameInfo gameInfo, FloatingFrameTaskItem taskItem) {
        if (mIsGettingReword) {
            return;
        }
        mIsGettingReword = true;
        QGLog.d("FloatingManager", "getTaskReword start");
        String ticket = QuickLoginManager.getInstance().getPlatToken();
        // The token check runs after the flag is set and clears it before returning, so a later
        // call can try again.
        if (TextUtils.isEmpty(ticket)) {
            QGLog.w("FloatingManager", "getTaskReword; current token is null, may be not login");
            mIsGettingReword = false;
            return;
        }
        FloatingTaskRewardRequest transaction = new FloatingTaskRewardRequest(ticket, taskItem.getTaskId(), taskItem.getBizType());
        transaction.request(new TransactionEndListener<Response<TaskRewardDto>>() {
            @Override
            public void onTransactionSuccess(int taskId, int extTask, int code, Response<TaskRewardDto> response) {
                QGLog.d("FloatingManager", "Resp getTaskReword code= " + code);
                mIsGettingReword = false;
                // Every error branch goes through onTransactionFailed, which clears the flag again
                // and shows the failure toast.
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
                // The refresh request is queued first, so the following
                // getFloatingFrameRefreshData finds it pending and reloads user info and status.
                FloatingRefreshManager.getInstance().requestRefresh(new FloatingRefreshInfo(FloatingRefreshInfo.REFRESH_TYPE_ALL, "refresh by grant welfare"));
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

    /**
     * Picks the ticket to suggest among platform entries (ad-free type 2) that are not in use,
     * have an id and whose id is in ticketIds. Example: A with deadline 100 and total 50, B with
     * deadline 100 and total 30, C with deadline 90 sort as C, B, A, so C is returned. Returns
     * null when nothing matches; type only appears in the log.
     */
    private Long getTicketIdWithType(@NonNull List<Long> ticketIds, int type, @NonNull FloatingFrameTabAdFree adFreeTab) {
        List<FloatingFrameAdFree> typeData = adFreeTab.getTypeData();
        if (typeData == null || typeData.isEmpty()) {
            QGLog.d("FloatingManager", "getTicketIdWithType; ad free tab is empty");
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
            // A duplicate id in ticketIds adds the same entry more than once, which does not
            // change the pick.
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
                // the one with less total time wins. Only the sign of the long difference is
                // returned.
                long diff = o1.getDeadTime() - o2.getDeadTime();
                if (diff == 0) {
                    diff = o1.getPlatformTotalTimeLong() - o2.getPlatformTotalTimeLong();
                }
                return Long.compare(diff, 0L);
            }
        });
        Long ticket = platforms.get(0).getPlatformId();
        platforms.clear();
        QGLog.d("FloatingManager", "getTicketIdWithType; find ticket " + ticket + " for " + type + "(3:new 4:dead)");
        return ticket;
    }

    /**
     * Same ordering as getTicketIdWithType but over every unused platform entry with an id,
     * without a list of wanted ids; shouldShowBarRemindToUse falls back to it when no
     * soon-expiring id matches.
     */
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
                long diff = o1.getDeadTime() - o2.getDeadTime();
                if (diff == 0) {
                    diff = o1.getPlatformTotalTimeLong() - o2.getPlatformTotalTimeLong();
                }
                return Long.compare(diff, 0L);
            }
        });
        Long ticket = platforms.get(0).getPlatformId();
        platforms.clear();
        QGLog.d("FloatingManager", "getTicketIdWithType; find ticket " + ticket + " suggest to use");
        return ticket;
    }

    /**
     * Returns null for an empty id list or when no tab has type 3; otherwise the last type 3 tab
     * of the list is searched by getTicketIdWithType.
     */
    private Long getTicketIdFromTabs(@NonNull List<Long> ticketIds, int type, @NonNull List<FloatingFrameTab> tabList) {
        if (ticketIds.size() == 0) {
            return null;
        }
        FloatingFrameTabAdFree adFreeTab = null;
        for (FloatingFrameTab tabItem : tabList) {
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


    /**
     * Stores the tasks, shows a coin amount of 0 with the task action url, and walks the list for
     * reminders. Each status 2 task gets a reward reminder. Status 1 tasks of type "1025" or
     * "10000" have a remaining progress in seconds: a time-progress reminder is shown when
     * needRemindTask is set, no finished task came earlier in the list and at most 300 s remain,
     * and a recheck is posted on the sub handler. Any exception is logged and ends the walk.
     */
    private void handleHasTask(Activity activity, IGameEngineHelper.GameInfo gameInfo, List<FloatingFrameTaskItem> taskItemList, String ticketId, boolean needRemindTask) {
        QGLog.d("FloatingManager", "handleHasTask " + taskItemList);
        mTaskItemList = taskItemList;
        FloatingViewManger.getInstance().setFrameCoinAmount(activity, 0, ticketId);
        try {
            int finishTaskCount = 0;
            List<String> finishTaskIds = new ArrayList<>();
            for (int i = 0; i < taskItemList.size(); i++) {
                FloatingFrameTaskItem taskItem = taskItemList.get(i);
                if (Integer.valueOf(2).equals(taskItem.getStatus())) {
                    finishTaskCount++;
                    finishTaskIds.add(String.valueOf(taskItem.getTaskId()));
                } else if (Integer.valueOf(1).equals(taskItem.getStatus()) && (TextUtils.equals("1025", taskItem.getType()) || TextUtils.equals("10000", taskItem.getType()))) {  //有进度任务的完成提醒
                    if (taskItem.getTotalProgress() == null || taskItem.getCurrentProgress() == null) {
                        continue;
                    }
                    // remaining = total - current seconds, and finishSec is the time until only
                    // 300 s remain. Example: total 1800 and current 1200 give remaining 600 and
                    // finishSec 300, so no reminder now and a recheck in 300 s. Total 1800 and
                    // current 1600 give remaining 200 and finishSec -100, a reminder with 200 / 60
                    // = 3 minutes, and a recheck in 210 s.
                    int totalProgress = taskItem.getTotalProgress().intValue() - taskItem.getCurrentProgress().intValue();
                    int finishSec = totalProgress - 300;
                    if (needRemindTask && finishTaskCount <= 0 && finishSec <= 0) {
                        Integer minute = totalProgress / 60;
                        getFloatingFrameRemindTaskTimeProgress(activity, gameInfo, minute);
                    }
                    // re-check the task once the remind point (or the task end) is reached
                    Handler handler = HandlerUtil.getInstance().getSubHandler();
                    FloatingRemindTaskRunnable runnable = new FloatingRemindTaskRunnable(this, activity, gameInfo, finishSec, taskItem);
                    handler.postDelayed(runnable, 1000L * (finishSec > 0 ? finishSec : (totalProgress + 10)));
                }
            }
            // Each finished id gets its own reward reminder call, but each call removes a pending
            // message of code 1301 first, so a message that has not yet run when the next call
            // comes is replaced. The amount passed is 0 in every call here.
            if (finishTaskCount > 0) {  //任务完成提醒
                QGLog.d("FloatingManager", "handleHasTask has finish task can get coin amount:" + 0 + "; finishcount: " + finishTaskCount);
                for (int i = 0; i < finishTaskIds.size(); i++) {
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
        if (actionObj instanceof String) {
            handleJump(activity, (String) actionObj);
        }
    }

    /**
     * Picks at most one voucher reminder from the status, in a fixed order: soon-expiring ad
     * vouchers, new ad vouchers, soon-expiring coupons, new coupons. Each kind has a daily cap in
     * its "fv_k_cie_<type>" record, 1 for the expiring kinds and 3 for the new kinds; once the
     * record's day is today and its count has reached the cap, that kind is skipped. The first
     * reminder dispatched returns. Nothing happens when the last expire time is missing or not
     * above 0.
     */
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

        if (deadline != null && deadline > 0) {
            // The CouponTicketId lists built below only serve to count the non-null ids of each
            // kind.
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
                // Example: a record from today with count 1 blocks this kind; a record from an
                // earlier day with any count lets it through. The ad reminders also need
                // getTicketIdFromTabs to find a matching unused ticket in the ad-free tab,
                // otherwise the next kind is tried.
                if (lastDate.equals(curDate) && record.getCount() >= 1) {
                    QGLog.w("FloatingManager", "handleStatusData; platform has soon fired over time " + record.getCount());
                } else {
                    Long priTicket = getTicketIdFromTabs(adSoonFireIds, 4, tabs);
                    if (priTicket != null) {
                        // Remind 7 carries the ticket id, so a click on it consumes that ticket
                        // through handleTicketConsume.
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
                if (lastDate.equals(curDate) && record.getCount() >= 3) {
                    QGLog.w("FloatingManager", "handleStatusData; platform has arrived over time " + record.getCount());
                } else {
                    Long priTicket = getTicketIdFromTabs(adVouchIds, 3, tabs);
                    if (priTicket != null) {
                        // Remind 5 also carries a ticket id; after a successful consume
                        // handleTicketConsume writes count 3 under "fv_k_cie_3", which blocks this
                        // kind for the rest of that day.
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
            // Coupon kinds come from integer ids and need no matching tab entry, unlike the ad
            // voucher kinds above.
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
                    // Coupon reminders carry no ticket id, and the click handlers set in
                    // willShowFloatingViewContent have no case for types 2 and 1.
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
     * Renders a floating response: the last picture card becomes banners, the last tab card the
     * tabs and red points, and the last card with code 1043 that is a WelfareTaskCardDto the tasks
     * and reward url. Click listeners are set before the content. mHasGetFrameData becomes true
     * when any of the three parts exists, and then the reminder chain runs with the tabs;
     * otherwise it is false so the next load asks again.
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

        // For each part 0 means present and -1 absent; tasks only go to handleHasTask when
        // present.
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
        // needRemindTask is false here, so loading the frame never shows the time-progress
        // reminder; only updateTaskDataWithRemind can.
        if (taskStatus == 0) {
            String actionParam= muteTaskUrl;
            handleHasTask(activity, gameInfo, tasks, actionParam, false);
        }

        // The load has finished, so the in-progress guard is cleared before the reminder chain
        // starts.
        mIsGetFrameData = false;
        if (tabStatus == 0 || bannerStatus == 0 || taskStatus == 0) {
            mHasGetFrameData = true;

            getFloatingFrameRemind(activity, gameInfo, null, tabs);
        } else {
            mHasGetFrameData = false;
        }
    }

    /**
     * Status 1 with a bind id other than this game's package opens the task's jump in the game
     * hall; with this game's package it does nothing, as the player is already in that game.
     * Status 2 claims the reward. A null item or status, or any other status, does nothing.
     */
    private void handleTaskClick(Activity activity, IGameEngineHelper.GameInfo gameInfo, FloatingFrameTaskItem taskItem) {
        if (taskItem == null) {
            return;
        }
        QGLog.d("FloatingManager", "handleTaskClick start");
        Integer status = taskItem.getStatus();
        QGLog.d("FloatingManager", "handleTaskClick status =" + status);
        if (status == null) {
            return;
        }
        switch (status) {
            case 1:
                // 待开启
                String bindId = taskItem.getBindId();
                if (TextUtils.equals(gameInfo.getPkgName(), bindId)) {
                    break;
                }
                QGLog.d("FloatingManager", "handleTaskClick to apk home: " + taskItem.getJump());
                redirectToGameHall(activity, taskItem.getJump());
                break;
            case 2:
                getTaskReword(activity, gameInfo, taskItem);
                break;
            default:
                QGLog.d("FloatingManager", "handleTaskClick task completed");
                break;
        }
    }


    /**
     * Consumes a platform ticket chosen by a reminder. The server must answer 200, a success code
     * and data true. On success, unless the activity is finishing, a toast shows; remind 5 writes
     * count 3 with the current time under "fv_k_cie_3" so the new ad-voucher reminder stays
     * blocked today, the pending ticket reminder is cancelled, and a part refresh reloads the
     * status. Each failure shows the failure toast.
     */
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
                    // A finishing activity skips the toast, the record and the refresh, even
                    // though the ticket was consumed.
                    if (activity != null && activity.isFinishing()) {
                        return;
                    }

                    ToastUtil.showToast(R.string.eg_sdk_text_coupon_pt_use_success);
                    if (5 == remindType) {
                        DateAndCountRecord record = new DateAndCountRecord();
                        long tmp = System.currentTimeMillis();
                        record.setTmp(tmp);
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
     * Clears the stored start, 5 minute and 30 minute marks and the matching session flags, so the
     * next ticket can remind again from the start. Only marks at 1 or more are rewritten, and all
     * writes go out in one apply.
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
     * Reacts to a new left time of the ticket in use. A time of 0 or less asks for a part refresh
     * and resets all marks. Otherwise it only reminds while the bar sleeps, with at most one
     * reminder per call: above 30 minutes the start reminder once per session unless stored; at or
     * below 5 minutes the 5 minute reminder; at or below 30 minutes the 30 minute one. Example: 20
     * minutes left fails the first two tests and takes the 30 minute reminder if its mark is 0.
     */
    private void handleTicketLeftTime(@NonNull Activity activity, long time) {
        if (time <= 0) {
            FloatingRefreshManager.getInstance().requestRefresh(new FloatingRefreshInfo(FloatingRefreshInfo.REFRESH_TYPE_PART, "time left arrived"));
            handleTicketEffectReset(activity);
            return;
        }
        if (!isBarSleep()) {
            return;
        }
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

        // Setting the 30 minute flag here keeps the next block from also firing for this ticket
        // once only 5 minutes are left.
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

    /**
     * Receives the outcome of the show decision. shouldShowInServer calls it with false on any
     * request failure, and does not call it when the token is missing or the server turns the bar
     * off.
     */
    public interface OnShouldInitListener {

        void onShouldInitPrepared(boolean finalShouldInit);
    }

    /**
     * Passes the package of the context, not of the game, as the second argument to
     * GameAssistantManager, followed by reason, action and appId.
     */
    private static void callAssistant(Context context, String action, String reason, String appId) {
        GameAssistantManager.getInstance().callAssistant(context, context.getPackageName(), reason, action, appId);
    }

    /**
     * Arms a 5 s check for when no splash callback arrives. If onSplashLoaderDismiss has not
     * cleared the flag and init has not happened, initShouldShow runs from here, and the flag is
     * cleared afterwards in every outcome. Without a main handler nothing is posted and the flag
     * stays set.
     */
    private void scheduleInitFallback(final Activity activity, final IGameEngineHelper.GameInfo gameInfo) {
        // delay 5s and recheck whether hasInit, init view, if not has init
        mInitAwaitingCallback = true;
        Handler mainHandler = HandlerUtil.getInstance().getMainHandler();
        if (mainHandler == null) {
            return;
        }
        mainHandler.postDelayed(() -> {
            if (!mInitAwaitingCallback) {
                QGLog.d("FloatingManager", "init fallback canceled by lifecycle callback");
                return;
            }
            if (hasInit()) {
                QGLog.d("FloatingManager", "init fallback: already inited, skip");
                mInitAwaitingCallback = false;
                return;
            }
            QGLog.d("FloatingManager", "init fallback: no lifecycle callback, call initShouldShow directly");
            try {
                initShouldShow(activity, gameInfo);
            } catch (Throwable e) {
                QGLog.e("FloatingManager", "init fallback error: " + e);
            } finally {
                mInitAwaitingCallback = false;
            }
        }, 5000L);
    }

    /**
     * Unregistering first keeps repeated calls from registering the same receiver twice; it
     * listens only for "floating_action_pt_ad_free" through the local broadcast manager of the app
     * context.
     */
    private void registerPlatformTimeReceiver(Activity activity) {
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new FloatingBroadcastReceiver();
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
        broadcastManager.unregisterReceiver(mBroadcastReceiver);
        IntentFilter filter = new IntentFilter();
        filter.addAction("floating_action_pt_ad_free");
        broadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Returns false when the ad experience rules reject the game, the content frame is missing or
     * the view is already added. Otherwise it caches the uid and posts the add to the main thread,
     * returning true before the view exists. Once added with requestData false only the border is
     * drawn; with true the listeners and user content, guide check and data load with reminders
     * follow, and zoom mode hides the bar again.
     */
    private boolean initFloatingView(Activity activity, IGameEngineHelper.GameInfo gameInfo, boolean requestData) {
        QGLog.d("FloatingManager", "enter method initFloatingView;");
        if (!AdExperienceManager.getInstance().shouldShowFloatingView(activity, gameInfo.getPkgName())) {
            QGLog.d("FloatingManager", "initFloatingView; ad experience too low, not show floating view");
            return false;
        }
        FrameLayout container = activity.findViewById(android.R.id.content);
        if (container == null) {
            QGLog.d("FloatingManager", "initFloatingView; floating container is null");
            return false;
        }
        FloatingViewManger manger = FloatingViewManger.getInstance();
        if (manger.hasAdded()) {
            QGLog.d("FloatingManager", "initFloatingView; floating has added");
            return false;
        }
        QuickLoginManager quickLoginManager = QuickLoginManager.getInstance();
        String tempUid = quickLoginManager.getUid();
        // An empty uid keeps the earlier cached one, so a short logout does not count as an
        // account switch later.
        if (!TextUtils.isEmpty(tempUid)) {
            mCachedUid = tempUid;
        }
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                manger.addFloatingView(container, new FloatingViewManger.onViewOperationListener() {


                    @Override
                    public void onViewAdded() {
                        QGLog.d("FloatingManager", "initFloatingView; floating add , cache uid " + mCachedUid);
                        if (!requestData) {
                            QGLog.d("FloatingManager", "initFloatingView; not request data");
                            manger.setFloatingViewOnlyBorder(activity);
                            return;
                        }
                        willShowFloatingViewContent(activity, gameInfo);
                        willShowFloatingViewGuide(activity, gameInfo);
                        willShowFloatingRemind(activity, gameInfo);
                        if (GameZoomManager.Companion.getInstance().isZoomMode()) {
                            FloatingViewManger.getInstance().setFloatingViewVisibility(mActivity, false);
                        }
                    }

                    @Override
                    public void onViewRemoved() {
                    }

                    @Override
                    public void onError(String errorMsg) {
                        QGLog.e("FloatingManager", "addFloatingView; " + errorMsg);
                    }
                });
            }
        });
        return true;
    }

    /**
     * synchronized like hasInit and checks mHasInit first, so overlapping callers add the view
     * once; the flag only becomes true when initFloatingView accepted the add.
     */
    private synchronized void initInner(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        if (mHasInit) {
            return;
        }

        if (initFloatingView(activity, gameInfo, true)) {
            mHasInit = true;
        }
    }

    /**
     * Entry after the splash or the fallback. When already initialised only the device-login hide
     * applies. Otherwise a device login stops here, fold or pan mode switches to the assistant, an
     * already added view stops, and the remaining case asks shouldInit, which runs initInner only
     * when the decision is true.
     */
    private void initShouldShow(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        if (hasInit()) {
            handleDeviceLogin(activity);
            QGLog.d("FloatingManager", "initShouldShow; has init , so return");
            return;
        }

        if (handleDeviceLogin(activity)) {
            return;
        }
        if (ScreenModeChecker.getInstance().isFoldMode() || ScreenModeChecker.getInstance().isPanMode()) {
            QGLog.d("FloatingManager", "in fold or pan display mode, do not need init floating, mark use game assistant");
            setAssistantMode(true, "PAN_OR_FOLD");
            notifyAssistant("ENTER", "PAN_OR_FOLD");
            return;
        }

        boolean hasAdded = FloatingViewManger.getInstance().hasAdded();
        QGLog.d("FloatingManager", "initShouldShow; splash done, floating has added is " + hasAdded);
        if (hasAdded) {
            return;
        }
        shouldInit(activity, gameInfo, new OnShouldInitListener() {

            @Override
            public void onShouldInitPrepared(boolean shouldShow) {
                boolean init = shouldShow;
                if (!init) {
                    return;
                }
                initInner(activity, gameInfo);
            }
        });
    }

    /**
     * The order of checks matters: a game whose floating ability is always open gets a border-only
     * view without any server request; a landscape game whose slide-bar setup cannot host the bar
     * switches to the assistant; a launch parameter or stored choice of false stops silently;
     * otherwise the stored whitelist is removed and the server decides.
     */
    private void shouldInit(final Activity activity, final IGameEngineHelper.GameInfo gameInfo, final OnShouldInitListener listener) {
        GameAbility ability = InstantGameSDK.getHasToolKitAbility(R.string.eg_ability_floating);
        if (ability != null && ability.getAbilitySetFromAutoGame() && ability.getAbilityAlwaysOpen()) {
            initOnlyView(activity, gameInfo);
            return;
        }
        if (!shouldShowInSlideVersion(activity)) {
            setAssistantMode(true, "SLIDE_GAME");
            notifyAssistant("ENTER", "SLIDE_GAME");
            return;
        }
        if (!shouldShowInOuterParam(activity, gameInfo)) {
            return;
        }
        SPUtil.removeKeyAsync(activity, "gsp_fv_cg", "fv_k_gwl");
        shouldShowInServer(activity, gameInfo, listener);
    }

    /**
     * Asks the server which sidebar to use, sending type 0 when the assistant ability exists and 1
     * when not. Without a token it sets mReRequestShouldShow and returns without calling the
     * listener. Type 1 means floating: assistant mode is turned off and the selected types stored,
     * and the listener gets true only if show type is 1 and the content has banners or tabs, in
     * which case the response is cached for the first data load. Type 2 reports false, enters
     * assistant mode and notifies only in foreground.
     */
    private void shouldShowInServer(Activity activity, IGameEngineHelper.GameInfo gameInfo, OnShouldInitListener listener) {
        final String appId = gameInfo.getAppId();
        final String thirdAppId = gameInfo.getPkgName();
        final String token = QuickLoginManager.getInstance().getPlatToken();
        if (TextUtils.isEmpty(token)) {
            QGLog.w("FloatingManager", "shouldShowInServer; current token is null, may be not login");
            mReRequestShouldShow = true;
            return;
        } else {
            mReRequestShouldShow = false;
        }
        GameAssistantManager.getInstance().queryHasAssistantAbilityAsync(activity, new GameAssistantManager.AbilityQueryCallback() {
            @Override
            public void onResult(boolean hasAbility) {
                int sidebarType = hasAbility ? 0 : 1;
                new UseAssistantOrFloatingRequest(token, appId, Integer.valueOf(sidebarType))
                        .request(new TransactionEndListener<Response<BaseSidebarRsp>>() {
                            @Override
                            public void onTransactionFailed(int type, int id, int code, Object object) {
                                QGLog.e("FloatingManager", "Resp shouldShowInServer; " + (object == null ? "fail" : object.toString()));
                                if (listener != null) {
                                    listener.onShouldInitPrepared(false);
                                }
                            }

                            @Override
                            public void onTransactionSuccess(int type, int id, int code, Response<BaseSidebarRsp> response) {
                                if (code != 200) {
                                    onTransactionFailed(type, id, code, "request code is not 200");
                                    return;
                                }
                                if (response == null) {
                                    onTransactionFailed(type, id, code,"response is null");
                                    return;
                                }
                                if (!ResponseCode.SUCCESS.getCode().equals(response.getCode())) {
                                    onTransactionFailed(type, id, code, "response code is not success, current is " + response.getCode() + " , msg is " + response.getMsg());
                                    return;
                                }
                                BaseSidebarRsp baseSidebarRsp = response.getData();
                                if (baseSidebarRsp == null) {
                                    onTransactionFailed(type, id, code, "response data is null");
                                    return;
                                }
                                int realType = baseSidebarRsp.getType();
                                // 1: floating, 2: assistant
                                boolean isAssistant = realType == 2;
                                boolean isFloating = realType == 1;
                                if (isFloating) {
                                    QGLog.d("FloatingManager", "shouldShowInServer, try to use floating, will parse floating info and show");
                                    setAssistantMode(false, "SERVER_CHOOSE_FLOATING");
                                    if (baseSidebarRsp instanceof SidebarBuoyRsp) {
                                        SidebarBuoyRsp buoyRsp = (SidebarBuoyRsp) baseSidebarRsp;
                                        BuoyInfoRsp buoyInfoRsp = buoyRsp.getBuoyInfoRsp();
                                        mSelectedTypes = buoyInfoRsp.getSelectedTypes();
                                        QGLog.d("FloatingManager", "shouldShowInServer, mSelectedTypes = " + buoyInfoRsp.getSelectedTypes());
                                        Integer showFloating = buoyInfoRsp.getShowBuoyType();
                                        Integer showVip = buoyInfoRsp.getShowOpenVipIcon();
                                        QGLog.d("FloatingManager", "Resp shouldShowInServer; show floating is " + showFloating + " , show open vip is " + showVip);
                                        // A show type other than 1 returns without calling the
                                        // listener, so callers such as refreshByGrantWelfare leave
                                        // the visibility unchanged.
                                        if (showFloating == null || 1 != showFloating) {
                                            return;
                                        }
                                        if (listener == null) {
                                            return;
                                        }
                                        setForceUpdateFrameData(false);
                                        if (hasFloatingContent(buoyInfoRsp, activity, gameInfo)) {
                                            mCachedBuoyInfoRsp = buoyInfoRsp;
                                            listener.onShouldInitPrepared(true);
                                        } else {
                                            listener.onShouldInitPrepared(false);
                                        }
                                    } else {
                                        onTransactionFailed(type, id, code, "response data is not of type SidebarBuoyRsp, actual type is " + baseSidebarRsp.getClass().getName());
                                    }
                                } else if (isAssistant) {
                                    QGLog.d("FloatingManager", "shouldShowInServer, set server returned sidebar type to SIDE_BAR_TYPE_ASSISTANT");
                                    if (listener != null) {
                                        listener.onShouldInitPrepared(false);
                                    }
                                    setAssistantMode(true, "SERVER_CHOOSE_ASSISTANT");
                                    // The assistant mode stays set in background, so the ENTER
                                    // notice can follow from onGameResume.
                                    if (AppUtil.isProcessOnForeground(activity)) {
                                        notifyAssistant("ENTER", "SERVER_CHOOSE_ASSISTANT");
                                    } else {
                                        QGLog.d("GameAssistantManager", "shouldShowInServer, game is not on foreground, not calling assistant");
                                    }
                                } else {
                                    onTransactionFailed(type, id, code, "sidebartype type from server is neither floating nor assistant");
                                }
                            }
                        });
            }
        });
    }

    /**
     * Decides from the launch parameter "gfv" in "extend_params": "true" or "false" in any case is
     * stored with the time and returned. Without it the stored value decides: a stored "false"
     * blocks for 30 days from its timestamp and then counts as true again. Example: "false" stored
     * 31 days ago gives true; 29 days ago gives false. Any other stored value gives true.
     */
    private boolean shouldShowInOuterParam(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        long current = System.currentTimeMillis();
        Intent intent = activity.getIntent();
        if (intent != null) {
            BaseBundle bundle = intent.getBundleExtra("extend_params");
            if (bundle != null) {
                String value = bundle.getString("gfv", "");
                QGLog.d("FloatingManager", "shouldShowInOuterParam; hope show is " + value);
                if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                    // record whether show floating
                    SPUtil.putCustomer(activity, "gsp_fv_cg").putString("fv_k_sfvh", value).putLong("fv_k_sfvh_tmp", current).apply();
                    return "true".equalsIgnoreCase(value);
                }
            } else {
                QGLog.d("FloatingManager", "shouldShowInOuterParam; no outer params");
            }
        }
        // use local judge, get local show information
        String hasFalse = SPUtil.getString(activity, "gsp_fv_cg", "fv_k_sfvh", "");
        boolean use = true;
        boolean isFalse = "false".equalsIgnoreCase(hasFalse);
        if (isFalse) {
            // judge whether over time
            long last = SPUtil.getLong(activity, "gsp_fv_cg", "fv_k_sfvh_tmp", 0L);
            // 30 days in ms; with last at 0 the condition fails and a stored "false" keeps
            // blocking.
            if (last != 0 && current - last >= 30L * 24 * 60 * 60 * 1000) {
                QGLog.d("FloatingManager", "shouldShowInOuterParam; over time and recovery to true");
            } else {
                use = false;
            }
        }
        QGLog.d("FloatingManager", "shouldShowInOuterParam; use local default is " + use);
        return use;
    }

    /**
     * Dry-run parse of a response: only banners or tabs make the result true, while tasks are
     * counted for the log. Task cards are matched here by class alone, whereas handleTabData also
     * requires code 1043.
     */
    private boolean hasFloatingContent(@NonNull BuoyInfoRsp buoyInfoRsp, Activity activity, IGameEngineHelper.GameInfo gameInfo) {

        List<FloatingFrameBanner> banners = null;
        List<FloatingFrameTab> tabs = null;
        List<FloatingFrameTaskItem> tasks = null;
        PageDto<BaseCardDto> pageDto = buoyInfoRsp.getPageDto();
        List<BaseCardDto> baseCardDtos = pageDto == null ? null : pageDto.getCardDtos();
        if (baseCardDtos != null) {
            // preload content data
            int size = baseCardDtos.size();
            for (int i = 0; i < size; i++) {
                BaseCardDto baseCardDto = baseCardDtos.get(i);
                if (baseCardDto instanceof PictureCardDto) {
                    // banner
                    banners = getFrameBannersData(activity, (PictureCardDto) baseCardDto, i);
                } else if (baseCardDto instanceof BuoyTabCardDto) {
                    // tab
                    tabs = getFrameTabsData(activity, (BuoyTabCardDto) baseCardDto, i);
                } else if (baseCardDto instanceof WelfareTaskCardDto) {
                    // task
                    tasks = getFrameTasksData(activity, (WelfareTaskCardDto) baseCardDto, i);
                }
            }
        }
        boolean hasBanner = banners != null && banners.size() != 0;
        boolean hasTab = tabs != null && tabs.size() != 0;
        boolean hasTask = !(tasks == null || tasks.size() == 0);
        boolean result = hasBanner || hasTab;
        QGLog.d("FloatingManager", "hasFloatingContent; " + result + "; noTask: " + (!hasTask));
        return result;
    }

    /**
     * Applies the server's decision after a reward claim. The reminder-pass flag is cleared so
     * reminders can fire again. If the view was never added and the answer is true, initInner adds
     * it; otherwise visibility follows the answer, and a true answer also triggers a full refresh.
     */
    private void applyGrantWelfareRefresh(boolean visible) {
        if (mCurrentHasCompleteUpdate) {
            mCurrentHasCompleteUpdate = false;
        }
        if (!hasInit() && visible) {
            initInner(mActivity, mGameInfo);
            return;
        }

        FloatingViewManger.getInstance().setFloatingViewVisibility(mActivity, visible);
        if (visible) {
            FloatingRefreshManager.getInstance().requestRefresh(new FloatingRefreshInfo(FloatingRefreshInfo.REFRESH_TYPE_ALL, "refresh by grant welfare"));
            getFloatingFrameRefreshData(mActivity, mGameInfo);
        }
    }

    /**
     * Runs from the 40 s task message; the first-task reminder is shown only while nothing was
     * ever stored under "fv_k_task_rem_first", and it targets mActivity.
     */
    private void checkFirstTaskRemind() {
        Context appContext = com.nearme.common.util.AppUtil.getAppContext();
        if (appContext == null) {
            return;
        }
        DateAndCountRecord record = new DateAndCountRecord();
        // remind only when the first task remind has never been recorded
        if (TextUtils.isEmpty(SPUtil.getString(appContext, "gsp_fv_cg", "fv_k_task_rem_first", ""))) {
            QGLog.d("FloatingManager", "getFloatingFrameRemind4; no record");
            shouldShowTaskRemind(mActivity, null, "fv_k_task_rem_first", record);
        }
    }

    private void updateTaskDataWithRemind(Activity activity, IGameEngineHelper.GameInfo gameInfo, int remindCount,
            FloatingFrameTaskItem item) {
        updateTaskData(activity, gameInfo, remindCount > 0, item);
    }

    /**
     * Only stores the mode; callers send notifyAssistant separately when the assistant must be
     * entered.
     */
    private void setAssistantMode(boolean isAssistantMode, @NonNull String reason) {
        boolean oldIsAssistantMode = this.mIsAssistantMode;
        this.mIsAssistantMode = isAssistantMode;
        QGLog.w("FloatingManager", "setAssistantMode; old=" + oldIsAssistantMode + " new=" + isAssistantMode + " reason=" + reason);
    }

    private void shouldShowActivity(Activity activity, @Nullable IGameEngineHelper.GameInfo gameInfo, String key,
            DateAndCountRecord bean) {
        dispatchFloatingRemind(activity, gameInfo, 13, 0, key, bean, null);
    }

    /**
     * Soon-expiring ids stored as type 4 by getFloatingFrameStatusV2 are tried first, then any
     * unused ticket; with no ticket nothing is shown. The pending ticket message is cancelled
     * before remind 8, whose click consumes the chosen id.
     */
    private void shouldShowBarRemindToUse(Activity activity, @Nullable IGameEngineHelper.GameInfo gameInfo,
            FloatingFrameTabAdFree tabAdFree, String key, DateAndCountRecord bean) {
        List<Long> ticketIds = CouponTicketStore.getInstance(QuickLoginManager.getInstance().getUid())
                .getTicketLongId(4);
        Long ticketId;
        if (!ticketIds.isEmpty()) {
            ticketId = getTicketIdWithType(ticketIds, 4, tabAdFree);
        } else {
            ticketId = null;
        }
        if (ticketId == null) {
            ticketId = getTicketIdWithLeftTime(tabAdFree);
        }
        if (ticketId != null) {
            cancelTicketToUseMessage();
            dispatchFloatingRemind(activity, gameInfo, 8, 0, key, bean, ticketId);
        }
    }

    /**
     * Cancels the pending mini message first; on the remap second display remind 9 is not shown,
     * matching getFrameTabsData, which drops the mini tab there.
     */
    private void shouldShowMiniHallRemind(Activity activity, @Nullable IGameEngineHelper.GameInfo gameInfo,
            FloatingFrameTabMini miniTab, String key, DateAndCountRecord bean) {
        cancelMiniToUseMessage();
        if (RemapCardHelper.getInstance().isOnRemapSecondDisplay()) {
            QGLog.d("FloatingManager", "shouldShowMiniHallRemind; in fold outer hide mini remind");
            return;
        }
        dispatchFloatingRemind(activity, gameInfo, 9, 0, key, bean, null);
    }
    /**
     * Message codes on the sub handler. The ticket and mini codes equal
     * MSG_GET_FLOATING_FRAME_STATUS_PLATFORM and MSG_GET_FLOATING_FRAME_STATUS_MINI, which the
     * pause and resume code checks, so both names refer to the same messages.
     */
    private static final int HANDLER_MINI_TO_USE_TIME = 1200;
    private static final int HANDLER_TICKET_TO_USE_TIME = 1100;
    private static final int HANDLER_TASK_TO_TIME_PROGRESS = 1300;
    private static final String KEY_FLOATING_WHITELIST = "fv_k_gwl";
    private static final String KEY_FLOATING_WHITELIST_TEMP = "fv_k_gwl_tmp";
    private static final String SP_NAME_FLOATING_CONTROL = "gsp_fv_cg";


    /**
     * Cancels the pending task message before remind 10, so the delayed check and this call do not
     * both show it.
     */
    private void shouldShowTaskRemind(final Activity activity, @Nullable IGameEngineHelper.GameInfo gameInfo,
                                      String taskCount, DateAndCountRecord taskRemindRecord) {
        cancelTaskToUseMessage();
        dispatchFloatingRemind(activity, gameInfo, 10,
                0, taskCount, taskRemindRecord, null);
    }

    private void shouldShowTaskRemindReward(final Activity activity, @Nullable IGameEngineHelper.GameInfo gameInfo,
                                            String coinCount, DateAndCountRecord taskRemindRecord, long taskCoinAmount) {
        dispatchFloatingRemind(activity, gameInfo, 12,
                0, coinCount, taskRemindRecord, String.valueOf(taskCoinAmount));
    }

    private void shouldShowTaskRemindTimeProgress(final Activity activity, @Nullable IGameEngineHelper.GameInfo gameInfo,
                                                  String coinCount, DateAndCountRecord taskRemindRecord, long taskLeftTime) {
        dispatchFloatingRemind(activity, gameInfo, 11,
                0, coinCount, taskRemindRecord, String.valueOf(taskLeftTime));
    }

    /**
     * A guide has priority: while willShowFloatingViewGuide starts one, the frame is not opened.
     * The index picks the frame page; the reminder click handlers pass 3 to 7.
     */
    private void showFrame(Activity activity, IGameEngineHelper.GameInfo gameInfo, int selectedIndex) {
        if (willShowFloatingViewGuide(activity, gameInfo)) {
            return;
        }
        QGLog.d(TAG, "showFrame; show frame type " + selectedIndex + " (1:normal 2:news 3:free)");
        FloatingViewManger.getInstance().showFrame(selectedIndex);
    }

    /**
     * Reloads the task card with the page and card ids stored on the item. The guard drops calls
     * while one runs. An answer with code 1043 that is a WelfareTaskCardDto is reparsed with the
     * item's card position, 0 when null, shown, and passed to handleHasTask with fromMessage as
     * needRemindTask; other card kinds are ignored.
     */
    private void updateTaskData(final Activity activity, final IGameEngineHelper.GameInfo gameInfo, final boolean fromMessage, FloatingFrameTaskItem taskItem) {
        if (mIsUpdatingTask) {
            return;
        }
        mIsUpdatingTask = true;
        QGLog.d(TAG, "updateTaskData start");
        if (taskItem == null) {
            QGLog.w(TAG, "updateTaskData; item is null");
            mIsUpdatingTask = false;
            return;
        }
        String platToken = QuickLoginManager.getInstance().getPlatToken();
        if (TextUtils.isEmpty(platToken)) {
            QGLog.w(TAG, "updateTaskData; current token is null, may be not login");
            mIsUpdatingTask = false;
            return;
        }
        FloatingTaskUpdateRequest request = new FloatingTaskUpdateRequest(platToken, taskItem.getPageId(), taskItem.getCardId(), gameInfo.getAppId());
        request.request(new TransactionEndListener<Response<BaseCardDto>>() {

            @Override
            public void onTransactionFailed(int transType, int amount, int reqId, Object exception) {
                QGLog.e(TAG, "Resp updateTaskData; onTransactionFailed; " + (exception == null ? "" : exception.toString()));
                mIsUpdatingTask = false;
            }

            @Override
            public void onTransactionSuccess(int transType, int amount, int reqId, Response<BaseCardDto> response) {
                QGLog.d(TAG, "Resp updateTaskData code= " + reqId);
                mIsUpdatingTask = false;
                if (reqId != 200) {
                    onTransactionFailed(transType, amount, reqId, "request code is not 200");
                    return;
                }
                if (response == null) {
                    onTransactionFailed(transType, amount, reqId, "response is null");
                    return;
                }
                if (!ResponseCode.SUCCESS.getCode().equals(response.getCode())) {
                    onTransactionFailed(transType, amount, reqId, "response code is not success, current is " + response.getCode() + " , msg is " + response.getMsg());
                    return;
                }
                BaseCardDto dto = response.getData();
                if (dto == null) {
                    onTransactionFailed(transType, amount, reqId, "response data is null");
                    return;
                }
                if (Integer.valueOf(1043).equals(dto.getCode()) && dto instanceof WelfareTaskCardDto) {
                    WelfareTaskCardDto hasTaskDto = (WelfareTaskCardDto) dto;
                    QGLog.d(TAG, "Rest updateTaskData success:" + hasTaskDto + " prize jump: " + hasTaskDto.getActionParam());
                    String index = taskItem.getCardPosition();
                    List<FloatingFrameTaskItem> taskItems = getFrameTasksData(activity, hasTaskDto, Integer.parseInt(index == null ? "0" : index));
                    FloatingViewManger.getInstance().setFrameTasks(activity, taskItems);
                    handleHasTask(activity, gameInfo, taskItems, hasTaskDto.getActionParam(), fromMessage);
                }
            }
        });
    }

    /**
     * Used when another account logs in: the server is asked again and the bar is shown or hidden
     * by its answer; a true answer also forces a full reload so the new account's data replaces
     * the old.
     */
    private void willShowFloatingOtherAccount(final Activity activity, final IGameEngineHelper.GameInfo gameInfo) {
        shouldShowInServer(activity, gameInfo, new OnShouldInitListener() {
            @Override
            public void onShouldInitPrepared(boolean showViewInFinal) {
                FloatingViewManger.getInstance().setFloatingViewVisibility(activity, showViewInFinal);
                if (showViewInFinal) {
                    //强拉一次数据
                    FloatingRefreshManager.getInstance().requestRefresh(new FloatingRefreshInfo(
                            FloatingRefreshInfo.REFRESH_TYPE_ALL, "diff user change content"));
                    getFloatingFrameRefreshData(activity, gameInfo);

                }
            }
        });
    }

    /**
     * Registers the ticket-time receiver before the first data load; the load ends in
     * handleTabData, which runs the reminder chain.
     */
    private void willShowFloatingRemind(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        //刷一次数据
        QGLog.d(TAG, "willShowFloatingRemind; get remind time info");
        registerPlatformTimeReceiver(activity);
        setForceUpdateFrameData(false);
        getFloatingFrameRefreshData(activity, gameInfo);
    }

    /**
     * Installs the click handlers of the frame and fills the user info. A bar drag shows a pending
     * guide instead, or else forces a full refresh unless a reminder click turned off
     * mIsGetSelectedIndex. Sign-in opens the details dialog on a sub thread. Self service opens
     * the feedback activity on Android 6.0 and above, and the online service page in a web
     * activity below that.
     */
    private void willShowFloatingViewContent(final Activity activity, final IGameEngineHelper.GameInfo gameInfo) {
        QGLog.d(TAG, "willShowFloatingViewContent; set default data");
        final FloatingViewManger instance = FloatingViewManger.getInstance();
        instance.setOnFloatingViewBarListener(new FloatingView.onBarTouchListener() {
            @Override
            public void onBarDrag(View view) {
                if (willShowFloatingViewGuide(activity, gameInfo)) {
                    return;
                }
                if (mIsGetSelectedIndex) {
                    FloatingRefreshManager.getInstance().requestRefresh(new FloatingRefreshInfo(
                            FloatingRefreshInfo.REFRESH_TYPE_ALL, "refresh by BarDrag"));
                    getFloatingFrameRefreshData(mActivity, mGameInfo);
                }
            }

            @Override
            public void onBarClick(View view) {
            }
        });
        instance.setOnFrameUserInfoOnClickListener(new FloatingView.onUserInfoClickListener() {
            @Override
            public void onGetUserInfoRetry(View view) {
                getAndSetUserInfo(activity);
            }
        });
        instance.setOnFrameSignFlOnClickListener(new FloatingView.onSignFlClickListener() {
            @Override
            public void onShowSignDialog(View view) {
                ThreadUtil.runOnSubThread(() -> SignInDialogManager.getSignInDetailsAndShowSignInDialog(mActivity, true));
                SignInDialogManager.rePortStatSignClickFloatingView(mActivity);
            }
        });
        instance.setOnBarRemindListener(new FloatingView.onBarRemindListener() {

            @Override
            public void onBarRemindClick(int remindType, @Nullable Object remindInfo) {
                // A reminder click freezes the selected types, so the frame opens on the
                // reminder's page instead of the next load resetting the selection.
                mIsGetSelectedIndex = false;
                // Types 5, 7 and 8 carry a Long ticket id and consume it; 6 opens page 3, 9 page
                // 4, 13 page 5 and 14 page 7; 10 to 12 reload tasks from the first stored task and
                // open page 6. Other types do nothing.
                switch (remindType) {
                    case 5:
                    case 7:
                    case 8:
                        if (remindInfo instanceof Long) {
                            Long ticketId = (Long) remindInfo;
                            handleTicketConsume(activity, gameInfo, remindType, ticketId);
                        }
                        break;
                    case 6:
                        showFrame(activity, gameInfo, 3);
                        break;
                    case 9:
                        showFrame(activity, gameInfo, 4);
                        break;
                    case 10:
                    case 11:
                    case 12:
                        if (mTaskItemList != null && !mTaskItemList.isEmpty()) {
                            updateTaskData(activity, gameInfo, false, mTaskItemList.get(0));
                        }
                        showFrame(activity, gameInfo, 6);
                        break;
                    case 13:
                        showFrame(activity, gameInfo, 5);
                        break;
                    case 14:
                        showFrame(activity, gameInfo, 7);
                        break;
                }
            }

            @Override
            public void onBarRemindTimeOver(int remindType) {
            }

            @Override
            public void onBarRemindOuterClick(int remindType) {
                // A click outside the reminder of types 5 to 7 opens page 3 instead of consuming a
                // ticket.
                mIsGetSelectedIndex = false;
                switch (remindType) {
                    case 5:
                    case 6:
                    case 7:
                        showFrame(activity, gameInfo, 3);
                        break;
                }
            }
        });

        getAndSetUserInfo(activity);
        if (mCachedBuoyInfoRsp != null) {
            Integer showOpenVipIcon = mCachedBuoyInfoRsp.getShowOpenVipIcon();
            if (showOpenVipIcon != null) {
                showOpenVipIcon.intValue();
            }
        }

        instance.setSelfService(EngineConfigManager.getInstance().isSelfServiceSwitchOn(), new FloatingView.onSelfServiceClickListener() {
            @Override
            public void onSelfServiceClick() {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    QGLog.d(TAG, "OS version above LOLLIPOP_MR1, begin start SelfService sdk");
                    GameFeedbackActivity.startGameFeedBackActivity(mActivity);
                } else {
                    QGLog.d(TAG, "OS version below LOLLIPOP_MR1, begin SelfService h5");
                    H5WebActivity.start(mActivity, EngineConfigManager.getInstance().getOnlineServiceUrl(), "在线客服", true, false, true);
                }
            }
        });
    }

    /**
     * Returns true when it starts a guide, which callers use to skip their own action. The strong
     * guide comes first while "fv_k_sgs" is empty, then the weak guide while "fv_k_sgw" is 0;
     * finishing either stores its own mark and removes the listener. When both are stored the
     * session is marked done and the view is told. Returns false at once, after the sign entry
     * stat, when the guide is done or hidden.
     */
    private boolean willShowFloatingViewGuide(final Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        boolean hadGuide = mCurrentHasCompleteGuide || mShouldHideGuide;
        if (hadGuide) {
            QGLog.d(TAG, "willShowFloatingViewGuide; has complete guide once");
            SignInDialogManager.rePortStatSignEntry(activity);
            return false;
        } else {
            final FloatingViewManger instance = FloatingViewManger.getInstance();
            boolean hadStrongGuide = !"".equals(SPUtil.getString(activity, SP_NAME_FLOATING_CONTROL, "fv_k_sgs", ""));
            if (!hadStrongGuide) {
                QGLog.d(TAG, "willShowFloatingViewGuide; show strong guide");
                instance.guideFloatingView(true);
                instance.setOnFloatingViewGuideListener(new FloatingView.onGuideListener() {

                    @Override
                    public void onGuideStrong(int step, boolean isInner) {
                        if (isInner) {
                            mCurrentHasCompleteGuide = true;
                            SPUtil.putString(activity, SP_NAME_FLOATING_CONTROL, "fv_k_sgs", "1");
                            instance.setOnFloatingViewGuideListener(null);
                        }
                        QGLog.d(TAG, "onGuideStrong; guide strong step is " + step + " , complete is " + isInner);
                    }

                    @Override
                    public void onGuideWeak(int step, boolean isInner) {
                        if (isInner) {
                            mCurrentHasCompleteGuide = true;
                            SPUtil.putInt(activity, SP_NAME_FLOATING_CONTROL, "fv_k_sgw", 1);
                            instance.setOnFloatingViewGuideListener(null);
                        }
                        QGLog.d(TAG, "onGuideWeak; guide weak step is " + step + " , complete is " + isInner);
                    }
                });
                return true;
            }
            boolean hadWeakGuide = SPUtil.getInt(activity, SP_NAME_FLOATING_CONTROL, "fv_k_sgw", 0) != 0;
            if (!hadWeakGuide) {
                QGLog.d(TAG, "willShowFloatingViewGuide; show weak guide");
                instance.guideFloatingView(false);
                instance.setOnFloatingViewGuideListener(new FloatingView.onGuideListener() {

                    @Override
                    public void onGuideStrong(int step, boolean isInner) {
                        if (isInner) {
                            mCurrentHasCompleteGuide = true;
                            SPUtil.putString(activity, SP_NAME_FLOATING_CONTROL, "fv_k_sgs", "1");
                            instance.setOnFloatingViewGuideListener(null);
                        }
                        QGLog.d(TAG, "onGuideStrong; guide strong step is " + step + " , complete is " + isInner);
                    }

                    @Override
                    public void onGuideWeak(int step, boolean isInner) {
                        if (isInner) {
                            mCurrentHasCompleteGuide = true;
                            SPUtil.putInt(activity, SP_NAME_FLOATING_CONTROL, "fv_k_sgw", 1);
                            instance.setOnFloatingViewGuideListener(null);
                        }
                        QGLog.d(TAG, "onGuideWeak; guide weak step is " + step + " , complete is " + isInner);
                    }
                });
                return true;
            }
            QGLog.d(TAG, "willShowFloatingViewGuide; guide will not show");
            mCurrentHasCompleteGuide = true;
            instance.notifyGuideCompleted();
        }
        return false;
    }

    /**
     * Creates the list on first use; ArrayList keeps duplicates, so a listener added twice is
     * notified twice.
     */
    public void addOnPlatformTicketChangedListener(@NonNull onPlatformTicketChangedListener listener) {
        if (mOnPlatformTicketChangedListeners == null) {
            mOnPlatformTicketChangedListeners = new ArrayList<>();
        }
        mOnPlatformTicketChangedListeners.add(listener);
    }

    /**
     * Removes the pending mini reminder by its code and drops the stored message, which also stops
     * onGameResume from posting it again.
     */
    public void cancelMiniToUseMessage() {
        Handler handler = HandlerUtil.getInstance().getSubHandler();
        if (handler.hasMessages(HANDLER_MINI_TO_USE_TIME)) {
            handler.removeMessages(HANDLER_MINI_TO_USE_TIME);
        }
        mMiniToUseMessage = null;
    }

    /**
     * Removes the pending first-task reminder and drops the stored message.
     */
    public void cancelTaskToUseMessage() {
        Handler handler = HandlerUtil.getInstance().getSubHandler();
        if (handler.hasMessages(HANDLER_TASK_TO_TIME_PROGRESS)) {
            handler.removeMessages(HANDLER_TASK_TO_TIME_PROGRESS);
        }
        mTaskToUseMessage = null;
    }

    /**
     * Removes the pending ticket reminder and drops the stored message, which also stops
     * onGameResume from posting it again.
     */
    public void cancelTicketToUseMessage() {
        Handler handler = HandlerUtil.getInstance().getSubHandler();
        if (handler.hasMessages(HANDLER_TICKET_TO_USE_TIME)) {
            handler.removeMessages(HANDLER_TICKET_TO_USE_TIME);
        }
        mTicketToUseMessage = null;
    }

    /**
     * Removes the view outside fold or pan mode, drops the fold listeners on remap displays,
     * unregisters the ticket receiver and clears the ticket time and texts. The lifecycle listener
     * and the stored activity and game stay.
     */
    public void deInit(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        deInitFloatingView(activity, gameInfo);
        RemapCardHelper remapCardHelper = RemapCardHelper.getInstance();
        if (remapCardHelper.isRemapDisplay()) {
            remapCardHelper.clearFoldListener();
        }
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        mPlatformTicketUsingLeft = 0;
        mPlatformTicketDeadLineText = null;
        mPlatformTicketRemindText = null;
    }

    /**
     * Removes only the view, using the activity and game stored by init; nothing happens after
     * onGameDestroy cleared them.
     */
    public void deInitOnlyView() {
        if (mActivity != null && mGameInfo != null) {
            deInitFloatingView(mActivity, mGameInfo);
        }
    }

    public void dismissTip() {
        FloatingViewManger.getInstance().emptyFloatingView();
    }

    /**
     * Asks the server whether the game may show the bar and keeps the answer in a JSON array under
     * "fv_k_gwl" with the time. An entry with the same app id and package is taken out and added
     * again at the end with the new version and show value; a missing or unparsable array starts
     * empty. Example: [{other}, {this game}] becomes [{other}, {this game with new show}]. The
     * listener is only called on success.
     */
    public void dispatchFloatingControlRequest(Activity activity, IGameEngineHelper.GameInfo gameInfo,
                                               OnShouldInitListener initListener, String tag) {
        QGLog.d(TAG, tag);
        final String appId = gameInfo.getAppId();
        final String pkg = gameInfo.getPkgName();
        final String vId = gameInfo.getVid() + "";
        QGLog.d(TAG, "dispatchFloatingControlRequest; start control request");
        FloatingControlRequest request = new FloatingControlRequest(appId);
        request.request(new TransactionEndListener<Response<Boolean>>() {

            @Override
            public void onTransactionSuccess(int transType, int amount, int reqId, Response<Boolean> response) {
                QGLog.w(TAG, "Resp " + "onTransactionSuccess code =" + reqId);
                if (reqId != 200) {
                    onTransactionFailed(transType, amount, reqId, "request code is not 200");
                    return;
                }
                if (response == null) {
                    onTransactionFailed(transType, amount, reqId, "response is null");
                    return;
                }
                if (!ResponseCode.SUCCESS.getCode().equals(response.getCode())) {
                    onTransactionFailed(transType, amount, reqId, "response code is not success, current is " + response.getCode() + " , msg is " + response.getMsg());
                    return;
                }
                Boolean shouldShow = response.getData();
                if (shouldShow == null) {
                    onTransactionFailed(transType, amount, reqId, "response data is null");
                    return;
                }
                String whiteList = SPUtil.getString(activity, SP_NAME_FLOATING_CONTROL, KEY_FLOATING_WHITELIST, "");
                JSONArray rootArray = null;
                try {
                    rootArray = new JSONArray(whiteList);
                } catch (Exception e) {
                    QGLog.w(TAG, "Resp dispatchFloatingControlRequest; parse local floating control id error , not worry");
                }
                if (rootArray == null) {
                    rootArray = new JSONArray();
                }
                int len = rootArray.length();
                int inListIndex = -1;
                // With several matching entries the last index wins and only that one is replaced.
                for (int i = 0; i < len; i++) {
                    JSONObject whiteObj = rootArray.optJSONObject(i);
                    if (whiteObj != null) {
                        String checkPkg = whiteObj.optString("pkg", "");
                        String checkAppId = whiteObj.optString("id", "");
                        if (appId.equals(checkAppId) && pkg.equals(checkPkg)) {
                            inListIndex = i;
                        }
                    }
                }
                JSONObject inListObj;
                if (inListIndex == -1) {
                    inListObj = new JSONObject();
                } else {
                    inListObj = (JSONObject) rootArray.remove(inListIndex);
                }
                try {
                    inListObj.put("pkg", pkg);
                    inListObj.put("vid", vId);
                    inListObj.put("id", appId);
                    inListObj.put("show", shouldShow);
                } catch (JSONException e) {
                    //ignore
                }
                rootArray.put(inListObj);
                SPUtil.putCustomer(activity, SP_NAME_FLOATING_CONTROL)
                        .putString(KEY_FLOATING_WHITELIST, rootArray.toString())
                        .putLong(KEY_FLOATING_WHITELIST_TEMP, System.currentTimeMillis())
                        .apply();
                QGLog.d(TAG, "Resp dispatchFloatingControlRequest; in white is " + shouldShow + " , store ok");
                if (initListener != null) {
                    initListener.onShouldInitPrepared(shouldShow);
                }
            }

            @Override
            public void onTransactionFailed(int transType, int amount, int reqId, Object exception) {
                QGLog.e(TAG, "Resp dispatchFloatingControlRequest; onTransactionFailed; " + (exception == null ? "null" : exception.toString()));
            }
        });
    }

    /**
     * Shows a reminder of the given type only when no coupon dialog is pending and the game is not
     * zoomed; otherwise it is dropped, not queued. params go on unchanged; in the calls here they
     * are a record key followed by a record and an extra value, or a key and a time text.
     */
    public void dispatchFloatingRemind(Activity activity, @Nullable IGameEngineHelper.GameInfo gameInfo,
                                       int remindInfoType, int ticketCount, Object... params) {
        UserTaskManager userTaskManager = UserTaskManager.getInstance();
        FloatingViewManger floatingViewManger = FloatingViewManger.getInstance();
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
     * Loads the frame content. Without needFrameLoading it stops once content was loaded or while
     * a load runs, and uses the response cached by shouldShowInServer once if present; with
     * needFrameLoading it always asks the server. A 1 s timer clears the in-progress flag even
     * when the answer is late. Floating answers render through handleTabData only outside
     * assistant mode; assistant answers in assistant mode only run the reminder chain without
     * tabs.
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
        mIsGetFrameData = true;
        setForceUpdateFrameData(false);

        FloatingViewManger.getInstance().showFrameLoading(false);

        // Despite the names, gamePkgName holds the app id and appId the package name; the request
        // sends the app id, and the package only appears in the failure log.
        final String gamePkgName = gameInfo.getAppId();
        final String appId = gameInfo.getPkgName();
        final String token = QuickLoginManager.getInstance().getPlatToken();
        if (TextUtils.isEmpty(token)) {
            QGLog.w("FloatingManager", "getFloatingFrameDataV2; current token is null, may be not login");
            mIsGetFrameData = false;
            return;
        }

        HandlerUtil.getInstance().getSubHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsGetFrameData) {
                    mIsGetFrameData = false;
                }
            }
        }, 1000);

        QGLog.d("FloatingManager", "getFloatingFrameDataV2; start request tab info " + ", force is " + needFrameLoading);

        if (!needFrameLoading && mCachedBuoyInfoRsp != null) {
            handleTabData(mCachedBuoyInfoRsp, activity, gameInfo);
            mCachedBuoyInfoRsp = null;
        } else {
            GameAssistantManager.getInstance().queryHasAssistantAbilityAsync(activity, new GameAssistantManager.AbilityQueryCallback() {
                @Override
                public void onResult(boolean hasAbility) {
                    new UseAssistantOrFloatingRequest(token, gamePkgName, hasAbility ? 0 : 1).request(new TransactionEndListener<Response<BaseSidebarRsp>>() {
                        @Override
                        public void onTransactionFailed(int transactionCode, int statusCode, int businessCode, Object obj) {
                            QGLog.e("FloatingManager", "Resp getFloatingFrameDataV2; onTransactionFailed; " + (obj == null ? "" : obj.toString()));
                            QGLog.e("FloatingManager", "Resp getFloatingFrameRemind2; pkg is " + appId + " , ptk is " + (TextUtils.isEmpty(token) ? "empty" : "***"));

                            // A failed load clears banners, tabs, red points and both flags, so
                            // the next call tries again.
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
                            // Any other combination, such as a floating answer while in assistant
                            // mode, only logs; the in-progress flag is then cleared by the 1 s
                            // timer.
                            if (type == 1 && !mIsAssistantMode) {// 悬浮球
                                QGLog.d("FloatingManager", "getFloatingFrameDataV2, try to use floating, will parse floating info and show");
                                if (baseSidebarRsp instanceof SidebarBuoyRsp) {
                                    BuoyInfoRsp buoyInfoRsp = ((SidebarBuoyRsp) baseSidebarRsp).getBuoyInfoRsp();

                                    // Selected types are only taken over while no reminder click
                                    // has frozen them.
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

    /**
     * Requests the platform ad-free time summary with the current token, checking the response in
     * the same order as the other requests.
     */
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

    /**
     * Entry for every refresh. A pending refresh of type ALL reloads user info and status, PART
     * only status, and both are marked done; a pending refresh of another type only reloads tasks
     * and stays pending. Without a pending refresh, status loads with the force flag and tasks are
     * reloaded. Status loading continues into getFloatingFrameDataV2, and sign-in status is
     * requested last in every case. A finishing activity or null game info does nothing.
     */
    public void getFloatingFrameRefreshData(@NonNull Activity activity, @NonNull IGameEngineHelper.GameInfo gameInfo) {
        if (activity == null || activity.isFinishing() || gameInfo == null) {
            return;
        }
        FloatingRefreshManager refreshManager = FloatingRefreshManager.getInstance();
        FloatingRefreshInfo refreshInfo = null;
        boolean needRefresh = false;
        if (refreshManager.shouldRefresh()) {
            refreshInfo = refreshManager.getFloatingRefreshInfo();
            if (refreshInfo != null && refreshInfo.getRefreshType() > FloatingRefreshInfo.REFRESH_TYPE_NONE) {
                QGLog.d("FloatingManager", "getFloatingFrameRefreshData; refresh is true , reason is " + refreshInfo.getRefreshReason());
                needRefresh = true;
            }
        }

        if (needRefresh) {
            if (refreshInfo.getRefreshType() == FloatingRefreshInfo.REFRESH_TYPE_ALL) {
                getAndSetUserInfo(activity);
                getFloatingFrameStatusV2(activity, gameInfo, true);
                refreshManager.refreshDone(refreshInfo);
            } else if (refreshInfo.getRefreshType() == FloatingRefreshInfo.REFRESH_TYPE_PART) {
                getFloatingFrameStatusV2(activity, gameInfo, true);
                refreshManager.refreshDone(refreshInfo);
            } else {
                if (mTaskItemList != null && !mTaskItemList.isEmpty()) {
                    updateTaskData(activity, gameInfo, false, mTaskItemList.get(0));
                }
                QGLog.d("FloatingManager", "getFloatingFrameRefreshData; illegal refresh type");
            }
        } else {
            getFloatingFrameStatusV2(activity, gameInfo, isForceUpdateFrameData());
            if (mTaskItemList != null && !mTaskItemList.isEmpty()) {
                updateTaskData(activity, gameInfo, false, mTaskItemList.get(0));
            }
        }
        getSignInFrameStatus();
    }

    /**
     * Reads the signed-in account for the given app key and shows avatar and names. A missing
     * account, no login or no token clears the user area; a logged-in account without user info
     * shows empty strings.
     */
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
        // One reminder pass after a data load. The activity reminder runs first, the platform time
        // reminder only if the activity one did not fire, and the other five get needRemind only
        // when neither fired. Once a pass has completed in this session all later passes pass
        // false, except where a step does not use the flag. The tabs are kept for the delayed
        // ticket check.
        mBarRemindDataRecord = frameTabs;
        //登录账号切换的场景更新登录账号
        String nuid = QuickLoginManager.getInstance().getUid();
        // Keeps mCachedUid on the current account when both uids are known and differ.
        if (!TextUtils.isEmpty(nuid) && !TextUtils.isEmpty(mCachedUid)) {
            if (!nuid.equals(mCachedUid)) {
                mCachedUid = nuid;

            }
        }

        boolean thisResult1 = getFloatingFrameRemindHasActivity(activity, gameInfo, frameTabs, !mCurrentHasCompleteUpdate);
        //依赖 平台时长
        boolean thisResult2 = getFloatingFrameRemind1(activity, gameInfo, leftTime, frameTabs, !thisResult1 && !mCurrentHasCompleteUpdate);
        boolean thisResult = thisResult1 | thisResult2;

        getFloatingFrameRemind2(activity, gameInfo, frameTabs, !thisResult && !mCurrentHasCompleteUpdate);
        getFloatingFrameRemind3(activity, gameInfo, frameTabs, !thisResult && !mCurrentHasCompleteUpdate);
        getFloatingFrameRemind4(activity, gameInfo, frameTabs, !thisResult && !mCurrentHasCompleteUpdate);
        getFloatingFrameRemind5(activity, gameInfo, frameTabs, !thisResult && !mCurrentHasCompleteUpdate);
        getFloatingFrameRemind6(activity, gameInfo, frameTabs, !thisResult && !mCurrentHasCompleteUpdate);

        mCurrentHasCompleteUpdate = true;
    }

    //平台广告去除时间提醒
    public boolean getFloatingFrameRemind1(Activity activity, IGameEngineHelper.GameInfo gameInfo, @Nullable Long leftTime,
                                           @Nullable List<FloatingFrameTab> frameTabs, boolean needDefaultTime) {
        // Uses leftTime when positive, else the total platform ad-free time of the last type 3
        // tab. With no time the stored marks and flags are reset. Otherwise one band is checked:
        // above 30 minutes the start reminder if its mark is below 1; at or below 5 minutes the 5
        // minute reminder; at or below 30 minutes the 30 minute one, each only if its mark is 0.
        // Example: 10 minutes left only checks "_30". Returns whether a reminder was dispatched.
        QGLog.d("FloatingManager", "getFloatingFrameRemind1; get remind1 info, needRemind is " + needDefaultTime);
        if (!needDefaultTime) {
            QGLog.d("FloatingManager", "getFloatingFrameRemind1; not need remind1 info");
            return false;
        }

        long platformAdFreeTotalTime = 0;
        if (leftTime != null && leftTime > 0) {
            platformAdFreeTotalTime = leftTime;
        } else if (frameTabs != null && frameTabs.size() > 0) {
            FloatingFrameTabAdFree currentTabAdFree = null;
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
        if (platformAdFreeTotalTime <= 0) { //无广告去除时间
            handleTicketEffectReset(activity);
            return false;
        }

        String leftTimeStr = TimeUtil.getLeftTime(platformAdFreeTotalTime);

        String tag_5 = "fv_k_pt_ad_free_rst_p" + "_5";
        String tag_30 = "fv_k_pt_ad_free_rst_p" + "_30";
        String tag_new = "fv_k_pt_ad_free_rst_p";

        long hasRemindTag_new = SPUtil.getLong(activity, "gsp_fv_cg", tag_new, 0);
        // Marking the start reminder done for the session before the band checks keeps
        // handleTicketLeftTime from repeating it when the next broadcast arrives.
        mPlatformEffectOnce = true;
        if (platformAdFreeTotalTime > 1800000L
                && hasRemindTag_new < 1) {
            QGLog.d("FloatingManager", "getFloatingFrameRemind1; remind new start");
            dispatchFloatingRemind(activity, gameInfo, 6, 0, tag_new, leftTimeStr);
            result = true;
        } else if (platformAdFreeTotalTime <= 300000L) {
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

    /**
     * Voucher status reminder. It only runs when z is set and tabs exist; the status cached by
     * getFloatingFrameStatusV2 is used once, otherwise it is requested for the package, and
     * handleStatusData picks the reminder.
     */
    public void getFloatingFrameRemind2(Activity activity, IGameEngineHelper.GameInfo gameInfo, final List<FloatingFrameTab> list, boolean z) {
        QGLog.d("FloatingManager", "getFloatingFrameRemind2; get remind2 info, needRemind is " + z);
        if (!z) {
            QGLog.d("FloatingManager", "getFloatingFrameRemind2; not need remind");
        } else if (list != null && list.size() > 0) {
            BuoyVoucherDisplayRsp buoyVoucherDisplayRsp = this.mCachedDisplayRsp;
            if (buoyVoucherDisplayRsp != null) {
                handleStatusData(activity, gameInfo, buoyVoucherDisplayRsp, list);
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

    /**
     * Suggests using an unused platform ticket. Nothing is scheduled while a ticket is running,
     * the ad-free tab has time, or every ticket is in use; the remind text is set even when z is
     * false. The wait comes from config: below 0 disables, up to 30000 ms uses the resource
     * default, above that the config value. After the wait the check repeats on the latest tabs
     * and the history "fv_k_pt_ad_free_use_his".
     */
    public boolean getFloatingFrameRemind3(Activity activity, IGameEngineHelper.GameInfo gameInfo, @Nullable List<FloatingFrameTab> list, boolean z) {
        QGLog.d("FloatingManager", "getFloatingFrameRemind3; get remind3 info, needRemind is " + z);
        FloatingFrameTabAdFree floatingFrameTabAdFree = null;
        this.mPlatformTicketRemindText = null;
        boolean z3 = getPlatformTicketUsingLeft() > 0;
        if (list != null && list.size() > 0) {
            for (FloatingFrameTab next : list) {
                if (3 == next.getType()) {
                    floatingFrameTabAdFree = (FloatingFrameTabAdFree) next;
                }
            }
            if (floatingFrameTabAdFree == null) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind3; has not ad free tab before");
                return false;
            }
            // Same as z3 || total > 0: returns when a ticket is running or ad-free time is left.
            if (!z3 ? floatingFrameTabAdFree.getPlatformAdFreeTotalTime() > 0 : z3) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind3; ad free working1");
                return false;
            }
            if (!floatingFrameTabAdFree.getPlatformAdHasNotUse()) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind3; ad free all using after");
                return false;
            }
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
            // A configured wait of 30000 ms or less is replaced, so only longer waits from config
            // take effect.
            if (floatingRemindToUseWDelay <= 30000) {
                floatingRemindToUseWDelay = activity.getResources().getInteger(R.integer.eg_sdk_floating_pt_to_use_wait);
                QGLog.d("FloatingManager", "getFloatingFrameRemind3; use default " + floatingRemindToUseWDelay + " ms");
            } else {
                QGLog.d("FloatingManager", "getFloatingFrameRemind3; get config " + floatingRemindToUseWDelay + " ms");
            }
            final Handler subHandler = HandlerUtil.getInstance().getSubHandler();
            cancelTicketToUseMessage();
            final int i = floatingRemindToUseWDelay;
            final FloatingFrameTabAdFree floatingFrameTabAdFree2 = floatingFrameTabAdFree;
            this.mTicketToUseMessage = Message.obtain(subHandler, new Runnable() {
                @Override
                public void run() {
                    FloatingManager.this.mPlatformTicketRemindText = null;
                    Context appContext = com.nearme.common.util.AppUtil.getAppContext();
                    if (appContext == null) {
                        return;
                    }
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
                    // Same as z4 || total > wait. Example: with a 60000 ms wait a remaining total
                    // of 45000 ms does not stop the reminder, while 90000 ms does.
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
                    // No history reminds at once; otherwise the interval from the resource must
                    // have passed since the last reminder and, on the same calendar day, fewer
                    // than 3 reminders may have been shown.
                    String string = SPUtil.getString(appContext, "gsp_fv_cg", "fv_k_pt_ad_free_use_his", "");
                    if (TextUtils.isEmpty(string)) {
                        QGLog.d("FloatingManager", "getFloatingFrameRemind3; no record");
                        FloatingManager.this.shouldShowBarRemindToUse(FloatingManager.this.mActivity, null, floatingFrameTabAdFree2, "fv_k_pt_ad_free_use_his", dateAndCountRecord);
                        return;
                    }
                    if (!dateAndCountRecord.parseJsonString(string)) {
                        QGLog.w("FloatingManager", "getFloatingFrameRemind3; parse error");
                        return;
                    }
                    long integer = appContext.getResources().getInteger(R.integer.eg_sdk_floating_pt_to_use_interval);
                    long tmp = dateAndCountRecord.getTmp();
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - tmp >= integer) {
                        // Example: interval passed and last reminder yesterday gives a reminder;
                        // same day with count 2 gives one; same day with count 3 gives none.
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
            // Code 1100 lets cancelTicketToUseMessage and the pause handler find this message.
            this.mTicketToUseMessage.what = HANDLER_TICKET_TO_USE_TIME;
            subHandler.sendMessageDelayed(this.mTicketToUseMessage, floatingRemindToUseWDelay);
            QGLog.d("FloatingManager", "getFloatingFrameRemind3; waiting " + TimeUtil.getLeftTime(floatingRemindToUseWDelay) + " to remind ");
            return true;
        }
        QGLog.d("FloatingManager", "getFloatingFrameRemind3; tab is null or empty");
        return false;
    }

    /**
     * Schedules checkFirstTaskRemind 40 s later with code 1300 when tasks are stored and z is set,
     * replacing any pending one; the tab list is not read.
     */
    public boolean getFloatingFrameRemind4(Activity activity, IGameEngineHelper.GameInfo gameInfo, @Nullable List<FloatingFrameTab> list, boolean z) {
        QGLog.d("FloatingManager", "getFloatingFrameRemind4; get remind4 info, needRemind is " + z);
        if (this.mTaskItemList != null && this.mTaskItemList.size() > 0) {
            if (!z) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind4; not need remind");
                return false;
            }
            Handler subHandler = HandlerUtil.getInstance().getSubHandler();
            cancelTaskToUseMessage();
            this.mTaskToUseMessage = Message.obtain(subHandler, () -> FloatingManager.this.checkFirstTaskRemind());
            this.mTaskToUseMessage.what = HANDLER_TASK_TO_TIME_PROGRESS;
            subHandler.sendMessageDelayed(this.mTaskToUseMessage, 40000L);
            QGLog.d("FloatingManager", "getFloatingFrameRemind4; waiting " + TimeUtil.getLeftTime(40000L) + " to remind ");
            return true;
        }
        QGLog.d("FloatingManager", "getFloatingFrameRemind4; task is null or empty");
        return false;
    }

    /**
     * Mini-tab reminder, skipped when launched from the hall. It needs z and a type 4 tab with
     * data. The wait comes from config: below 0 disables, up to 50000 ms uses the resource
     * default. After the wait the history "fv_k_mini_rem_his" decides as for the ticket reminder:
     * no record reminds; otherwise the interval must have passed and, on the same day, fewer than
     * 3 reminders.
     */
    public boolean getFloatingFrameRemind5(Activity activity, IGameEngineHelper.GameInfo gameInfo, @Nullable List<FloatingFrameTab> list, boolean z) {
        QGLog.d("FloatingManager", "getFloatingFrameRemind5; get remind5 info, needRemind is " + z);
        if (list != null && list.size() > 0) {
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
                if (4 == next.getType()) {
                    floatingFrameTabMini = (FloatingFrameTabMini) next;
                }
            }
            if (floatingFrameTabMini == null) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind5; has not mini tab before");
                return false;
            }
            List typeData = floatingFrameTabMini.getTypeData();
            if (typeData != null && typeData.size() > 0) {
                int floatingRemindMiniDelay = EngineConfigManager.getInstance().getFloatingRemindMiniDelay();
                if (floatingRemindMiniDelay < 0) {
                    QGLog.d("FloatingManager", "getFloatingFrameRemind5; not use this func");
                    return false;
                }
                if (floatingRemindMiniDelay <= 50000) {
                    floatingRemindMiniDelay = activity.getResources().getInteger(R.integer.eg_sdk_floating_mini_remind_wait);
                    QGLog.d("FloatingManager", "getFloatingFrameRemind5; use default " + floatingRemindMiniDelay + " ms");
                } else {
                    QGLog.d("FloatingManager", "getFloatingFrameRemind5; get config " + floatingRemindMiniDelay + " ms");
                }
                final Handler subHandler = HandlerUtil.getInstance().getSubHandler();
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
                        if (!dateAndCountRecord.parseJsonString(string)) {
                            QGLog.w("FloatingManager", "getFloatingFrameRemind5; parse error");
                            return;
                        }
                        long integer = appContext.getResources().getInteger(R.integer.eg_sdk_floating_mini_remind_interval);
                        long tmp = dateAndCountRecord.getTmp();
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - tmp >= integer) {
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
                this.mMiniToUseMessage.what = HANDLER_MINI_TO_USE_TIME;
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

    /**
     * Gift reminder for a type 7 tab with at least one unclaimed gift; z only appears in the log.
     * The record under "fv_k_mini_rem_his", the key the mini reminder also uses, allows one
     * reminder per calendar day: no record or a record from an earlier day reminds, one from today
     * does not. Returns true whenever such a tab exists, even when today's record held the
     * reminder back.
     */
    public boolean getFloatingFrameRemind6(Activity activity, IGameEngineHelper.GameInfo gameInfo, @Nullable List<FloatingFrameTab> list, boolean z) {
        QGLog.d("FloatingManager", "getFloatingFrameRemind6; get remind6 info, needRemind is " + z);
        if (list != null && list.size() > 0) {
            FloatingFrameTabGift floatingFrameTabGift = null;
            for (FloatingFrameTab next : list) {
                if (7 == next.getType()) {
                    floatingFrameTabGift = (FloatingFrameTabGift) next;
                }
            }
            if (floatingFrameTabGift == null || floatingFrameTabGift.getUnclaimedGiftNum() < 1) {
                QGLog.d("FloatingManager", "getFloatingFrameRemind6 no unclaimed gift");
                return false;
            }
            Context appContext = com.nearme.common.util.AppUtil.getAppContext();
            DateAndCountRecord dateAndCountRecord = new DateAndCountRecord();
            String string = SPUtil.getString(appContext, "gsp_fv_cg", "fv_k_mini_rem_his", "");
            if (TextUtils.isEmpty(string)) {
                dispatchFloatingRemind(activity, gameInfo, 14, floatingFrameTabGift.getUnclaimedGiftNum(), "fv_k_mini_rem_his", dateAndCountRecord, null);
            } else {
                if (!dateAndCountRecord.parseJsonString(string)) {
                    QGLog.w("FloatingManager", "getFloatingFrameRemind6; parse error");
                    return false;
                }
                long dayStartMillis = TimeUtil.getDayStartMillis(dateAndCountRecord.getTmp());
                if (TimeUtil.getDayStartMillis(System.currentTimeMillis()) > dayStartMillis) {
                    dispatchFloatingRemind(activity, gameInfo, 14, floatingFrameTabGift.getUnclaimedGiftNum(), "fv_k_mini_rem_his", dateAndCountRecord, null);
                } else {
                    QGLog.w("FloatingManager", "getFloatingFrameRemind6; no more than one day, don't remind");
                }
            }
            return true;
        }
        QGLog.d("FloatingManager", "getFloatingFrameRemind6; tab is null or empty");
        return false;
    }

    /**
     * Reward reminder for one finished task, posted at once with code 1301 after removing a
     * pending one. The record key appends the task id to "fv_k_task_rem_reward", so each task has
     * its own limit of one reminder per calendar day.
     */
    public boolean getFloatingFrameRemindTaskGetReward(Activity activity, IGameEngineHelper.GameInfo gameInfo, final long j, int i, final String str) {
        QGLog.d("FloatingManager", "getFloatingFrameRemindTaskGetReward;");
        final Handler subHandler = HandlerUtil.getInstance().getSubHandler();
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
                String str2 = "fv_k_task_rem_reward" + str;
                DateAndCountRecord dateAndCountRecord = new DateAndCountRecord();
                String string = SPUtil.getString(appContext, "gsp_fv_cg", str2, "");
                if (TextUtils.isEmpty(string)) {
                    QGLog.d("FloatingManager", "getFloatingFrameRemindTaskGetReward; no record");
                    FloatingManager.this.shouldShowTaskRemindReward(FloatingManager.this.mActivity, null, str2, dateAndCountRecord, j);
                    return;
                }
                if (!dateAndCountRecord.parseJsonString(string)) {
                    QGLog.w("FloatingManager", "getFloatingFrameRemindTaskGetReward; parse error");
                    return;
                }
                long tmp = dateAndCountRecord.getTmp();
                long currentTimeMillis = System.currentTimeMillis();
                if (TimeUtil.getFormatTimeYYYYMMDD(new Date(currentTimeMillis)).equals(TimeUtil.getFormatTimeYYYYMMDD(new Date(tmp))) && dateAndCountRecord.getCount() >= 1) {
                    QGLog.w("FloatingManager", "getFloatingFrameRemindTaskGetReward; count large 1");
                    return;
                }
                QGLog.d("FloatingManager", "getFloatingFrameRemindTaskGetReward; remind normal by " + dateAndCountRecord.getCount());
                FloatingManager.this.shouldShowTaskRemindReward(FloatingManager.this.mActivity, null, str2, dateAndCountRecord, j);
            }
        });
        message.what = 1301;
        subHandler.sendMessageDelayed(message, 0L);
        QGLog.d("FloatingManager", "getFloatingFrameRemindTaskGetReward; waiting " + TimeUtil.getLeftTime(0L) + " to remind ");
        return true;
    }
    /**
     * Holds the preferences file name "gsp_fv_cg", the same value as SP_NAME_FLOATING_CONTROL.
     */
    private static final String KEY_FLOATING_LAST_EXPOSURE_VERSION = "gsp_fv_cg";
    private static final String KEY_FV_K_TASK_REMIND_TIME_PROGRESS = "fv_k_task_rem_time_progress";

    /**
     * Equal to the ticket and mini handler codes, so pause and resume act on the messages posted
     * by getFloatingFrameRemind3 and getFloatingFrameRemind5.
     */
    private static final int MSG_GET_FLOATING_FRAME_STATUS_PLATFORM = 1100;
    private static final int MSG_GET_FLOATING_FRAME_STATUS_MINI = 1200;

    private static final int MSG_GET_FLOATING_FRAME_REMIND_TASK_TIME_PROGRESS = 1302;

    /**
     * Stores the activity and game for later callbacks, marks assistant mode on fold or pan
     * screens without returning, installs the assistant callback and lifecycle listener once, adds
     * the fold listener on remap displays, and arms the 5 s fallback while init has not happened.
     * The view itself is added later, by onSplashLoaderDismiss or the fallback through
     * initShouldShow.
     */
    public void init(final Activity activity, final IGameEngineHelper.GameInfo gameInfo) {
        QGLog.d(TAG, "enter init");

        mActivity = activity;
        mGameInfo = gameInfo;

        if (ScreenModeChecker.getInstance().isFoldMode() || ScreenModeChecker.getInstance().isPanMode()) {
            QGLog.d(TAG, "in fold or pan display mode, do not need init floating, mark use game assistant");
            setAssistantMode(true, "PAN_OR_FOLD");
        }

        if (mAssistantCallback == null) {
            // assistant callback
            mAssistantCallback = (context, gameId, pkgName, from) -> callAssistant(context, gameId, pkgName, from);
            QGLog.d(TAG, "init, set game assistant callback to: " + mAssistantCallback);
        }

        // add game lifecycle listener
        GameLifecyclePoster lifecyclePoster = InstantGameSDK.getLifecyclePoster();
        if (lifecyclePoster != null) {
            if (mFloatingListener == null) {
                // Created once and reused; the same object is passed to addLifecycleListener on
                // every init call.
                mFloatingListener = new GameLifecyclePoster.LifecycleListener.Adapter() {

                    @Override
                    public boolean runInMain() {
                        return true;
                    }

                    @Override
                    public void onGameResume() {
                        // Resume sends ENTER to the assistant and, after init, posts held
                        // reminders again with their remaining delay. Example: a message due at
                        // uptime 10000 is held at 4000 and resumed at 9000; the pause lasted 5000,
                        // so it is posted with 10000 + 5000 - 9000 = 6000 ms, the 6000 it had
                        // left. Before init, a recorded retry request runs initRetry once.
                        mIsGamePaused = false;
                        QGLog.d(TAG, "onGameResume; notify assistant enter");
                        notifyAssistant("ENTER", "GAME_RESUME");
                        if (hasInit()) {
                            mGameResumeTime = SystemClock.uptimeMillis();
                            Handler handler = HandlerUtil.getInstance().getSubHandler();
                            if (handler != null) {
                                long duration = mGameResumeTime - mGamePauseTime;
                                // A resume without a later pause time stops here, without posting
                                // anything again.
                                if (duration <= 0) {
                                    return;
                                }
                                // Only copies built by onGamePause carry a Long obj, and the
                                // hasMessages check keeps a message from being queued twice.
                                if (null != mTicketToUseMessage && !handler.hasMessages(MSG_GET_FLOATING_FRAME_STATUS_PLATFORM)) {
                                    if (mTicketToUseMessage.obj instanceof Long) {
                                        long extWhen = (Long) mTicketToUseMessage.obj + duration;
                                        long now = SystemClock.uptimeMillis();
                                        extWhen -= now;
                                        handler.sendMessageDelayed(mTicketToUseMessage, extWhen);
                                        QGLog.d(TAG, "onGameResume; reAdd msg plat ext " + TimeUtil.getLeftTime(extWhen));
                                    }
                                }
                                if (mMiniToUseMessage != null && !handler.hasMessages(MSG_GET_FLOATING_FRAME_STATUS_MINI)) {
                                    if (mMiniToUseMessage.obj instanceof Long) {
                                        long extWhen = ((Long) mMiniToUseMessage.obj) + duration;
                                        long now = SystemClock.uptimeMillis();
                                        extWhen -= now;
                                        handler.sendMessageDelayed(mMiniToUseMessage, extWhen);
                                        QGLog.d(TAG, "onGameResume; reAdd msg mini ext " + TimeUtil.getLeftTime(extWhen));
                                    }
                                }
                            }
                        } else {
                            if (mNeedRetryInit) {
                                mNeedRetryInit = false;
                                initRetry();
                            }
                        }
                    }

                    @Override
                    public void onGamePause() {
                        // Pause takes the pending ticket and mini messages off the queue and keeps
                        // a new message with the same target and callback whose obj is the
                        // original due uptime, which onGameResume needs.
                        mIsGamePaused = true;

                        if (!hasInit()) {
                            return;
                        }
                        mGamePauseTime = SystemClock.uptimeMillis();
                        Handler handler = HandlerUtil.getInstance().getSubHandler();
                        if (handler != null) {
                            if (null != mTicketToUseMessage && handler.hasMessages(MSG_GET_FLOATING_FRAME_STATUS_PLATFORM)) {
                                long when = mTicketToUseMessage.getWhen();
                                Message message = Message.obtain(mTicketToUseMessage.getTarget(), mTicketToUseMessage.getCallback());
                                handler.removeMessages(MSG_GET_FLOATING_FRAME_STATUS_PLATFORM);
                                message.obj = when;
                                message.what = MSG_GET_FLOATING_FRAME_STATUS_PLATFORM;
                                mTicketToUseMessage = message;
                                QGLog.d(TAG, "onGamePause; remove message plat");
                            }
                            if (mMiniToUseMessage != null && handler.hasMessages(MSG_GET_FLOATING_FRAME_STATUS_MINI)) {
                                long when = mMiniToUseMessage.getWhen();
                                Message message = Message.obtain(mMiniToUseMessage.getTarget(), mMiniToUseMessage.getCallback());
                                handler.removeMessages(MSG_GET_FLOATING_FRAME_STATUS_MINI);
                                message.what = MSG_GET_FLOATING_FRAME_STATUS_MINI;
                                message.obj = when;
                                mMiniToUseMessage = message;
                                QGLog.d(TAG, "onGamePause; remove message mini");
                            }
                        }

                    }

                    @Override
                    public void onQuickAccountLoginEnd(boolean ok, String platToken) {
                        // After login, a device login moves to assistant mode 100 ms later on the
                        // main thread. A decision deferred for lack of a token is now made by
                        // initShouldShow. Otherwise, with the view added, a successful normal
                        // login shows the bar or reloads it for a different account, and a failed
                        // or device login hides it.
                        boolean isDeviceLogin = QuickLoginManager.getInstance().getDeviceLogin();
                        QGLog.d(TAG, "onQuickAccountLoginEnd, receive login " + ok + " , device login " + isDeviceLogin);

                        if (isDeviceLogin) {
                            ThreadUtil.runOnMainThread(()-> {
                                QGLog.d(TAG, "onQuickAccountLoginEnd, is device login, mIsGamePaused: "+mIsGamePaused
                                        + ", zoomMode: " + GameZoomManager.Companion.getInstance().isZoomMode());
                                setAssistantMode(true, "DEVICE_LOGIN");
                                notifyAssistant("ENTER", "DEVICE_LOGIN");
                            }, 100L);
                        }
                        if (mReRequestShouldShow) {
                            mReRequestShouldShow = false;
                            initShouldShow(activity, gameInfo);
                        } else if (FloatingViewManger.getInstance().hasAdded()) {
                            if (ok && !isDeviceLogin) {
                                String uid = QuickLoginManager.getInstance().getUid();
                                if (!TextUtils.isEmpty(uid) && !uid.equals(mCachedUid)) {
                                    willShowFloatingOtherAccount(activity, gameInfo);
                                } else {
                                    FloatingViewManger.getInstance().setFloatingViewVisibility(activity, true);
                                }
                            } else {
                                FloatingViewManger.getInstance().setFloatingViewVisibility(activity, false);
                            }
                        }
                    }

                    @Override
                    public void onGameDestroy() {
                        // Cancels held reminders, unregisters the slide-bar listener and drops the
                        // activity and game, after which notifyAssistant, initRetry,
                        // deInitOnlyView and refreshByGrantWelfare return early.
                        if (hasInit()) {
                            cancelTicketToUseMessage();
                            cancelMiniToUseMessage();
                        }
                        SlideBarUtil.unRegisterSlideBarListener(activity);
                        mActivity = null;
                        mGameInfo = null;
                    }

                    @Override
                    public void onSplashLoaderDismiss() {
                        QGLog.d(TAG, "receive loading finished");
                        // Clearing the flag first stops the fallback from running initShouldShow a
                        // second time.
                        mInitAwaitingCallback = false;
                        initShouldShow(activity, gameInfo);
                    }
                };
            }
            lifecyclePoster.addLifecycleListener(mFloatingListener);
        }

        // add fold callback
        RemapCardHelper cardHelper = RemapCardHelper.getInstance();
        if (cardHelper.isRemapDisplay()) {
            if (mFoldListener == null) {
                mFoldListener = new RemapCardHelper.FoldingStatusListener() {
                    @Override
                    public void onChange(int newMode) {
                        // Mode 1 shows the mini-games tab and any other mode hides it; nothing
                        // happens before init.
                        if (!mHasInit) {
                            return;
                        }
                        FloatingFrameTab<BuoyMyGamesTabDto, String> miniGamesTab = new FloatingFrameTabMini<>();
                        miniGamesTab.setType(4);
                        FloatingViewManger.getInstance().setFloatingViewTabVisibility(activity, miniGamesTab, 1 == newMode);
                    }
                };
            }
            cardHelper.addFoldStateListener(mFoldListener);
        }

        if (!hasInit()) {
            // schedule a fallback init
            scheduleInitFallback(activity, gameInfo);
        }
    }

    public void initDirect(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        // Adds the view with data at once, skipping the decision steps; mHasInit follows whether
        // the add was accepted.
        if (initFloatingView(activity, gameInfo, true)) {
            mHasInit = true;
        }
    }

    public boolean getFloatingFrameRemindTaskTimeProgress(Activity activity, IGameEngineHelper.GameInfo gameInfo, long leftTime) {
        // Time-progress reminder with leftTime in minutes from handleHasTask, posted at once with
        // code 1302 after removing a pending one. A single record key limits it to one reminder
        // per calendar day across all tasks.
        QGLog.d(TAG, "getFloatingFrameRemindTaskTimeProgress;");
        Handler handler = HandlerUtil.getInstance().getSubHandler();
        if (handler.hasMessages(MSG_GET_FLOATING_FRAME_REMIND_TASK_TIME_PROGRESS)) {
            handler.removeMessages(MSG_GET_FLOATING_FRAME_REMIND_TASK_TIME_PROGRESS);
        }
        Message message = Message.obtain(handler, () -> {
            Context appContext = com.nearme.common.util.AppUtil.getAppContext();
            if (appContext == null) {
                return;
            }
            DateAndCountRecord record = new DateAndCountRecord();
            String json = SPUtil.getString(appContext, KEY_FLOATING_LAST_EXPOSURE_VERSION, KEY_FV_K_TASK_REMIND_TIME_PROGRESS, "");
            if (TextUtils.isEmpty(json)) {
                QGLog.d(TAG, "getFloatingFrameRemindTaskTimeProgress; no record");
                shouldShowTaskRemindTimeProgress(mActivity, null, KEY_FV_K_TASK_REMIND_TIME_PROGRESS, record, leftTime);
            } else {
                if (!record.parseJsonString(json)) {
                    QGLog.w(TAG, "getFloatingFrameRemindTaskTimeProgress; parse error");
                    return;
                }
                long recordTime = record.getTmp();
                long now = System.currentTimeMillis();
                // at most one remind per day
                if (TimeUtil.getFormatTimeYYYYMMDD(new Date(now)).equals(TimeUtil.getFormatTimeYYYYMMDD(new Date(recordTime)))
                        && record.getCount() >= 1) {
                    QGLog.w(TAG, "getFloatingFrameRemindTaskTimeProgress; count large " + 1);
                    return;
                }
                QGLog.d(TAG, "getFloatingFrameRemindTaskTimeProgress; remind normal by " + record.getCount());
                shouldShowTaskRemindTimeProgress(mActivity, null, KEY_FV_K_TASK_REMIND_TIME_PROGRESS, record, leftTime);
            }
        });
        message.what = MSG_GET_FLOATING_FRAME_REMIND_TASK_TIME_PROGRESS;
        long delay = 0;
        handler.sendMessageDelayed(message, delay);
        QGLog.d(TAG, "getFloatingFrameRemindTaskTimeProgress; waiting " + TimeUtil.getLeftTime(delay) + " to remind ");
        return true;
    }

    public void getFloatingFrameStatusV2(Activity activity, IGameEngineHelper.GameInfo gameInfo, boolean onlyStatus) {
        // Requests the voucher status for the package. On success it caches the response for
        // getFloatingFrameRemind2, stores ad voucher ids as types 4 (expiring) and 3 (new) and
        // coupon ids as 7 and 6 in CouponTicketStore, and sets the deadline text when ad vouchers
        // expire soon. Success and failure both continue with getFloatingFrameDataV2, passing
        // onlyStatus as needFrameLoading.
        QGLog.d(TAG, "getFloatingFrameStatusV2; get status info");
        String pkgName = gameInfo.getPkgName();
        final String appId = gameInfo.getAppId();
        String platToken = QuickLoginManager.getInstance().getPlatToken();
        FloatingFrameDataUpdateRequest request = new FloatingFrameDataUpdateRequest(pkgName, platToken);
        request.request(new TransactionEndListener<Response<BuoyVoucherDisplayRsp>>() {

            @Override
            public void onTransactionFailed(int i, int i1, int i2, Object o) {
                QGLog.e(TAG, "Resp getFloatingFrameStatusV2; onTransactionFailed; " + (o == null ? "" : o.toString()));
                mPlatformTicketDeadLineText = null;
                getFloatingFrameDataV2(activity, gameInfo, onlyStatus);
            }

            @Override
            public void onTransactionSuccess(int i, int i1, int i2, Response<BuoyVoucherDisplayRsp> response) {
                BuoyVoucherDisplayRsp dto;
                QGLog.d(TAG, "getFloatingFrameStatusV2, Resp onTransactionSuccess code = " + i2);
                if (i2 == 200) {
                    if (response != null) {
                        if (ResponseCode.SUCCESS.getCode().equals(response.getCode())) {
                            dto = response.getData();
                            if (dto == null) {
                                onTransactionFailed(i, i1, i2, "response data is null");
                            } else {
                                mCachedDisplayRsp = dto;
                                List<Integer> newVouIds = dto.getNewVoucherIds();
                                List<Integer> soonExpire = dto.getSoonExpireVouIds();
                                dto.getVip();
                                dto.getSoonExpireVip();
                                List<Long> soonExpireAdVouIds = dto.getSoonExpireAdVouIds();
                                List<Long> newAdVoucherIds = dto.getNewAdVoucherIds();
                                dto.getLastVoucherExpireTime();

                                QGLog.d(TAG, "getFloatingFrameStatusV2; hasMinHall " + dto.getHasMinHall());

                                // These stored types are the ones getFrameTabRedPoint and
                                // shouldShowBarRemindToUse look up later.
                                CouponTicketStore store = CouponTicketStore.getInstance(QuickLoginManager.getInstance().getUid());
                                if (soonExpireAdVouIds != null && soonExpireAdVouIds.size() > 0) {
                                    store.storeTicketLongId(soonExpireAdVouIds, 4);
                                }
                                if (newAdVoucherIds != null && newAdVoucherIds.size() > 0) {
                                    store.storeTicketLongId(newAdVoucherIds, 3);
                                }
                                if (soonExpire != null && soonExpire.size() > 0) {
                                    store.storeTicketIntegerId(soonExpire, 7);
                                }
                                if (newVouIds != null && newVouIds.size() > 0) {
                                    store.storeTicketIntegerId(newVouIds, 6);
                                }
                                if (soonExpireAdVouIds != null && soonExpireAdVouIds.size() > 0) {
                                    mPlatformTicketDeadLineText = activity.getResources().getString(R.string.eg_sdk_text_pt_ad_free_fired);
                                } else {
                                    mPlatformTicketDeadLineText = null;
                                }
                                getFloatingFrameDataV2(activity, gameInfo, onlyStatus);
                            }
                        } else {
                            onTransactionFailed(i, i1, i2, "response code is not success, current is " + response.getCode() + " , msg is " + response.getMsg());
                        }
                    } else {
                        onTransactionFailed(i, i1, i2, "response is null");
                    }
                } else {
                    onTransactionFailed(i, i1, i2, "request code is not 200");
                }
            }

        });
    }

    public void getSignInFrameStatus() {
        // Loads the sign-in details for the current game only when logged in; an app id that is
        // not a number stops without a request. The result is shown on mActivity, not on a passed
        // activity.
        final String pkgName = InstantGameSDK.getGameInfo().getPkgName();
        final String appId = InstantGameSDK.getGameInfo().getAppId();
        final boolean hasLogin = QuickLoginManager.getInstance().hasLogin();
        final String token = QuickLoginManager.getInstance().getPlatToken();
        QGLog.d(TAG, "sign in ,hasLogin = " + hasLogin + " hasPlatToken = " + !TextUtils.isEmpty(token) + " appId = " + appId + " pkgName = " + pkgName);
        if (hasLogin) {
            QGLog.d(TAG, "sign in details request start");
            long gameId;
            try {
                gameId = Long.parseLong(appId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            new SignInDetailsRequest(pkgName, token, gameId).request(new TransactionEndListener<Response<IeActivitySignDto>>() {
                @Override
                public void onTransactionFailed(int i, int i1, int i2, Object o) {
                    QGLog.d(TAG, "sign in details; onTransactionFailed code=" + i2 + ", reason is " + o);
                }

                @Override
                public void onTransactionSuccess(int i, int i1, int i2, Response<IeActivitySignDto> retObject) {
                    if (i2 == 200) {
                        if (retObject == null) {
                            onTransactionFailed(i, i1, i2, "response is null");
                        } else {
                            if (ResponseCode.SUCCESS.getCode().equals(retObject.getCode())) {
                                IeActivitySignDto responseData = retObject.getData();
                                if (responseData == null) {
                                    onTransactionFailed(i, i1, i2, "response data is null");
                                } else {
                                    QGLog.d(TAG, "sign in details ,data is = " + responseData);
                                    handleSignInData(responseData, mActivity);
                                }
                            } else {
                                onTransactionFailed(i, i1, i2, "response code is not success, current is " + retObject.getCode() + " , msg is " + retObject.getMsg());
                            }
                        }
                    } else {
                        onTransactionFailed(i, i1, i2, "response code is not 200");
                    }
                }
            });
        }

    }

    public void guideBar() {
        // Starts the strong guide directly, without the stored-guide checks of
        // willShowFloatingViewGuide.
        FloatingViewManger.getInstance().guideFloatingView(true);
    }

    public synchronized boolean hasInit() {
        // synchronized like initInner, so a reader sees the flag that initInner set.
        return mHasInit;
    }

    public void hideGuide(boolean hide) {
        // Only true hides the guide view; false just clears the flag so the guide checks run
        // again.
        mShouldHideGuide = hide;
        if (hide) {
            FloatingViewManger.getInstance().hideGuide();
        }
    }

    // 侧边栏包名及版本号
    private static final String SLIDE_BAR_PKG_NAME = "com.coloros.smartsidebar";
    /**
     * Version thresholds of the slide-bar package: at or above 12000037 the bar is supported; from
     * 8000000 up to below 12000000 it needs 8002056 or more; lower versions are not supported.
     */
    private static final int FLOATING_VERSION_CODE_BY_OS_12 = 12000037;
    private static final int FLOATING_VERSION_CODE_OS_12_START = 12000000;
    private static final int FLOATING_VERSION_CODE_BY_OS_10 = 8000000;
    private static final int FLOATING_VERSION_CODE_BY_OS_11_PLUS = 8002056;

    /**
     * handle on activity onNewIntent
     */
    public void initFloatingViewOnNewIntent(Activity activity, Intent intent) {
        // Handles a new launch intent. Fold or pan screens enter the assistant, and zoom mode or a
        // missing activity or intent stop. A "gfv" of true or false from the new intent is copied
        // into the activity's own extend_params, because shouldShowInOuterParam reads the
        // activity's intent. An initialised bar is then shown or hidden by that decision, with
        // device login hiding it; otherwise init runs as at start.
        QGLog.d(TAG, "enter initFloatingViewOnNewIntent");
        IGameEngineHelper.GameInfo gameInfo = InstantGameSDK.getGameInfo();
        if (gameInfo == null) {
            return;
        }

        // These checks use isFoldScreen and isPanScreen, while init and initShouldShow use
        // isFoldMode and isPanMode.
        if (ScreenModeChecker.getInstance().isFoldScreen() || ScreenModeChecker.getInstance()
                .isPanScreen()) {
            QGLog.d(TAG,
                "in fold or pan display mode, do not need init floating, mark use game assistant");
            // 直接使用助手显示
            setAssistantMode(true, ASSISTANT_REASON_PAN_OR_FOLD);
            notifyAssistant(ASSISTANT_ACTION_ENTER, ASSISTANT_REASON_PAN_OR_FOLD);
            return;
        }
        if (activity == null || intent == null
                || GameZoomManager.Companion.getInstance().isZoomMode()) {
            QGLog.d(TAG, "in zoom mode, dont show floating");
            return;
        }

        // 根据参数判断是否想让gfv在前台展示,写入activity中的intent中,供后续逻辑用作最优判断
        Bundle extendParam = intent
                .getBundleExtra("extend_params");
        if (extendParam != null) {
            String stringExtraHope = extendParam.getString("gfv", "");

            QGLog.d(TAG,
                    "initFloatingViewOnNewIntent; hope show is " + stringExtraHope);
            if ("true".equalsIgnoreCase(stringExtraHope)
                    || "false".equalsIgnoreCase(stringExtraHope)) {
                Intent gameActivityIntent = activity.getIntent();
                if (gameActivityIntent != null) {
                    Bundle originalExtendParam = gameActivityIntent
                            .getBundleExtra("extend_params");
                    // Only an existing bundle is updated; when the original intent has no
                    // extend_params the new value is not kept.
                    if (originalExtendParam != null) {
                        originalExtendParam.putString("gfv",
                                stringExtraHope);
                    }
                }
            }
        }


        boolean hasInit = hasInit();
        QGLog.d(TAG,
                "initFloatingViewOnNewIntent; floating has init is " + hasInit);


        if (hasInit) {
            boolean showInOuterParam = shouldShowInOuterParam(activity, gameInfo);
            // 检查是否需要处理设备登录
            if (showInOuterParam && handleDeviceLogin(activity)) {
                return;
            }

            FloatingViewManger.getInstance().setFloatingViewVisibility(activity, showInOuterParam);
        } else {
            //判断厂商能力授权
            GameAbility gameAbility = InstantGameSDK.getHasToolKitAbility(R.string.eg_ability_floating);
            if (gameAbility != null && gameAbility.getAbilitySetFromAutoGame() && gameAbility.getAbilityAlwaysOpen()) {
                initOnlyView(activity, gameInfo);
            } else {
                initShouldShow(activity, gameInfo);
            }
        }
    }

    public void initOnlyView(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        //获取数据
        if (initFloatingView(activity, gameInfo, false)) {
            mHasInit = true;
        }
    }

    public void initOnlyView() {
        if (mActivity != null && mGameInfo != null) {
            initOnlyView(mActivity, mGameInfo);
        }
    }

    // 通知助手游戏的状态
    private static final String ASSISTANT_ACTION_ENTER = "ENTER";       // 进入
    /**
     * Action and reason sent with assistant notices; other call sites pass the same texts as
     * literals.
     */
    private static final String ASSISTANT_REASON_PAN_OR_FOLD = "PAN_OR_FOLD";

    // 通知助手，参数可以使用常量，方便统一收口
    public void notifyAssistant(String action, String reason) {
        // ENTER is only sent in assistant mode, and is held back while the game is paused, in
        // background, zoomed by screen size or in flexible split screen. Other actions skip these
        // checks. Every send needs the callback and the stored activity and game.
        QGLog.w(TAG, "enter notifyAssistant action = " + action + " mIsAssistantMode = "
                + mIsAssistantMode + " reason = " + reason);
        if (!mIsAssistantMode && ASSISTANT_ACTION_ENTER.equals(action)) {
            QGLog.w(TAG, "notifyAssistant action break; because is not assistant mode");
            return;
        }
        if (mAssistantCallback != null && mActivity != null && mGameInfo != null) {
            if (ASSISTANT_ACTION_ENTER.equals(action)) {
                GameZoomManager gameZoomManager = GameZoomManager.Companion.getInstance();
                boolean islandScreenSize = gameZoomManager.isLand();
                boolean isProcessOnBackground = !AppUtil.isProcessOnForeground(mActivity);
                if (mIsGamePaused || isProcessOnBackground
                        || Boolean.TRUE.equals(gameZoomManager.isZoomModeByJudgeScreenSize(mActivity,
                        islandScreenSize))
                        || AppUtil.isFlexibleSplitScreen(mActivity)) {
                    QGLog.w(TAG, "notifyAssistant ENTER action break; mIsGamePaused: " + mIsGamePaused + ", isNotForeground: " + isProcessOnBackground + ", isZoomMode: " + gameZoomManager.isZoomMode() + ", isFlexibleSplitScreen: " + AppUtil.isFlexibleSplitScreen(mActivity));
                    return;
                }
            }

            QGLog.w(TAG, "begin notifyAssistant, action: " + action + ", gamePkg: " + mGameInfo.getPkgName() + ", reason: " + reason);
            mAssistantCallback.onAssistantEvent(mActivity, action, mGameInfo.getPkgName(), reason);
            return;
        }
        QGLog.w(TAG, "notifyAssistant action break; mAssistantCallback: " + mAssistantCallback + ", mActivity: " + mActivity + ", mGameInfo: " + mGameInfo);
    }

    /**
     * 获取助手的模式
     *
     * @return true 使用快游戏助手， false 使用悬浮球
     */
    public boolean mIsAssistantMode() {
        return mIsAssistantMode;
    }

    public void initRetry() {
        // Reruns init with the stored activity and game; skipped after onGameDestroy or once the
        // activity is finishing.
        if (mActivity == null || mActivity.isFinishing() || mGameInfo == null) {
            return;
        }

        QGLog.d(TAG, "initRetry; retry init");
        init(mActivity, mGameInfo);
    }

    /**
     * 返回是否允许隐藏助手侧边栏
     *
     * @param gamePkg
     * @return
     */
    public int isAllowHideAssistantSidebar(String gamePkg) {
        // Return values match the constants at the top: 1 no game info, -1 package mismatch, 2
        // paused, 3 zoom mode, 4 split screen, -2 in foreground. The checks run in that order, so
        // a paused game in split screen gets 2.
        if (mActivity == null || mGameInfo == null || TextUtils.isEmpty(mGameInfo.getPkgName())) {
            QGLog.d(TAG, "isAllowHideAssistantSidebar: mActivity or game info is null");
            return 1;
        }
        if (TextUtils.isEmpty(gamePkg) || !gamePkg.equals(mGameInfo.getPkgName())) {
            QGLog.d(TAG, "isAllowHideAssistantSidebar: gamePkg match fail");
            return -1;
        }

        boolean landScreenSize = GameZoomManager.Companion.getInstance().isLand();
        if (mIsGamePaused) {
            QGLog.d(TAG, "isAllowHideAssistantSidebar: game " + gamePkg + " is paused, allow hide");
            return 2;
        }

        if (Boolean.TRUE.equals(GameZoomManager.Companion.getInstance().isZoomModeByJudgeScreenSize(mActivity, landScreenSize))) {
            QGLog.d(TAG, "isAllowHideAssistantSidebar: game " + gamePkg + " is in zoom mode, allow hide");
            return 3;
        }

        if (AppUtil.isFlexibleSplitScreen(mActivity)) {
            QGLog.d(TAG, "isAllowHideAssistantSidebar: game " + gamePkg + " is in split screen, allow hide");
            return 4;
        }

        QGLog.d(TAG, "isAllowHideAssistantSidebar: game " + gamePkg + " is in foreground, should not allow hide");
        return -2;
    }

    public void setSelectedIndex(boolean isSelected) {
        mIsGetSelectedIndex = isSelected;
        QGLog.d(TAG, "setSelectedIndex, mIsGetSelectedIndex = " + mIsGetSelectedIndex);
    }

    public boolean shouldShowInSlideVersion() {
        return mActivity != null && shouldShowInSlideVersion(mActivity);
    }

    public boolean shouldShowInSlideVersion(Activity activity) {
        // Portrait requests allow the bar. Landscape requests need the slide-bar package and its
        // permission; with its setting not 1 the bar is allowed. With the setting at 1 a supported
        // version registers the slide-bar listener and allows the bar only while its value is 0;
        // an unsupported one forbids it. Example: version 8002000 lies in the middle range but
        // below 8002056, so the bar is forbidden. Other orientation values count as portrait.
        boolean showSlideBar = true;
        int ori = activity.getRequestedOrientation();
        switch (ori) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                boolean isSlideBarExist = PackageUtil.isTargetPackageExist(activity,
                        SLIDE_BAR_PKG_NAME);
                if (!isSlideBarExist) {
                    QGLog.d(TAG,
                            "shouldShowInSlideVersion; slide bar not exist , floating view will not show");
                    return false;
                } else if (!SlideBarUtil.hasSlideBarPermission(activity)) {
                    QGLog.d(TAG,
                            "shouldShowInSlideVersion; no operate slide bar permission , fv will not show");
                    return false;
                } else {
                    int type = SlideBarUtil.getSlideBarSettingValue(activity);
                    //type 不为1时代表设置中关闭
                    if (type == 1) {
                        boolean isSupportDisplaySlide = false;
                        int versionCode = PackageUtil.getTargetPackageVersionCode(activity,
                                SLIDE_BAR_PKG_NAME);
                        if (versionCode >= FLOATING_VERSION_CODE_BY_OS_12) {
                            QGLog.d(TAG, "shouldShowInSlideVersion; slide bar on os 12");
                            isSupportDisplaySlide = true;
                        } else if (versionCode >= FLOATING_VERSION_CODE_BY_OS_10
                                && versionCode < FLOATING_VERSION_CODE_OS_12_START) {
                            QGLog.d(TAG, "shouldShowInSlideVersion; slide bar on os 11");
                            isSupportDisplaySlide =
                                    versionCode >= FLOATING_VERSION_CODE_BY_OS_11_PLUS;
                        } else {
                            QGLog.d(TAG, "shouldShowInSlideVersion; slide bar below os 10");
                        }
                        QGLog.d(TAG, "shouldShowInSlideVersion; activity is land , ver code is " + versionCode);
                        if (isSupportDisplaySlide) {
                            SlideBarUtil.registerSlideBarListener(activity);
                            //value 等于0时显示
                            showSlideBar = SlideBarUtil.getSlideBarValue(activity) == 0;
                        } else {
                            showSlideBar = false;
                        }

                    } else {
                        QGLog.d(TAG, "shouldShowInSlideVersion; slide bar off in setting");
                        return true;
                    }
                }
                break;
            default:
                QGLog.d(TAG, "shouldShowInSlideVersion; activity is port");
                showSlideBar = true;
                break;
        }
        QGLog.d(TAG, "shouldShowInSlideVersion; will show is " + showSlideBar);
        return showSlideBar;
    }

    public void setForceUpdateFrameData(boolean forceUpdate) {
        mForceUpdateFrameData = forceUpdate;
    }

    public void redirectToGameHall(Context context, String hallUrl) {
        // Opens the hall page with this game's package and the caller's package when the hall
        // exists and a game is stored; otherwise shows the hall install guide.
        if (context == null) {
            return;
        }
        if (AppUtil.isGameHallExist(context) && mGameInfo != null) {
            LaunchUtil
                    .toApkActivity(context, hallUrl,
                            mGameInfo.getPkgName(), context.getPackageName());
        } else {
            HallGuideInstallManager.getInstance().showGuideDialog(context);
        }
    }

    /**
     * 领取福利后刷新
     */
    public void refreshByGrantWelfare() {
        // Skipped once the activity is finishing or before init has stored its state; the server
        // result goes to applyGrantWelfareRefresh.
        if (mActivity == null || mActivity.isFinishing() || mGameInfo == null) {
            return;
        }
        QGLog.d(TAG, " refreshByGrantWelfare");
        final FloatingManager manager = FloatingManager.this;
        shouldShowInServer(mActivity, mGameInfo, result -> manager.applyGrantWelfareRefresh(result));
    }

    /**
     * 仅刷新优惠券列表
     *
     * @param activity
     * @param gameInfo
     */
    public void refreshCouponListOnly(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        // Refreshes only the coupon list through the same sidebar request as the full load;
        // answers that are not floating, or any answer in assistant mode, are dropped without a
        // log.
        final String gameAppId = gameInfo.getAppId();
        final String platToken = QuickLoginManager.getInstance().getPlatToken();

        GameAssistantManager.getInstance().queryHasAssistantAbilityAsync(activity,
                new GameAssistantManager.AbilityQueryCallback() {
                    @Override
                    public void onResult(boolean abilityEnable) {
                        // 发起接口请求
                        UseAssistantOrFloatingRequest shouldSeeGamePlatformRequest =
                                new UseAssistantOrFloatingRequest(
                                        platToken, gameAppId,
                                        abilityEnable ? 0 : 1);
                        shouldSeeGamePlatformRequest.request(
                                new TransactionEndListener<Response<BaseSidebarRsp>>() {
                                    @Override
                                    public void onTransactionFailed(int i, int i1, int i2,
                                            Object o) {
                                        QGLog.e(TAG, "Resp refreshCouponListOnly; onTransactionFailed; " + (o == null
                                                ? "" : o.toString()));
                                    }

                                    @Override
                                    public void onTransactionSuccess(int i, int i1, int code,
                                            Response<BaseSidebarRsp> resp) {
                                        QGLog.d(TAG, "refreshCouponListOnly, Resp onTransactionSuccess code= " + code);
                                        if (code != 200) {
                                            onTransactionFailed(i, i1, code, "request code is not 200");
                                            return;
                                        }

                                        if (resp == null) {
                                            onTransactionFailed(i, i1, code, "response is null");
                                            return;
                                        }

                                        if (!ResponseCode.SUCCESS.getCode().equals(resp.getCode())) {
                                            onTransactionFailed(i, i1, code, "response code is not success, current is " + resp.getCode() + " , msg is " + resp.getMsg());
                                            return;
                                        }

                                        BaseSidebarRsp baseSidebarRsp = resp.getData();
                                        if (baseSidebarRsp == null) {
                                            onTransactionFailed(i, i1, code, "response data is null");
                                            return;
                                        }


                                        if (baseSidebarRsp.getType() == 1 && !mIsAssistantMode) {  //黄条类型
                                            QGLog.d(TAG, "refreshCouponListOnly, try to use floating, will parse floating info and show");
                                            if (baseSidebarRsp instanceof SidebarBuoyRsp) {
                                                BuoyInfoRsp buoyInfoRsp = ((SidebarBuoyRsp) baseSidebarRsp).getBuoyInfoRsp();
                                                if (buoyInfoRsp != null) {
                                                    handleCouponData(buoyInfoRsp, activity);
                                                } else {
                                                    onTransactionFailed(i, i1, code, "response data is null");
                                                }
                                            } else {
                                                onTransactionFailed(i, i1, code, "response data is not of type SidebarBuoyRsp, actual type is " + baseSidebarRsp.getClass().getName());
                                            }
                                        }
                                    }
                                });
                    }
                });
    }

    public void needRetryInit() {
        // Records one retry; further calls before the next resume are ignored.
        if (mNeedRetryInit) {
            QGLog.d(TAG, "needRetryInit; retry has recorded");
            return;
        }

        QGLog.d(TAG, "needRetryInit; retry init");
        mNeedRetryInit = true;
    }

    // 给平台的广播
    private static final String PLATFORM_ACTION_PT_AD_FREE = "floating_action_pt_ad_free";
    private static final String PLATFORM_KEY_PT_AD_FREE_TIME = "floating_key_pt_ad_free_time";

    /**
     * 移除白嫖券变化监听器
     *
     * @param onPlatformTicketChangedListener
     */
    public void removeOnPlatformTicketChangedListener(
            @NonNull onPlatformTicketChangedListener onPlatformTicketChangedListener) {

        // List.remove takes out one occurrence, so a listener added twice must be removed twice.
        if (mOnPlatformTicketChangedListeners == null) {
            return;
        }
        mOnPlatformTicketChangedListeners.remove(onPlatformTicketChangedListener);
    }

    /**
     * 白嫖券变化监听
     */
    public class FloatingBroadcastReceiver extends BroadcastReceiver {

        /**
         * Private, so only this manager creates the receiver, in registerPlatformTimeReceiver.
         */
        private FloatingBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives a left time of 0, which handleTicketLeftTime treats as run
            // out. The reminder logic and listeners only run when the value changed, and a copy of
            // the list is iterated so a listener may remove itself. The new value is stored in
            // every case.
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!PLATFORM_ACTION_PT_AD_FREE.equals(action)) {
                return;
            }

            // 更新了列表时间
            long platformTicketUsingLeftNew = intent
                    .getLongExtra(PLATFORM_KEY_PT_AD_FREE_TIME, 0);

            // 时间发生变化，通知监听者
            if (mPlatformTicketUsingLeft != platformTicketUsingLeftNew) {

                // 绑定了悬浮球
                if (mActivity != null && !mActivity.isFinishing()) {
                    handleTicketLeftTime(mActivity, platformTicketUsingLeftNew);
                }

                // 需要使用广播通知监听的组件时，通知他们
                if (mOnPlatformTicketChangedListeners != null
                        && mOnPlatformTicketChangedListeners.size() > 0) {
                    ArrayList<onPlatformTicketChangedListener> cache = new ArrayList<>(
                            mOnPlatformTicketChangedListeners);
                    for (onPlatformTicketChangedListener listener : cache) {
                        listener.onLeftTimeChanged(platformTicketUsingLeftNew);
                    }
                    cache.clear();
                }
            }

            mPlatformTicketUsingLeft = platformTicketUsingLeftNew;
        }
    }

    /**
     * 更新白嫖券提醒文案
     */
    public void updatePlatformTicketRemindText(boolean notExistNotExpiredTicket) {

        // 有白嫖券快到期
        if (notExistNotExpiredTicket) {
            // Only a live activity can set the text; with a finishing or absent activity the
            // previous text stays.
            if (mActivity != null && !mActivity.isFinishing()) {
                mPlatformTicketRemindText = mActivity.getResources().getString(R.string.eg_sdk_text_pt_ad_free_remind);
            }
        }
        // 没有白嫖券快到期
        else {
            mPlatformTicketRemindText = null;
        }
    }

    /**
     * 白嫖券到期，给呼吸球显示的固定文案
     */
    public void updatePlatformTicketDeadLineText(boolean hasDeadLineTicket) {
        if (hasDeadLineTicket) {
            // Same rule as the remind text: true only sets the deadline text with a live activity,
            // false clears it.
            if (mActivity != null && !mActivity.isFinishing()) {
                mPlatformTicketDeadLineText = mActivity.getResources().getString(R.string.eg_sdk_text_pt_ad_free_fired);
            }
        } else {
            mPlatformTicketDeadLineText = null;
        }
    }

    @Nullable
    public String getPlatformTicketRemindText() {
        return mPlatformTicketRemindText;
    }

    @Nullable
    public String getPlatformTicketDeadLineText() {
        return mPlatformTicketDeadLineText;
    }

    public boolean isBarWake() {
        return FloatingViewManger.getInstance().isBarInWake();
    }

    public boolean isBarSleep() {
        // handleTicketLeftTime only reminds while this is true.
        return FloatingViewManger.getInstance().isBarInSleep();
    }

    public long getPlatformTicketUsingLeft() {
        return mPlatformTicketUsingLeft;
    }

    public List<Integer> getSelectedTypes() {
        return mSelectedTypes;
    }

    /**
     * 唤醒悬浮球
     */
    public void wakeBar() {
        FloatingViewManger.getInstance().wakeFloatingBar();
    }

    /**
     * 休眠悬浮球
     */
    public void sleepBar() {
        FloatingViewManger.getInstance().sleepFloatingBar();
    }

    public void setHasInit(boolean hasInit) {
        // Writes the init flag directly; false lets the next initInner add the view again.
        mHasInit = hasInit;
    }

    public boolean isForceUpdateFrameData() {
        return mForceUpdateFrameData;
    }
}
