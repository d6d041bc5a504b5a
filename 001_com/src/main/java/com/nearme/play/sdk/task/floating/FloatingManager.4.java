package com.nearme.play.sdk.task.floating;
import app.core.ScreenModeChecker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.heytap.instant.game.web.proto.card.BaseCardDto;
import com.heytap.instant.game.web.proto.card.BuoyInfoRsp;
import com.heytap.instant.game.web.proto.card.BuoyTabCardDto;
import com.heytap.instant.game.web.proto.card.PageDto;
import com.heytap.instant.game.web.proto.card.PictureCardDto;
import com.heytap.instant.game.web.proto.card.WelfareTaskCardDto;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.heytap.instant.game.web.proto.sidebar.BaseSidebarRsp;
import com.heytap.instant.game.web.proto.sidebar.SidebarBuoyRsp;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.ad.AdExperienceManager;
import com.nearme.play.sdk.game.toolbar.GameZoomManager;
import com.nearme.play.sdk.model.CouponTicketStore;
import com.nearme.play.sdk.model.GameAbility;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.task.floating.assistant.GameAssistantManager;
import com.nearme.play.sdk.task.floating.bean.DateAndCountRecord;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameBanner;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTab;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabAdFree;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabMini;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTaskItem;
import com.nearme.play.sdk.task.floating.bean.FloatingRefreshInfo;
import com.nearme.play.sdk.task.floating.request.UseAssistantOrFloatingRequest;
import com.nearme.play.sdk.utils.AppUtil;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.play.sdk.utils.RemapCardHelper;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.transaction.TransactionEndListener;
import java.util.List;

public class FloatingManager {
    private Activity mActivity;
    private IGameEngineHelper.GameInfo mGameInfo;

    private boolean mHasInit;
    private String mCachedUid;
    private BuoyInfoRsp mCachedBuoyInfoRsp;
    private boolean mCurrentHasCompleteUpdate;

    private FloatingBroadcastReceiver mBroadcastReceiver;

    // set while waiting for a lifecycle callback to run the init
    private boolean mInitAwaitingCallback;

    public interface OnShouldInitListener {
        void onShouldInitPrepared(boolean shouldShow);
    }

    private static void callAssistant(Context context, String action, String reason, String appId) {
        GameAssistantManager.getInstance().callAssistant(context, context.getPackageName(), reason, action, appId);
    }

    private void scheduleInitFallback(final Activity activity, final IGameEngineHelper.GameInfo gameInfo) {
        // delay 5s and recheck whether hasInit, init view, if not has init
        mInitAwaitingCallback = true;
        Handler mainHandler = HandlerUtil.getInstance().getMainHandler();
        // Without a main handler no fallback is posted, but mInitAwaitingCallback stays true.
        if (mainHandler == null) {
            return;
        }
        // The fallback runs only if no lifecycle callback cleared mInitAwaitingCallback within 5
        // seconds and the view is still not initialised. The flag is reset in finally, so a
        // throwing init cannot leave it set.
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

    private void registerPlatformTimeReceiver(Activity activity) {
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new FloatingBroadcastReceiver();
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
        // Unregistering first keeps repeated calls from registering the same receiver twice, which
        // would deliver each broadcast more than once.
        broadcastManager.unregisterReceiver(mBroadcastReceiver);
        IntentFilter filter = new IntentFilter();
        filter.addAction("floating_action_pt_ad_free");
        broadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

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
        // An empty uid never overwrites an earlier cached uid.
        String tempUid = quickLoginManager.getUid();
        if (!TextUtils.isEmpty(tempUid)) {
            mCachedUid = tempUid;
        }
        // The view is added on the main thread, so initFloatingView returns before onViewAdded
        // runs; content, guide and remind are loaded only after the view exists.
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                manger.addFloatingView(container, new FloatingViewManger.onViewOperationListener() {


                    @Override
                    public void onViewAdded() {
                        QGLog.d("FloatingManager", "initFloatingView; floating add , cache uid " + mCachedUid);
                        // With requestData false only the border is shown and no content is
                        // requested.
                        if (!requestData) {
                            QGLog.d("FloatingManager", "initFloatingView; not request data");
                            manger.setFloatingViewOnlyBorder(activity);
                            return;
                        }
                        willShowFloatingViewContent(activity, gameInfo);
                        willShowFloatingViewGuide(activity, gameInfo);
                        willShowFloatingRemind(activity, gameInfo);
                        // In zoom mode the view is added but hidden right away, so it keeps its
                        // state without covering the zoomed game.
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
     * Synchronized with the mHasInit check so concurrent callers (server callback, grant-welfare
     * refresh, fallback) add the view at most once. mHasInit is set only when initFloatingView
     * returns true, that is when the add was scheduled, not when the view was actually added.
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
     * Device login is handled even when already initialised; on the first pass a true result from
     * handleDeviceLogin stops the init.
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
        // Fold and pan display modes never get the floating view; they switch to assistant mode
        // and tell the assistant to enter.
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
     * Checks run in order: an always-open ability from the auto game shows only the view with no
     * server call; a slide-version game goes to the assistant; an outer or local "false" stops
     * here; only then is the server asked.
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
        // The stored key is removed before the server request, and the removal is asynchronous.
        SPUtil.removeKeyAsync(activity, "gsp_fv_cg", "fv_k_gwl");
        shouldShowInServer(activity, gameInfo, listener);
    }

    private void shouldShowInServer(Activity activity, IGameEngineHelper.GameInfo gameInfo, OnShouldInitListener listener) {
        final String appId = gameInfo.getAppId();
        final String thirdAppId = gameInfo.getPkgName();
        final String token = QuickLoginManager.getInstance().getPlatToken();
        // With no platform token the request is skipped and mReRequestShouldShow is set so the
        // check can be retried once a token is available; the listener is not called in this case.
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
                // The sidebar type sent to the server is 0 when the assistant ability exists and 1
                // when it does not.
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
                                // Every failed check is routed through onTransactionFailed, so the
                                // listener receives false exactly once on any error path.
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
                                        // When the server does not ask to show the floating view
                                        // (showBuoyType is not 1), the listener is never called.
                                        if (showFloating == null || 1 != showFloating) {
                                            return;
                                        }
                                        if (listener == null) {
                                            return;
                                        }
                                        setForceUpdateFrameData(false);
                                        // The response is cached only when it has displayable
                                        // content, so mCachedBuoyInfoRsp always holds a response
                                        // that passed hasFloatingContent.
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
                                    // The server's choice of assistant reports false to the
                                    // listener before switching mode. The assistant is notified
                                    // only while the process is in the foreground.
                                    if (listener != null) {
                                        listener.onShouldInitPrepared(false);
                                    }
                                    setAssistantMode(true, "SERVER_CHOOSE_ASSISTANT");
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

    private boolean shouldShowInOuterParam(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        long current = System.currentTimeMillis();
        Intent intent = activity.getIntent();
        if (intent != null) {
            BaseBundle bundle = intent.getBundleExtra("extend_params");
            if (bundle != null) {
                String value = bundle.getString("gfv", "");
                QGLog.d("FloatingManager", "shouldShowInOuterParam; hope show is " + value);
                // Only a literal "true" or "false" (any case) is persisted along with the current
                // time; any other value is ignored and the decision falls through to the stored
                // local setting.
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
            // A stored "false" expires 30 days after it was recorded (30 * 24 * 60 * 60 * 1000 =
            // 2,592,000,000 ms); after that the local default falls back to showing the floating
            // view. A zero timestamp means no time was recorded, so the "false" never expires.
            if (last != 0 && current - last >= 30L * 24 * 60 * 60 * 1000) {
                QGLog.d("FloatingManager", "shouldShowInOuterParam; over time and recovery to true");
            } else {
                use = false;
            }
        }
        QGLog.d("FloatingManager", "shouldShowInOuterParam; use local default is " + use);
        return use;
    }

    // =============================================================================
    // 判断侧边栏
    // =============================================================================

    private boolean mIsAssistantMode;
    private List<Integer> mSelectedTypes;

    /**
     * Only the last card of each type in the page is kept. Content counts when there are banners
     * or tabs; tasks alone are not enough and are only logged.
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

    // =============================================================================
    // 刷新浮窗数据
    // =============================================================================

    private boolean mReRequestShouldShow;

    /**
     * If the view was never initialised and should now be visible, a full init replaces the
     * refresh; if it should be hidden, only visibility changes and nothing is refreshed.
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
            // A full refresh is queued before the frame data is fetched again.
            FloatingRefreshManager.getInstance().requestRefresh(new FloatingRefreshInfo(FloatingRefreshInfo.REFRESH_TYPE_ALL, "refresh by grant welfare"));
            getFloatingFrameRefreshData(mActivity, mGameInfo);
        }
    }

    /**
     * Runs only while no first-task remind record exists; an empty stored string counts as no
     * record.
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

    /**
     * Any remind count above zero is passed on as a boolean flag; zero or a negative count passes
     * false.
     */
    private void updateTaskDataWithRemind(Activity activity, IGameEngineHelper.GameInfo gameInfo, int remindCount,
            FloatingFrameTaskItem item) {
        updateTaskData(activity, gameInfo, remindCount > 0, item);
    }

    /**
     * Only stores the mode and logs the change with its reason; callers notify the assistant
     * separately.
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

    private void shouldShowBarRemindToUse(Activity activity, @Nullable IGameEngineHelper.GameInfo gameInfo,
            FloatingFrameTabAdFree tabAdFree, String key, DateAndCountRecord bean) {
        // A ticket of type 4 held for the current uid takes priority; the left-time lookup is used
        // only when none is found. No remind is sent without a ticket id, and pending use-messages
        // are cancelled only when a remind is sent.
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

    private void shouldShowMiniHallRemind(Activity activity, @Nullable IGameEngineHelper.GameInfo gameInfo,
            FloatingFrameTabMini miniTab, String key, DateAndCountRecord bean) {
        // Pending mini-hall use-messages are cancelled even when the remind is then suppressed on
        // the remapped second display.
        cancelMiniToUseMessage();
        if (RemapCardHelper.getInstance().isOnRemapSecondDisplay()) {
            QGLog.d("FloatingManager", "shouldShowMiniHallRemind; in fold outer hide mini remind");
            return;
        }
        dispatchFloatingRemind(activity, gameInfo, 9, 0, key, bean, null);
    }
}
