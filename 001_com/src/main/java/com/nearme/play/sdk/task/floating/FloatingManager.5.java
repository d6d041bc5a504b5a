package com.nearme.play.sdk.task.floating;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.heytap.instant.game.web.proto.card.BaseCardDto;
import com.heytap.instant.game.web.proto.card.BuoyInfoRsp;
import com.heytap.instant.game.web.proto.card.WelfareTaskCardDto;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.feedback.GameFeedbackActivity;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.task.floating.bean.DateAndCountRecord;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameTaskItem;
import com.nearme.play.sdk.task.floating.bean.FloatingRefreshInfo;
import com.nearme.play.sdk.task.floating.request.FloatingControlRequest;
import com.nearme.play.sdk.task.floating.request.FloatingTaskUpdateRequest;
import com.nearme.play.sdk.task.signcoupon.SignInDialogManager;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.play.sdk.utils.RemapCardHelper;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.play.sdk.webview.H5WebActivity;
import com.nearme.transaction.TransactionEndListener;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the in-game floating view: server whitelist checks, first-use guides, remind bubbles, the
 * task card refresh and the timers on the shared sub handler. The three HANDLER_* values are
 * Message "what" codes, so each cancel method removes only its own kind of pending message.
 */
public class FloatingManager {
    private static final String TAG = "FloatingManager";
    private static final int HANDLER_MINI_TO_USE_TIME = 1200;
    private static final int HANDLER_TICKET_TO_USE_TIME = 1100;
    private static final int HANDLER_TASK_TO_TIME_PROGRESS = 1300;
    private static final String KEY_FLOATING_WHITELIST = "fv_k_gwl";
    private static final String KEY_FLOATING_WHITELIST_TEMP = "fv_k_gwl_tmp";
    private static final String SP_NAME_FLOATING_CONTROL = "gsp_fv_cg";

    private Activity mActivity;
    private IGameEngineHelper.GameInfo mGameInfo;
    private boolean mIsUpdatingTask;
    private boolean mIsGetSelectedIndex;
    private boolean mShouldHideGuide;
    private boolean mCurrentHasCompleteGuide;
    private FloatingBroadcastReceiver mBroadcastReceiver;
    private BuoyInfoRsp mCachedBuoyInfoRsp;

    private Message mTicketToUseMessage;

    private Message mMiniToUseMessage;

    private long mPlatformTicketUsingLeft;
    private String mPlatformTicketDeadLineText;
    private String mPlatformTicketRemindText;

    private List<FloatingFrameTaskItem> mTaskItemList;
    private Message mTaskToUseMessage;

    private List<onPlatformTicketChangedListener> mOnPlatformTicketChangedListeners;


    private void shouldShowTaskRemind(final Activity activity, @Nullable IGameEngineHelper.GameInfo gameInfo,
                                      String taskCount, DateAndCountRecord taskRemindRecord) {
        // Any pending task timer message is dropped first, so a stale countdown cannot fire after
        // this remind replaces it.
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
     * The frame opens only once the guide is finished. While a guide is still running this call
     * does nothing, so a tap during the guide never opens the frame behind it.
     */
    private void showFrame(Activity activity, IGameEngineHelper.GameInfo gameInfo, int selectedIndex) {
        if (willShowFloatingViewGuide(activity, gameInfo)) {
            return;
        }
        QGLog.d(TAG, "showFrame; show frame type " + selectedIndex + " (1:normal 2:news 3:free)");
        FloatingViewManger.getInstance().showFrame(selectedIndex);
    }

    /**
     * Only one task refresh runs at a time: a call made while mIsUpdatingTask is set is dropped,
     * not queued. Every exit below must clear the flag, or no later refresh would ever start.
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
        // gameInfo must not be null here, because its app id is read without a check.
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
                // The flag is cleared before the checks. The failure paths below go through
                // onTransactionFailed, which clears it again, and that is harmless.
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
                // Only a card with code 1043 that is also a WelfareTaskCardDto updates the frame.
                // Any other successful card is ignored without a log.
                if (Integer.valueOf(1043).equals(dto.getCode()) && dto instanceof WelfareTaskCardDto) {
                    WelfareTaskCardDto hasTaskDto = (WelfareTaskCardDto) dto;
                    QGLog.d(TAG, "Rest updateTaskData success:" + hasTaskDto + " prize jump: " + hasTaskDto.getActionParam());
                    String index = taskItem.getCardPosition();
                    // A null card position counts as 0. A non-numeric position makes
                    // Integer.parseInt throw a NumberFormatException inside this callback.
                    List<FloatingFrameTaskItem> taskItems = getFrameTasksData(activity, hasTaskDto, Integer.parseInt(index == null ? "0" : index));
                    FloatingViewManger.getInstance().setFrameTasks(activity, taskItems);
                    handleHasTask(activity, gameInfo, taskItems, hasTaskDto.getActionParam(), fromMessage);
                }
            }
        });
    }

    /**
     * The view is shown or hidden from the server answer. Only when it is shown is a full refresh
     * forced, so content left over from the previous account is replaced.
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
     * The receiver is registered before the refresh is requested, so platform time updates sent in
     * answer to that refresh are not missed.
     */
    private void willShowFloatingRemind(Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        //刷一次数据
        QGLog.d(TAG, "willShowFloatingRemind; get remind time info");
        registerPlatformTimeReceiver(activity);
        setForceUpdateFrameData(false);
        getFloatingFrameRefreshData(activity, gameInfo);
    }

    private void willShowFloatingViewContent(final Activity activity, final IGameEngineHelper.GameInfo gameInfo) {
        QGLog.d(TAG, "willShowFloatingViewContent; set default data");
        final FloatingViewManger instance = FloatingViewManger.getInstance();
        instance.setOnFloatingViewBarListener(new FloatingView.onBarTouchListener() {
            @Override
            public void onBarDrag(View view) {
                // A drag while a guide is pending only advances the guide. It does not refresh the
                // frame.
                if (willShowFloatingViewGuide(activity, gameInfo)) {
                    return;
                }
                if (mIsGetSelectedIndex) {
                    FloatingRefreshManager.getInstance().requestRefresh(new FloatingRefreshInfo(
                            FloatingRefreshInfo.REFRESH_TYPE_ALL, "refresh by BarDrag"));
                    // This uses the mActivity and mGameInfo fields, not the activity captured by
                    // this listener, so it acts on whatever those fields hold at drag time.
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
                // Any click on the bubble clears mIsGetSelectedIndex, so a later bar drag will not
                // force a refresh until something sets the flag again.
                mIsGetSelectedIndex = false;
                switch (remindType) {
                    case 5:
                    case 7:
                    case 8:
                        // Ticket reminds need the ticket id as a Long. Any other payload is
                        // ignored without a log.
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
                        // The first task item is refreshed before the task frame opens. With no
                        // task items the frame still opens and shows its current data.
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
                // SDK_INT greater than LOLLIPOP_MR1 means API 23 and up. Those devices open the
                // native feedback screen, and older ones fall back to the online service web page.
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
     * Returns true while a guide is being shown, and callers must then stop what they were doing.
     * The strong guide always comes before the weak one. Completion is stored in
     * SP_NAME_FLOATING_CONTROL: "fv_k_sgs" holds a non-empty string and "fv_k_sgw" holds a
     * non-zero int.
     */
    private boolean willShowFloatingViewGuide(final Activity activity, IGameEngineHelper.GameInfo gameInfo) {
        boolean hadGuide = mCurrentHasCompleteGuide || mShouldHideGuide;
        if (hadGuide) {
            QGLog.d(TAG, "willShowFloatingViewGuide; has complete guide once");
            SignInDialogManager.rePortStatSignEntry(activity);
            return false;
        } else {
            final FloatingViewManger instance = FloatingViewManger.getInstance();
            // Any non-empty stored string counts as done. The callbacks write "1".
            boolean hadStrongGuide = !"".equals(SPUtil.getString(activity, SP_NAME_FLOATING_CONTROL, "fv_k_sgs", ""));
            if (!hadStrongGuide) {
                QGLog.d(TAG, "willShowFloatingViewGuide; show strong guide");
                instance.guideFloatingView(true);
                // Whichever guide callback reports isInner writes its own key, so finishing the
                // weak step here also records the weak guide. The listener then detaches itself so
                // it fires only once.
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
            // The weak guide is checked only after the strong one is recorded, because the strong
            // branch above always returns first.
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
            // When both guides are recorded, the flag is set for this session, so later calls
            // return false at the first check without reading preferences again.
            mCurrentHasCompleteGuide = true;
            instance.notifyGuideCompleted();
        }
        return false;
    }

    /**
     * The list is created on first use. The same listener can be added twice, and would then be
     * called twice.
     */
    public void addOnPlatformTicketChangedListener(@NonNull onPlatformTicketChangedListener listener) {
        if (mOnPlatformTicketChangedListeners == null) {
            mOnPlatformTicketChangedListeners = new ArrayList<>();
        }
        mOnPlatformTicketChangedListeners.add(listener);
    }

    public void cancelMiniToUseMessage() {
        Handler handler = HandlerUtil.getInstance().getSubHandler();
        if (handler.hasMessages(HANDLER_MINI_TO_USE_TIME)) {
            handler.removeMessages(HANDLER_MINI_TO_USE_TIME);
        }
        mMiniToUseMessage = null;
    }

    public void cancelTaskToUseMessage() {
        Handler handler = HandlerUtil.getInstance().getSubHandler();
        if (handler.hasMessages(HANDLER_TASK_TO_TIME_PROGRESS)) {
            handler.removeMessages(HANDLER_TASK_TO_TIME_PROGRESS);
        }
        mTaskToUseMessage = null;
    }

    public void cancelTicketToUseMessage() {
        Handler handler = HandlerUtil.getInstance().getSubHandler();
        if (handler.hasMessages(HANDLER_TICKET_TO_USE_TIME)) {
            handler.removeMessages(HANDLER_TICKET_TO_USE_TIME);
        }
        mTicketToUseMessage = null;
    }

    /**
     * The view is torn down first, then the fold listener and the local receiver, then the cached
     * ticket state. The receiver is unregistered only if one was registered, and the field is
     * cleared so a second deInit does not unregister it again.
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
     * Does nothing until both mActivity and mGameInfo are set.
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
     * Asks the server whether this game may show the floating view and stores the answer in a
     * local whitelist. initListener is called only on a full success. On any failure it is never
     * called, so the caller gets no answer at all.
     */
    public void dispatchFloatingControlRequest(Activity activity, IGameEngineHelper.GameInfo gameInfo,
                                               OnShouldInitListener initListener, String tag) {
        QGLog.d(TAG, tag);
        final String appId = gameInfo.getAppId();
        final String pkg = gameInfo.getPkgName();
        // The version id is stored as a string, whatever its numeric type.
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
                    // A missing or corrupt stored value is treated as an empty list, so one bad
                    // write only loses the cache and does not block the answer.
                    rootArray = new JSONArray(whiteList);
                } catch (Exception e) {
                    QGLog.w(TAG, "Resp dispatchFloatingControlRequest; parse local floating control id error , not worry");
                }
                if (rootArray == null) {
                    rootArray = new JSONArray();
                }
                int len = rootArray.length();
                int inListIndex = -1;
                // The loop runs to the end, so if duplicates exist the last matching pkg and id
                // pair wins.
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
                    // The matching entry is taken out and put back at the end below. Example: with
                    // [A, B, C] and B matching, the result is [A, C, B] where B holds the new
                    // values. This keeps one entry per game.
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
                // The write time goes to the temp key next to the list. apply() writes to disk in
                // the background.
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
                // Failures are only logged. No retry is made and the listener is not called.
                QGLog.e(TAG, "Resp dispatchFloatingControlRequest; onTransactionFailed; " + (exception == null ? "null" : exception.toString()));
            }
        });
    }

    /**
     * Called with the time left on the platform ticket.
     */
    public interface onPlatformTicketChangedListener {
        void onLeftTimeChanged(long leftTime);
    }

    /**
     * Receives the final answer on whether the floating view should be shown.
     */
    public interface OnShouldInitListener {

        void onShouldInitPrepared(boolean finalShouldInit);
    }
}
