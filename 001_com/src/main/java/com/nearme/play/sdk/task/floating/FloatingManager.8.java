package com.nearme.play.sdk.task.floating;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import app.core.ScreenModeChecker;
import com.heytap.game.instant.platform.proto.activity.sign.IeActivitySignDto;
import com.heytap.game.instant.platform.proto.response.BuoyVoucherDisplayRsp;
import com.heytap.instant.game.web.proto.card.BuoyMyGamesTabDto;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.GameLifecyclePoster;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.game.toolbar.GameZoomManager;
import com.nearme.play.sdk.model.CouponTicketStore;
import com.nearme.play.sdk.network.sign.SignInDetailsRequest;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.task.floating.bean.DateAndCountRecord;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTab;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTabMini;
import com.nearme.play.sdk.task.floating.request.FloatingFrameDataUpdateRequest;
import com.nearme.play.sdk.task.floating.util.TimeUtil;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.play.sdk.utils.RemapCardHelper;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.SlideBarUtil;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.transaction.TransactionEndListener;
import java.util.Date;
import java.util.List;

public class FloatingManager {

    private static final String TAG = "FloatingManager";
    private static final String KEY_FLOATING_LAST_EXPOSURE_VERSION = "gsp_fv_cg";
    private static final String KEY_FV_K_TASK_REMIND_TIME_PROGRESS = "fv_k_task_rem_time_progress";

    private static final int MSG_GET_FLOATING_FRAME_STATUS_PLATFORM = 1100;
    private static final int MSG_GET_FLOATING_FRAME_STATUS_MINI = 1200;

    private static final int MSG_GET_FLOATING_FRAME_REMIND_TASK_TIME_PROGRESS = 1302;

    private long mGameResumeTime;
    private long mGamePauseTime;

    private boolean mHasInit;
    private Activity mActivity;
    private IGameEngineHelper.GameInfo mGameInfo;

    private Message mTicketToUseMessage;
    private Message mMiniToUseMessage;

    private String mPlatformTicketDeadLineText;
    private boolean mReRequestShouldShow;

    private FloatingAssistantCallback mAssistantCallback;
    private BuoyVoucherDisplayRsp mCachedDisplayRsp;
    private String mCachedUid;
    private boolean mNeedRetryInit;
    private boolean mShouldHideGuide;
    private boolean mInitAwaitingCallback;

    private GameLifecyclePoster.LifecycleListener.Adapter mFloatingListener;
    private RemapCardHelper.FoldingStatusListener mFoldListener;
    private boolean mIsGamePaused;

    public void init(final Activity activity, final IGameEngineHelper.GameInfo gameInfo) {
        QGLog.d(TAG, "enter init");

        mActivity = activity;
        mGameInfo = gameInfo;

        // In fold or pan display mode the game assistant is used instead of the floating view, but
        // the remaining setup still runs.
        if (ScreenModeChecker.getInstance().isFoldMode() || ScreenModeChecker.getInstance().isPanMode()) {
            QGLog.d(TAG, "in fold or pan display mode, do not need init floating, mark use game assistant");
            setAssistantMode(true, "PAN_OR_FOLD");
        }

        // The callback is created once and reused on later init calls.
        if (mAssistantCallback == null) {
            // assistant callback
            mAssistantCallback = (context, gameId, pkgName, from) -> selectGameAssistant(context, gameId, pkgName, from);
            QGLog.d(TAG, "init, set game assistant callback to: " + mAssistantCallback);
        }

        // add game lifecycle listener
        GameLifecyclePoster lifecyclePoster = InstantGameSDK.getLifecyclePoster();
        if (lifecyclePoster != null) {
            // The listener is created once. It captures the activity and game info passed to this
            // first init call.
            if (mFloatingListener == null) {
                mFloatingListener = new GameLifecyclePoster.LifecycleListener.Adapter() {

                    @Override
                    public boolean runInMain() {
                        return true;
                    }

                    @Override
                    public void onGameResume() {
                        mIsGamePaused = false;
                        QGLog.d(TAG, "onGameResume; notify assistant enter");
                        notifyAssistant("ENTER", "GAME_RESUME");
                        if (hasInit()) {
                            mGameResumeTime = SystemClock.uptimeMillis();
                            Handler handler = HandlerUtil.getInstance().getSubHandler();
                            if (handler != null) {
                                // Time spent paused, in uptime milliseconds. If it is not
                                // positive, neither saved message is re-queued on this resume.
                                long duration = mGameResumeTime - mGamePauseTime;
                                if (duration <= 0) {
                                    return;
                                }
                                // The hasMessages check keeps a second copy from being queued when
                                // the message is still pending.
                                if (null != mTicketToUseMessage && !handler.hasMessages(MSG_GET_FLOATING_FRAME_STATUS_PLATFORM)) {
                                    if (mTicketToUseMessage.obj instanceof Long) {
                                        // obj holds the uptime the message was due at before the
                                        // pause. Shifting it by the paused span keeps the
                                        // remaining wait unchanged. For example, due at 10000,
                                        // paused at 8000 and resumed at 12000 gives 4000 paused, a
                                        // new due time of 14000 and a delay of 2000, which is the
                                        // 2000 that was left at pause.
                                        long extWhen = (Long) mTicketToUseMessage.obj + duration;
                                        long now = SystemClock.uptimeMillis();
                                        extWhen -= now;
                                        handler.sendMessageDelayed(mTicketToUseMessage, extWhen);
                                        QGLog.d(TAG, "onGameResume; reAdd msg plat ext " + TimeUtil.getLeftTime(extWhen));
                                    }
                                }
                                // Same shift as for the platform message, applied to the mini
                                // message.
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
                            // Init is retried at most once per failure, because the flag is
                            // cleared before the retry runs.
                            if (mNeedRetryInit) {
                                mNeedRetryInit = false;
                                initRetry();
                            }
                        }
                    }

                    @Override
                    public void onGamePause() {
                        mIsGamePaused = true;

                        if (!hasInit()) {
                            return;
                        }
                        mGamePauseTime = SystemClock.uptimeMillis();
                        Handler handler = HandlerUtil.getInstance().getSubHandler();
                        if (handler != null) {
                            // A queued message is recycled once it is removed, so a fresh Message
                            // with the same target and callback is built first. Its original due
                            // time is kept in obj for the resume step.
                            if (null != mTicketToUseMessage && handler.hasMessages(MSG_GET_FLOATING_FRAME_STATUS_PLATFORM)) {
                                long when = mTicketToUseMessage.getWhen();
                                Message message = Message.obtain(mTicketToUseMessage.getTarget(), mTicketToUseMessage.getCallback());
                                // Removing the message stops the timer from running while the game
                                // is paused. The replacement held in mTicketToUseMessage is queued
                                // again on resume.
                                handler.removeMessages(MSG_GET_FLOATING_FRAME_STATUS_PLATFORM);
                                message.obj = when;
                                message.what = MSG_GET_FLOATING_FRAME_STATUS_PLATFORM;
                                mTicketToUseMessage = message;
                                QGLog.d(TAG, "onGamePause; remove message plat");
                            }
                            // Same save-and-remove as for the platform message, applied to the
                            // mini message.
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
                        boolean isDeviceLogin = QuickLoginManager.getInstance().getDeviceLogin();
                        QGLog.d(TAG, "onQuickAccountLoginEnd, receive login " + ok + " , device login " + isDeviceLogin);

                        // A device login switches to assistant mode. The switch is posted to the
                        // main thread after 100 ms.
                        if (isDeviceLogin) {
                            ThreadUtil.runOnMainThread(()-> {
                                QGLog.d(TAG, "onQuickAccountLoginEnd, is device login, mIsGamePaused: "+mIsGamePaused
                                        + ", zoomMode: " + GameZoomManager.Companion.getInstance().isZoomMode());
                                setAssistantMode(true, "DEVICE_LOGIN");
                                notifyAssistant("ENTER", "DEVICE_LOGIN");
                            }, 100L);
                        }
                        // A pending re-request takes priority over updating the floating view that
                        // is already shown.
                        if (mReRequestShouldShow) {
                            mReRequestShouldShow = false;
                            initShouldShow(activity, gameInfo);
                        } else if (FloatingViewManger.getInstance().hasAdded()) {
                            if (ok && !isDeviceLogin) {
                                String uid = QuickLoginManager.getInstance().getUid();
                                // A different, non-empty uid means another account has logged in,
                                // so the floating content is rebuilt. The same uid, or an empty
                                // one, only shows the view again.
                                if (!TextUtils.isEmpty(uid) && !uid.equals(mCachedUid)) {
                                    willShowFloatingOtherAccount(activity, gameInfo);
                                } else {
                                    FloatingViewManger.getInstance().setFloatingViewVisibility(activity, true);
                                }
                            } else {
                                // The view is hidden after a failed login and after a device
                                // login.
                                FloatingViewManger.getInstance().setFloatingViewVisibility(activity, false);
                            }
                        }
                    }

                    @Override
                    public void onGameDestroy() {
                        // Pending messages exist only after init, so they are cancelled only in
                        // that case. The activity and game info are released either way.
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
                        // The splash screen has closed, so init no longer waits for this callback
                        // and the should-show check runs now.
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
                        // Fold changes are ignored until init has finished.
                        if (!mHasInit) {
                            return;
                        }
                        FloatingFrameTab<BuoyMyGamesTabDto, String> miniGamesTab = new FloatingFrameTabMini<>();
                        miniGamesTab.setType(4);
                        // The mini-games tab is visible only when the new mode is 1.
                        FloatingViewManger.getInstance().setFloatingViewTabVisibility(activity, miniGamesTab, 1 == newMode);
                    }
                };
            }
            cardHelper.addFoldStateListener(mFoldListener);
        }

        // If nothing has completed init by this point, a fallback init is scheduled for this
        // activity.
        if (!hasInit()) {
            // schedule a fallback init
            scheduleInitFallback(activity, gameInfo);
        }
    }

    public void initDirect(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        // mHasInit is set only when creating the floating view succeeds. A failed attempt leaves
        // the manager uninitialised.
        if (initFloatingView(activity, gameInfo, true)) {
            mHasInit = true;
        }
    }

    public boolean getFloatingFrameRemindTaskTimeProgress(Activity activity, IGameEngineHelper.GameInfo gameInfo, long leftTime) {
        QGLog.d(TAG, "getFloatingFrameRemindTaskTimeProgress;");
        Handler handler = HandlerUtil.getInstance().getSubHandler();
        // Any remind that is still pending is dropped, so at most one remind is queued at a time.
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
            // With no stored record, the remind goes ahead with an empty record.
            if (TextUtils.isEmpty(json)) {
                QGLog.d(TAG, "getFloatingFrameRemindTaskTimeProgress; no record");
                shouldShowTaskRemindTimeProgress(mActivity, null, KEY_FV_K_TASK_REMIND_TIME_PROGRESS, record, leftTime);
            } else {
                // A record that cannot be parsed cancels this remind.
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
        // The delay is zero, so the remind runs as soon as the sub handler reaches it.
        long delay = 0;
        handler.sendMessageDelayed(message, delay);
        QGLog.d(TAG, "getFloatingFrameRemindTaskTimeProgress; waiting " + TimeUtil.getLeftTime(delay) + " to remind ");
        // Always returns true once the remind is queued.
        return true;
    }

    public void getFloatingFrameStatusV2(Activity activity, IGameEngineHelper.GameInfo gameInfo, boolean onlyStatus) {
        QGLog.d(TAG, "getFloatingFrameStatusV2; get status info");
        String pkgName = gameInfo.getPkgName();
        final String appId = gameInfo.getAppId();
        String platToken = QuickLoginManager.getInstance().getPlatToken();
        FloatingFrameDataUpdateRequest request = new FloatingFrameDataUpdateRequest(pkgName, platToken);
        request.request(new TransactionEndListener<Response<BuoyVoucherDisplayRsp>>() {

            @Override
            public void onTransactionFailed(int i, int i1, int i2, Object o) {
                // Every failure path clears the deadline text and still loads the frame data, so
                // the view is built with or without voucher status.
                QGLog.e(TAG, "Resp getFloatingFrameStatusV2; onTransactionFailed; " + (o == null ? "" : o.toString()));
                mPlatformTicketDeadLineText = null;
                getFloatingFrameDataV2(activity, gameInfo, onlyStatus);
            }

            @Override
            public void onTransactionSuccess(int i, int i1, int i2, Response<BuoyVoucherDisplayRsp> response) {
                BuoyVoucherDisplayRsp dto;
                QGLog.d(TAG, "getFloatingFrameStatusV2, Resp onTransactionSuccess code = " + i2);
                // Only HTTP 200 with a success code and non-null data counts as success. Every
                // other case goes through onTransactionFailed.
                if (i2 == 200) {
                    if (response != null) {
                        if (ResponseCode.SUCCESS.getCode().equals(response.getCode())) {
                            dto = response.getData();
                            if (dto == null) {
                                onTransactionFailed(i, i1, i2, "response data is null");
                            } else {
                                // The last successful response is cached before the voucher ids
                                // are stored.
                                mCachedDisplayRsp = dto;
                                List<Integer> newVouIds = dto.getNewVoucherIds();
                                List<Integer> soonExpire = dto.getSoonExpireVouIds();
                                dto.getVip();
                                dto.getSoonExpireVip();
                                List<Long> soonExpireAdVouIds = dto.getSoonExpireAdVouIds();
                                List<Long> newAdVoucherIds = dto.getNewAdVoucherIds();
                                dto.getLastVoucherExpireTime();

                                QGLog.d(TAG, "getFloatingFrameStatusV2; hasMinHall " + dto.getHasMinHall());

                                // Vouchers are stored per uid. Each list is stored only when it is
                                // non-empty, and each kind of list is tagged with its own type
                                // code.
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
                                // The deadline text is set only when there are ad vouchers about
                                // to expire. Otherwise it is cleared.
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
        final String pkgName = InstantGameSDK.getGameInfo().getPkgName();
        final String appId = InstantGameSDK.getGameInfo().getAppId();
        final boolean hasLogin = QuickLoginManager.getInstance().hasLogin();
        final String token = QuickLoginManager.getInstance().getPlatToken();
        QGLog.d(TAG, "sign in ,hasLogin = " + hasLogin + " hasPlatToken = " + !TextUtils.isEmpty(token) + " appId = " + appId + " pkgName = " + pkgName);
        // Sign-in details are requested only when the user is logged in.
        if (hasLogin) {
            QGLog.d(TAG, "sign in details request start");
            long gameId;
            // The app id must be numeric because the request takes a long game id. A non-numeric
            // id stops the request here.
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
                                    // Handles the data with the current activity, which is null
                                    // once the game has been destroyed.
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
        FloatingViewManger.getInstance().guideFloatingView(true);
    }

    /**
     * Synchronized so that the flag is read under the instance lock.
     */
    public synchronized boolean hasInit() {
        return mHasInit;
    }

    public void hideGuide(boolean hide) {
        mShouldHideGuide = hide;
        // Setting hide to false only records the flag. It does not show the guide again.
        if (hide) {
            FloatingViewManger.getInstance().hideGuide();
        }
    }

}
