/*
 * Runs game-task reporting and a new-user coupon popup on its own background handler thread, as
 * one shared instance. Integer messages drive the handler: a game-start report that retries every
 * second until game info has a package name, a repeating online-time report, and coupon queries.
 * Game pause and resume stop, flush and restart the online-time cycle, while a successful quick
 * login or a deferred request starts a coupon query. init must run first, because it stores the
 * activity, starts the online-time clock and queues the first reports. The coupon response goes to
 * the main thread, which builds the dialog and shows it or holds it until the operations dialog
 * closes.
 */
package com.nearme.play.sdk.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.heytap.game.instant.platform.proto.activity.welfare.WelfareRewardPopupRsp;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.GameLifecyclePoster;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.assignment.TaskReportRequest;
import com.nearme.play.sdk.model.CouponTicketUtil;
import com.nearme.play.sdk.network.coupon.NewGrantCouponRequest;
import com.nearme.play.sdk.task.operations.OperationsManager;
import com.nearme.play.sdk.task.walfare.NewGrantCouponDialog;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.transaction.TransactionEndListener;

import java.util.ArrayList;
import java.util.List;

public class UserTaskManager extends GameLifecyclePoster.LifecycleListener.Adapter implements Handler.Callback {
    private static final String TAG = "UserTaskManager";
    /**
     * Period between online-time reports, 60 * 1000 = 60000 ms. It is read each time a report is
     * scheduled, so setUploadTimeDuration takes effect from the next scheduling.
     */
    public static long DURATION_REPORT_ONLINE_TIME = 60 * 1000;
    /**
     * Delay before handleCouponQuery retries when game info is not yet available.
     */
    public static int DURATION_QUERY_COUPON_TIME = 5 * 1000;
    public static int DURATION_QUERY_COUPON_TIME_TWO = 3 * 1000;
    /**
     * Delay used both for game-start retries and for the game-start report queued after a login.
     */
    public static long RETRY_REPORT_GAME_START = 1 * 1000;

    /**
     * Message codes dispatched by handleMessage. Both coupon codes run the same query, but a
     * successful response removes each code, so a queued retry and an immediate query are both
     * cancelled.
     */
    public static final int MSG_REPORT_ONLINE_TIME = 16;
    public static final int MSG_COUPON_NEW_GRANT_QUERY = 17;
    public static final int MSG_REPORT_GAME_START = 18;
    public static final int MSG_COUPON_NEW_GRANT_QUERY_TIME = 19;
    public static final int MSG_CHECK_REAL_NAME = 20;
    public static final int MSG_REPORT_ONLINE_TIME_ONCE = 21;

    private Activity mContext;
    /**
     * Wall-clock start of the interval not yet reported. init, every report attempt and
     * onGameResume reset it, so paused time is not counted.
     */
    private long mLastOnlineReportTime;

    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private NewGrantCouponDialog mCouponDialog;
    /**
     * Set on the main thread when the coupon dialog was held back because an operations dialog was
     * showing; reShowCouponDialog consumes it.
     */
    private Boolean mNeedReShowCouponDialog = false;
    /**
     * 是否将要显示优惠券弹窗
     */
    private boolean mWillShowCouponDialog = false;
    private boolean mHasCheckLogReport = false;
    /**
     * One-shot flag set by requestCouponDialog and cleared in onGameResume after it posts a coupon
     * query.
     */
    private boolean mNeedRefreshCouponRequest = false;

    public interface onCouponDialogListener {
        void onCouponQueryCompleted(boolean success);
    }

    /**
     * The instance is created when Holder is first initialized, on the first getInstance call, and
     * JVM class initialization creates it only once.
     */
    public static class Holder {
        public static UserTaskManager instance = new UserTaskManager();
    }

    /**
     * The thread must be started before the Handler is built, because HandlerThread.getLooper
     * returns null until the thread is alive. Every handler callback therefore runs on
     * game_task_thread, not the main thread.
     */
    private UserTaskManager() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("game_task_thread");
            mHandlerThread.start();
        }
        if (mHandler == null) {
            mHandler = new Handler(mHandlerThread.getLooper(), this);
        }
    }

    public static UserTaskManager getInstance() {
        return Holder.instance;
    }

    public static void setUploadTimeDuration(long time) {
        DURATION_REPORT_ONLINE_TIME = time;
    }

    /**
     * Becomes true when a non-empty coupon result is accepted. Only a failed or empty response
     * sets it back to false; dismissing the dialog does not.
     */
    public boolean WillShowCouponDialog() {
        return mWillShowCouponDialog;
    }

    public void reShowOperationsDialog() {
        OperationsManager.Companion.getInstance().showDialogAfterAdDismiss();
    }

    private void handleCouponDialogMessage() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_COUPON_NEW_GRANT_QUERY);
        }
    }

    /**
     * Only sets a flag, and the reason is used for logging alone. Repeated calls before the next
     * resume collapse into one query, which onGameResume posts.
     */
    public void requestCouponDialog(String reason) {
        QGLog.d(TAG, "requestCouponDialog; reason is " + reason);
        if (mNeedRefreshCouponRequest) {
            return;
        }
        mNeedRefreshCouponRequest = true;
    }

    /**
     * Runs on the handler thread. A null mContext passes the activity check. Missing game info
     * schedules a retry 5000 ms later. A user who is not logged in gets no retry here;
     * onQuickAccountLoginEnd starts the query after login. A device login skips the request.
     */
    private void handleCouponQuery() {
        if (mContext != null && (mContext.isFinishing() || mContext.isDestroyed())) {
            QGLog.w(TAG, "handleCouponQuery; activity has closed");
            return;
        }

        boolean hasLogin = QuickLoginManager.getInstance().hasLogin();
        String platToken = QuickLoginManager.getInstance().getPlatToken();
        if (InstantGameSDK.getGameInfo() == null) {
            QGLog.w(TAG, "handleCouponQuery; game info is null, wait and retry");
            mHandler.sendEmptyMessageDelayed(MSG_COUPON_NEW_GRANT_QUERY_TIME, DURATION_QUERY_COUPON_TIME);
            return;
        }
        String pkgName = InstantGameSDK.getGameInfo().getPkgName();
        if (hasLogin) {
            if (QuickLoginManager.getInstance().getDeviceLogin()) {
                QGLog.d(TAG, "handleCouponQuery; device login not req this");
                return;
            }

            requestCouponTicket(platToken, pkgName);
        } else {
            QGLog.w(TAG, "handleCouponQuery; user not login , wait login");
        }
    }

    /**
     * Reschedules itself every 1000 ms until a package name exists, and only then reports.
     */
    private void reportGameStart() {
        if (InstantGameSDK.getGameInfo() == null || InstantGameSDK.getGameInfo().getPkgName() == null) {
            QGLog.w(TAG, "reportGameStart; game info is null,need wait quick service callback");
            mHandler.sendEmptyMessageDelayed(MSG_REPORT_GAME_START, RETRY_REPORT_GAME_START);
            return;
        }
        String pkgName = InstantGameSDK.getGameInfo().getPkgName();
        QGLog.d(TAG, "reportGameStart;");
        TaskReportRequest.reportGameStart(mContext, pkgName);
    }

    private Callback mCallback;

    public interface Callback {
        /**
         * report online time
         */
        void onReportTime(String pkgName, long timeOnline);
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Example: last report at 10000 and now 70000 gives a duration of 60000, which is reported and
     * passed to the callback. The timestamp advances even when the duration is 1000 ms or less, so
     * that short interval is dropped, not carried into the next report.
     */
    private void reportOnlineTime() {
        if (InstantGameSDK.getGameInfo() == null || InstantGameSDK.getGameInfo().getPkgName() == null) {
            return;
        }
        String pkgName = InstantGameSDK.getGameInfo().getPkgName();
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - mLastOnlineReportTime;
        mLastOnlineReportTime = currentTime;
        if (duration > 1000) {
            TaskReportRequest.reportOnlineTime(mContext, pkgName, duration);
            if (null != mCallback) {
                mCallback.onReportTime(pkgName, duration);
            }
        }
    }

    /**
     * The success path checks HTTP 200, a non-null response, a SUCCESS code and non-null data, in
     * that order. Each failed check goes through onTransactionFailed, which clears
     * mWillShowCouponDialog.
     */
    private void requestCouponTicket(String platToken, String pkgName) {
        QGLog.d(TAG, "handleCouponQuery; coupon request start");
        NewGrantCouponRequest request = new NewGrantCouponRequest(pkgName, platToken);
        request.request(new TransactionEndListener<Response<WelfareRewardPopupRsp>>() {
            @Override
            public void onTransactionFailed(int bussiness, int method, int errorCode, Object errorMsg) {
                QGLog.d(TAG, "handleCouponQuery; onTransactionFailed code=" + errorCode + ", reason is " + errorMsg);

                mWillShowCouponDialog = false;
            }

            @Override
            public void onTransactionSuccess(int bussiness, int method, int statusCode, Response<WelfareRewardPopupRsp> response) {
                List data = new ArrayList<>();
                if (statusCode != 200) {
                    onTransactionFailed(bussiness, method, statusCode, "response code is not 200");
                    return;
                }

                if (response == null) {
                    onTransactionFailed(bussiness, method, statusCode, "response is null");
                    return;
                }

                if (!ResponseCode.SUCCESS.getCode().equals(response.getCode())) {
                    onTransactionFailed(bussiness, method, statusCode, "response code is not success, current is " + response.getCode() + " , msg is " + response.getMsg());
                    return;
                }

                WelfareRewardPopupRsp rsp = response.getData();
                if (rsp == null) {
                    onTransactionFailed(bussiness, method, statusCode, "response data is null");
                    return;
                }

                data.addAll(CouponTicketUtil.transformDtoToList(rsp));
                final String dialogDesc = rsp.getTipsContent();

                if (data.size() == 0) {
                    mWillShowCouponDialog = false;
                    QGLog.d(TAG, "handleCouponQuery; parse data size is 0, so return");
                    return;
                }

                // !!! 这里要清空网络请求，否则会多次弹窗
                if (mHandler != null) {
                    QGLog.d(TAG, "handleCouponQuery; get data and clear repeat time");
                    mHandler.removeMessages(MSG_COUPON_NEW_GRANT_QUERY_TIME);
                    mHandler.removeMessages(MSG_COUPON_NEW_GRANT_QUERY);
                }

                // Check-and-set under the instance lock, so only the first non-empty response goes
                // on to post the dialog.
                synchronized (UserTaskManager.this) {
                    if (mWillShowCouponDialog) {
                        QGLog.d(TAG, "handleCouponQuery; has get data");
                        return;
                    }

                    mWillShowCouponDialog = true;
                }

                // The dialog is built on the main thread. The null check on mCouponDialog keeps
                // this manager to a single dialog instance.
                HandlerUtil.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCouponDialog != null) {
                            QGLog.d(TAG, "handleCouponQuery; has create dialog");
                            return;
                        }

                        mCouponDialog = new NewGrantCouponDialog(mContext, data, dialogDesc);
                        mCouponDialog.setOnDismissListener((DialogInterface dialog) -> {
                            reShowOperationsDialog();
                        });

                        QGLog.d(TAG, "handleCouponQuery; show dialog");

                        // For a device login the dialog is still created and kept but not shown,
                        // so later responses stop at the null check above.
                        if (QuickLoginManager.getInstance().getDeviceLogin()) {
                            QGLog.d(TAG, "handleCouponQuery; device login not show this");
                            return;
                        }

                        // While an operations dialog is visible, showing is deferred until
                        // reShowCouponDialog is called.
                        if (OperationsManager.Companion.getInstance().isOperationsDialogShowing()) {
                            mNeedReShowCouponDialog = true;
                        } else {
                            mCouponDialog.show();
                        }

                    }
                });
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        int msgID = msg.what;
        if (MSG_REPORT_ONLINE_TIME == msgID) {
            // Clears any duplicate queued tick before reporting, so exactly one periodic cycle
            // remains after rescheduling.
            mHandler.removeMessages(MSG_REPORT_ONLINE_TIME);
            reportOnlineTime();

            mHandler.sendEmptyMessageDelayed(MSG_REPORT_ONLINE_TIME, DURATION_REPORT_ONLINE_TIME);
        } else if (MSG_REPORT_ONLINE_TIME_ONCE == msgID) {
            // One-off report that does not reschedule; onGamePause posts it.
            reportOnlineTime();
        } else if (MSG_COUPON_NEW_GRANT_QUERY == msgID || MSG_COUPON_NEW_GRANT_QUERY_TIME == msgID) {
            handleCouponQuery();
        } else if (MSG_REPORT_GAME_START == msgID) {
            reportGameStart();
        }

        // Returning true marks every message as handled, including codes that no branch matches.
        return true;
    }

    /**
     * The game-start report is queued with no delay on the handler thread. The first online report
     * comes one period after the clock reset here. The manager also registers for game lifecycle
     * callbacks.
     */
    public void init(Activity context) {
        this.mContext = context;
        this.mLastOnlineReportTime = System.currentTimeMillis();
        mHandler.sendEmptyMessageDelayed(MSG_REPORT_GAME_START, 0);
        mHandler.sendEmptyMessageDelayed(MSG_REPORT_ONLINE_TIME, DURATION_REPORT_ONLINE_TIME);

        GameLifecyclePoster lifecyclePoster = InstantGameSDK.getLifecyclePoster();
        lifecyclePoster.addLifecycleListener(this);
    }

    public boolean isCouponDialogShowing() {
        if (mCouponDialog != null && mCouponDialog.isShowing()) {
            return true;
        }

        return false;
    }

    /**
     * Shows the held dialog at most once per deferral, because the flag is cleared before show.
     */
    public void reShowCouponDialog() {
        if (mNeedReShowCouponDialog && mCouponDialog != null) {
            mNeedReShowCouponDialog = false;
            mCouponDialog.show();
        }
    }

    @Override
    public void onQuickAccountLoginEnd(boolean success, String platToken) {
        if (mHandler != null) {
            if (success && !TextUtils.isEmpty(platToken)) {
                if (!mHandler.hasMessages(MSG_REPORT_GAME_START)) {
                    mHandler.sendEmptyMessageDelayed(MSG_REPORT_GAME_START, RETRY_REPORT_GAME_START);
                }
                handleCouponDialogMessage();
            }
        }
    }

    @Override
    public void onGamePause() {
        QGLog.d(TAG, "onGamePause;");
        if (mHandler != null) {
            // Stops the periodic cycle so no timed reports run while the game is in the
            // background.
            if (mHandler.hasMessages(MSG_REPORT_ONLINE_TIME)) {
                mHandler.removeMessages(MSG_REPORT_ONLINE_TIME);
            }

            // 当游戏切后台时立即上报游戏时长，当onResume时重新循环执行上报操作
            mHandler.sendEmptyMessage(MSG_REPORT_ONLINE_TIME_ONCE);
        }
    }

    @Override
    public void onGameResume() {
        QGLog.d(TAG, "onGameResume;");
        // Restarts the interval at resume. Example: a flush at pause time 100 s and a resume at
        // 400 s mean the next report, near 460 s, covers only 60 s. Pending flush and periodic
        // messages are removed first so only one new cycle is scheduled.
        mLastOnlineReportTime = System.currentTimeMillis();
        if (mHandler != null) {
            if (mHandler.hasMessages(MSG_REPORT_ONLINE_TIME_ONCE)) {
                mHandler.removeMessages(MSG_REPORT_ONLINE_TIME_ONCE);
            }
            if (mHandler.hasMessages(MSG_REPORT_ONLINE_TIME)) {
                mHandler.removeMessages(MSG_REPORT_ONLINE_TIME);
            }
            mHandler.sendEmptyMessageDelayed(MSG_REPORT_ONLINE_TIME, DURATION_REPORT_ONLINE_TIME);
        }

        if (mNeedRefreshCouponRequest) {
            handleCouponDialogMessage();
            mNeedRefreshCouponRequest = false;
        }
    }
}
