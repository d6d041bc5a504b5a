/*
 * Sends user task events (game start, online time, desktop shortcut) to the task report URL as a
 * POST with a protobuf body. Each static report method builds a JSON string of behaviour data,
 * reads the account token and the platform token, skips the call when both are empty, and hands a
 * new request to QgNetWorkManager with a listener that only logs. The request wraps a
 * UserTaskEventReportDto, and the response is parsed as Response. Game-start reports keep static
 * state so that a token that has already reported successfully is not reported again.
 */
package com.nearme.play.sdk.assignment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.userTask.UserTaskEventReportDto;
import com.nearme.common.util.AppUtil;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.account.AccountUtil;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

import org.json.JSONObject;

public class TaskReportRequest extends PostRequest {

    public final static String TAG = "UserTask.report";

    /**
     * Set to true only by a successful game-start callback; it is read together with mRecordoToken
     * to skip repeats.
     */
    private static boolean mHasReportGameStart = false;
    /**
     * Account token of the latest game-start attempt; an empty value never matches, so it never
     * causes a skip.
     */
    private static String mRecordoToken = "";

    private UserTaskEventReportDto mDto;

    /**
     * Private: instances are made only by the static report methods, which pass the bizType and
     * process names.
     */
    private TaskReportRequest(String platToken, String oToken, String bizType, String process, String behaviorData) {
        mDto = new UserTaskEventReportDto();
        mDto.setToken(platToken);
        mDto.setAccountToken(oToken);
        mDto.setBizType(bizType);

        mDto.setProcess(process);
        mDto.setBehaviorData(behaviorData);
    }


    /**
     * 上报游戏启动
     */
    public static void reportGameStart(final Activity context, final String pkg) {
        try {
            Context appContext = AppUtil.getAppContext();
            if(appContext == null) {
                QGLog.w(TAG, "reportGameStart; appContext is null ,maybe to early");
                return;
            }
            JSONObject object = new JSONObject();
            // DATE is the current epoch time in milliseconds.
            object.put("DATE", System.currentTimeMillis());
            object.put("PKG_NAME", pkg);

            String oToken = AccountUtil.getOToken(appContext);
            String platToken = QuickLoginManager.getInstance().getPlatToken();

            // A report goes out when at least one of the two tokens is present; either may be
            // empty.
            if(TextUtils.isEmpty(platToken) && TextUtils.isEmpty(oToken)) {
                QGLog.w(TAG, "reportGameStart; all token is null, not report");
                return;
            }
            // Skips only when the same non-empty account token has already succeeded. For example,
            // if token a succeeds, a later call with a returns here, while a call with token b
            // resets the state and reports again. With an empty account token, every call reports.
            if (!TextUtils.isEmpty(mRecordoToken) && !TextUtils.isEmpty(oToken) && mRecordoToken.equals(oToken)) {
                if (mHasReportGameStart) {
                    QGLog.w(TAG, "reportGameStart; has completed");
                    return;
                }
            }
            // The token is recorded before the request finishes and the flag is cleared. If it
            // fails, the flag stays false and the next call retries.
            mRecordoToken = oToken;
            mHasReportGameStart = false;

            TaskReportRequest request = new TaskReportRequest(platToken, oToken, "INSTANTGAME", "STARTUP_INSTANTGAME", object.toString());
            QgNetWorkManager.getInstance().request(request, null, new TransactionEndListener<Response>() {
                @Override
                public void onTransactionFailed(int requestCode, int id, int statusCode, Object reason) {
                    QGLog.d(TAG, "reportGameStart; failed id=" + id + ", code=" + statusCode + ", reason=" + reason);
                }

                @Override
                public void onTransactionSuccess(int requestCode, int id, int statusCode, Response result) {
                    QGLog.d(TAG, "reportGameStart; success id=" + id + ", code=" + statusCode + ", result=" + result);
                    // Set only on success; it is cleared above whenever a new report is sent.
                    mHasReportGameStart = true;
                }
            });
        } catch (Exception e) {
            // Any exception, such as a JSONException from put or one thrown during the token
            // lookups, is printed, and the report is dropped without a retry.
            e.printStackTrace();
        }
    }

    /**
     * 上报游戏在线时长
     */
    public static void reportOnlineTime(final Activity context, final String pkg, final long onlineTimeMs) {
        try {
            Context appContext = AppUtil.getAppContext();
            if(appContext == null) {
                QGLog.w(TAG, "reportOnlineTime; appContext is null ,maybe to early");
                return;
            }
            JSONObject object = new JSONObject();
            object.put("DATE", System.currentTimeMillis());
            // Milliseconds become whole seconds by integer division, so 90500 ms is sent as 90,
            // and anything under one second is sent as 0.
            object.put("ONLINE_TIME", (int)(onlineTimeMs/1000));
            object.put("PKG_NAME", pkg);

            String oToken = AccountUtil.getOToken(appContext);
            String platToken = QuickLoginManager.getInstance().getPlatToken();

            if(TextUtils.isEmpty(platToken) && TextUtils.isEmpty(oToken)) {
                QGLog.d(TAG, "reportOnlineTime; all token is null, not report");
                return;
            }

            // Unlike game start, online time has no repeat check, so every call that has a token
            // sends a report.
            TaskReportRequest request = new TaskReportRequest(platToken, oToken, "INSTANTGAME", "UPLOAD_ONLINE_TIME", object.toString());
            QgNetWorkManager.getInstance().request(request, null, new TransactionEndListener<Response>() {
                @Override
                public void onTransactionFailed(int requestCode, int id, int statusCode, Object reason) {
                    // Online-time failures log at error level, while the other two reports log
                    // their failures at debug level.
                    QGLog.e(TAG, "reportOnlineTime; failed id=" + id + ", code=" + statusCode + ", reason=" + reason);
                }

                @Override
                public void onTransactionSuccess(int requestCode, int id, int statusCode, Response result) {
                    QGLog.d(TAG, "reportOnlineTime; success id=" + id + ", code=" + statusCode + ", result=" + result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报游戏快捷按钮创建
     */
    public static void reportShortcutCreated(String pkg) {
        try {
            Context appContext = AppUtil.getAppContext();
            if(appContext == null) {
                QGLog.w(TAG, "reportShortcutCreated; appContext is null ,maybe to early");
                return;
            }

            JSONObject object = new JSONObject();
            // The shortcut event carries only the package name, with no DATE field.
            object.put("PKG_NAME", pkg);

            String oToken = AccountUtil.getOToken(appContext);
            String platToken = QuickLoginManager.getInstance().getPlatToken();

            if(TextUtils.isEmpty(platToken) && TextUtils.isEmpty(oToken)) {
                QGLog.w(TAG, "reportShortcutCreated; all token is null, not report");
                return;
            }

            TaskReportRequest request = new TaskReportRequest(platToken, oToken, "INSTANTGAME", "ADD_DESKTOP", object.toString());
            QgNetWorkManager.getInstance().request(request, null, new TransactionEndListener<Response>() {
                @Override
                public void onTransactionFailed(int requestCode, int id, int statusCode, Object reason) {
                    QGLog.d(TAG, "reportShortcutCreated; failed id=" + id + ", code=" + statusCode + ", reason=" + reason);
                }

                @Override
                public void onTransactionSuccess(int requestCode, int id, int statusCode, Response result) {
                    QGLog.d(TAG, "reportShortcutCreated; success id=" + id + ", code=" + statusCode + ", result=" + result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public NetRequestBody getRequestBody() {
        // The DTO built in the constructor is sent as a protobuf body.
        return new ProtoBody(mDto);
    }

    @Override
    public String getUrl() {
        return URLConfig.getTaskReportUrl();
    }

    @Override
    public Class<?> getResultDtoClass() {
        // Responses are decoded into the common Response type, which the listeners receive as
        // result.
        return Response.class;
    }

}
