package com.nearme.play.sdk.task.floating;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.core.ScreenModeChecker;
import com.heytap.instant.game.web.proto.card.BuoyInfoRsp;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.heytap.instant.game.web.proto.sidebar.BaseSidebarRsp;
import com.heytap.instant.game.web.proto.sidebar.SidebarBuoyRsp;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.game.toolbar.GameZoomManager;
import com.nearme.play.sdk.hallguide.HallGuideInstallManager;
import com.nearme.play.sdk.model.GameAbility;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.task.floating.assistant.GameAssistantManager;
import com.nearme.play.sdk.task.floating.request.UseAssistantOrFloatingRequest;
import com.nearme.play.sdk.utils.AppUtil;
import com.nearme.play.sdk.utils.PackageUtil;
import com.nearme.play.sdk.utils.SlideBarUtil;
import com.nearme.transaction.TransactionEndListener;
import java.util.ArrayList;
import java.util.List;

public class FloatingManager {

    private final static String TAG = "FloatingManager";

    private boolean mHasInit = false;
    private Activity mActivity;
    private IGameEngineHelper.GameInfo mGameInfo;
    private boolean mIsGetSelectedIndex = false;                // 标记是否已经获取到选择状态

    // ticket
    private List<onPlatformTicketChangedListener> mOnPlatformTicketChangedListeners;
    private long mPlatformTicketUsingLeft;

    private String mPlatformTicketRemindText;   // 角标文案：白嫖券提醒
    private String mPlatformTicketDeadLineText; // 角标文案：白嫖券快到期了

    private List<Integer> mSelectedTypes;     // 当前已选中的类型

    private boolean mForceUpdateFrameData = false; // 强制更新UI的标记

    private boolean mNeedRetryInit = false;        // 是否需要重新尝试init

    private boolean mIsGamePaused;

    // 侧边栏包名及版本号
    private static final String SLIDE_BAR_PKG_NAME = "com.coloros.smartsidebar";
    private static final int FLOATING_VERSION_CODE_BY_OS_12 = 12000037;
    private static final int FLOATING_VERSION_CODE_OS_12_START = 12000000;
    private static final int FLOATING_VERSION_CODE_BY_OS_10 = 8000000;
    private static final int FLOATING_VERSION_CODE_BY_OS_11_PLUS = 8002056;

    /**
     * handle on activity onNewIntent
     */
    public void initFloatingViewOnNewIntent(Activity activity, Intent intent) {
        QGLog.d(TAG, "enter initFloatingViewOnNewIntent");
        IGameEngineHelper.GameInfo gameInfo = InstantGameSDK.getGameInfo();
        if (gameInfo == null) {
            return;
        }

        // Fold and pan screens are checked before the null and zoom checks, so on those screens
        // assistant mode is set and ENTER is sent even when activity or intent is null, and the
        // floating view is never initialised.
        if (ScreenModeChecker.getInstance().isFoldScreen() || ScreenModeChecker.getInstance()
                .isPanScreen()) {
            QGLog.d(TAG,
                "in fold or pan display mode, do not need init floating, mark use game assistant");
            // 直接使用助手显示
            setAssistantMode(true, ASSISTANT_REASON_PAN_OR_FOLD);
            notifyAssistant(ASSISTANT_ACTION_ENTER, ASSISTANT_REASON_PAN_OR_FOLD);
            return;
        }
        // Zoom mode shares this early return with null activity or intent, so the log text does
        // not tell the two cases apart.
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
                    // If the original intent had no "extend_params" bundle, the hint is dropped,
                    // since none is created here.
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


        // After the first init only visibility is updated. A pending device login, when the view
        // should show, takes over and the visibility call is skipped.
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
            // The full show decision is bypassed only when the floating ability is both set from
            // auto game and always open; otherwise the usual show checks run.
            if (gameAbility != null && gameAbility.getAbilitySetFromAutoGame() && gameAbility.getAbilityAlwaysOpen()) {
                initOnlyView(activity, gameInfo);
            } else {
                initShouldShow(activity, gameInfo);
            }
        }
    }

    /**
     * mHasInit only becomes true when initFloatingView reports success, so a failed attempt leaves
     * the next onNewIntent on the init path.
     */
    public void initOnlyView(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        //获取数据
        if (initFloatingView(activity, gameInfo, false)) {
            mHasInit = true;
        }
    }

    /**
     * Does nothing until an earlier init has stored both the activity and the game info.
     */
    public void initOnlyView() {
        if (mActivity != null && mGameInfo != null) {
            initOnlyView(mActivity, mGameInfo);
        }
    }

    // 通知助手游戏的状态
    private static final String ASSISTANT_ACTION_ENTER = "ENTER";       // 进入
    private static final String ASSISTANT_REASON_PAN_OR_FOLD = "PAN_OR_FOLD";        // 原因：pad或fold屏

    private boolean mIsAssistantMode;
    private FloatingAssistantCallback mAssistantCallback;

    /**
     * Receives assistant events for the current game; the context passed is the stored game
     * activity.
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

    // 通知助手，参数可以使用常量，方便统一收口
    public void notifyAssistant(String action, String reason) {
        QGLog.w(TAG, "enter notifyAssistant action = " + action + " mIsAssistantMode = "
                + mIsAssistantMode + " reason = " + reason);
        // ENTER is dropped unless assistant mode is on; other actions are forwarded in either
        // mode.
        if (!mIsAssistantMode && ASSISTANT_ACTION_ENTER.equals(action)) {
            QGLog.w(TAG, "notifyAssistant action break; because is not assistant mode");
            return;
        }
        // The callback, activity and game info must all be present; otherwise the event is only
        // logged and is not queued for later.
        if (mAssistantCallback != null && mActivity != null && mGameInfo != null) {
            if (ASSISTANT_ACTION_ENTER.equals(action)) {
                GameZoomManager gameZoomManager = GameZoomManager.Companion.getInstance();
                boolean islandScreenSize = gameZoomManager.isLand();
                boolean isProcessOnBackground = !AppUtil.isProcessOnForeground(mActivity);
                // ENTER is suppressed while the game is paused, the process is in the background,
                // the screen size counts as zoom mode, or the activity is in flexible split
                // screen. A null zoom result does not block it, because only Boolean.TRUE does.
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

    /**
     * Runs a full init again with the stored activity and game info, skipped once the activity is
     * finishing.
     */
    public void initRetry() {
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
        if (mActivity == null || mGameInfo == null || TextUtils.isEmpty(mGameInfo.getPkgName())) {
            QGLog.d(TAG, "isAllowHideAssistantSidebar: mActivity or game info is null");
            return 1;
        }
        // A null or empty package, or a package other than the current game, gets -1 rather than a
        // yes or no.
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

    /**
     * Portrait, and any requested orientation other than the four landscape values (including
     * unspecified and sensor), always shows. Landscape needs the side bar package to be installed
     * and its permission granted.
     */
    public boolean shouldShowInSlideVersion(Activity activity) {
        boolean showSlideBar = true;
        int ori = activity.getRequestedOrientation();
        switch (ori) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                // Missing package or missing permission hides the view.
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
                        // Version gating: 12000037 or above is supported. From 8000000 up to but
                        // not including 12000000, support needs at least 8002056; for example
                        // 8002055 is unsupported and 8002056 is supported. 12000000 to 12000036,
                        // and anything below 8000000, are unsupported.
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
                            // The listener is registered on every supported landscape check, then
                            // the view shows only when the side bar value reads 0.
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
        if (context == null) {
            return;
        }
        // The hall is opened only when it is installed and game info is known; without game info
        // the install guide dialog is shown even if the hall exists.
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
        // result goes to onRefreshByGrantWelfareResult.
        if (mActivity == null || mActivity.isFinishing() || mGameInfo == null) {
            return;
        }
        QGLog.d(TAG, " refreshByGrantWelfare");
        final FloatingManager manager = FloatingManager.this;
        shouldShowInServer(mActivity, mGameInfo, result -> manager.onRefreshByGrantWelfareResult(result));
    }

    public interface OnShouldInitListener {
        void onShouldInitPrepared(boolean bool);
    }

    /**
     * 仅刷新优惠券列表
     *
     * @param activity
     * @param gameInfo
     */
    public void refreshCouponListOnly(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        // gameInfo is dereferenced without a null check, so callers must pass a non-null value.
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
                                        // Each failure path (HTTP code, null body, non-success
                                        // code, null data) is routed into onTransactionFailed, so
                                        // all of them only log.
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


                                        // Coupons are only applied for type 1 responses while not
                                        // in assistant mode; any other type is accepted silently
                                        // with no log.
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

    /**
     * Only records that a retry is needed; calling it again after it is set changes nothing.
     */
    public void needRetryInit() {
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

        // The list is never created in this class, so removal is a no-op until it exists.
        if (mOnPlatformTicketChangedListeners == null) {
            return;
        }
        mOnPlatformTicketChangedListeners.remove(onPlatformTicketChangedListener);
    }

    /**
     * 监听白嫖券变化
     */
    public interface onPlatformTicketChangedListener {
        /**
         * 监听白嫖券变化
         *
         * @param leftSeconds
         */
        void onLeftTimeChanged(long leftSeconds);
    }

    /**
     * 白嫖券变化监听
     */
    public class FloatingBroadcastReceiver extends BroadcastReceiver {

        /**
         * Private constructor: only FloatingManager can create the receiver.
         */
        private FloatingBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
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

            // Stored after notifying, so the comparison always uses the previous broadcast's
            // value.
            mPlatformTicketUsingLeft = platformTicketUsingLeftNew;
        }
    }

    /**
     * 更新白嫖券提醒文案
     */
    public void updatePlatformTicketRemindText(boolean notExistNotExpiredTicket) {

        // 有白嫖券快到期
        if (notExistNotExpiredTicket) {
            // With true but a missing or finishing activity, the previous text is kept and not
            // cleared.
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
            // Same rule as the remind text: with no live activity, the existing deadline text
            // stays as it was.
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
        return FloatingViewManger.getInstance().isBarInSleep();
    }

    public long getPlatformTicketUsingLeft() {
        return mPlatformTicketUsingLeft;
    }

    /**
     * The live list is returned as it is and may be null.
     */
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
        mHasInit = hasInit;
    }

    public boolean isForceUpdateFrameData() {
        return mForceUpdateFrameData;
    }
}
