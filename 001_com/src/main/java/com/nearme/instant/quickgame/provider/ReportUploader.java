/*
 * Validates a JSON upload request and, when the request passes, hands it to QGLog.reportUpload
 * together with a result listener. uploadByJsonParams first runs checkUploadParams and stops with
 * onFail on the first rule that fails. If QGLog has not been initialized, it initializes it from
 * the given context, choosing log levels by debug state. It then reads the request fields from the
 * parsed object and starts the upload. The listener turns the upload's success or failure into the
 * caller's UploadCallback.
 */
package com.nearme.instant.quickgame.provider;

import app.core.DevOverlay;
import app.core.ReportStrings;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.log.uploader.ResponseWrapper;
import com.heytap.log.uploader.UploadManager;
import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploader {

    /**
     * Tag for every QGLog call in this class. The anonymous listener reads it through getTag()
     * when its callbacks run.
     */
    public static String TAG="a";

    public static String getTag() {
        return TAG;
    }

    /**
     * valid is true only when every check passes; only then is params set to the parsed object. On
     * failure, message holds the reason for the first check that failed.
     */
    public static class ParamCheckResult {
        public boolean valid;
        public String message;
        public JSONObject params;
    }

    /**
     * onFail receives either a validation message from checkUploadParams or the reason string from
     * the upload listener. onSuccess is reached only through the listener's success callback.
     */
    public interface UploadCallback {
        void onSuccess();

        void onFail(String message);
    }

    /**
     * The checks run in a fixed order and return at the first failure. For example, startTime 1000
     * with endTime 500 gives a duration of -500 and fails with "end time is less than start time".
     */
    public static ParamCheckResult checkUploadParams(String jsonParams) {
        ParamCheckResult result = new ParamCheckResult();
        result.valid = false;
        if (TextUtils.isEmpty(jsonParams)) {
            result.message = "input params is null or empty";
            QGLog.d(TAG, "checkUploadParams; params is empty");
            return result;
        }
        try {
            JSONObject jsonParam = new JSONObject(jsonParams);
            String xgameId = jsonParam.optString("id", "");
            if (TextUtils.isEmpty(xgameId)) {
                result.message = "id is null or empty";
                QGLog.d(TAG, "checkUploadParams; id is empty");
                return result;
            }
            // optLong falls back to 0 when the key is missing or its value cannot be read as a
            // number, so a missing time and an explicit 0 are rejected the same way.
            long startTime = jsonParam.optLong("startTime", 0);
            if (startTime == 0) {
                result.message = "start time is 0";
                QGLog.d(TAG, "checkUploadParams; start time is 0");
                return result;
            }
            long endTime = jsonParam.optLong("endTime", 0);
            if (endTime == 0) {
                result.message = "end time is 0";
                QGLog.d(TAG, "checkUploadParams; end time is 0");
                return result;
            }
            long durationTime = endTime - startTime;
            if (durationTime < 0) {
                result.message = "end time is less than start time";
                QGLog.d(TAG, "checkUploadParams; end time is less than start time");
                return result;
            }
            // 7*24*60*60*1000 is 604,800,000, which still fits in an int. Because the test is
            // strictly greater-than, a span of exactly seven days passes.
            if (durationTime > 7 * 24 * 60 * 60 * 1000) {
                result.message = "the duration over 7 day";
                QGLog.d(TAG, "checkUploadParams; the duration over 7 day");
                return result;
            }
            result.params = jsonParam;
            result.valid = true;
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            result.valid = false;
            result.message = "input params is not json format";
            QGLog.d(TAG, "checkUploadParams; params is not json format");
            return result;
        }
    }

    /**
     * Runs the steps in order: validate, initialize logging if needed, then upload. A null
     * callback is allowed, and every notification checks for it.
     */
    public static void uploadByJsonParams(Context context, String jsonParams, final UploadCallback callback) {
        ParamCheckResult checkResult = checkUploadParams(jsonParams);
        if (!checkResult.valid) {
            if (callback != null) {
                callback.onFail(checkResult.message);
            }
            return;
        }
        // With a null context the init step is skipped and the upload is still attempted.
        if (!QGLog.hasInit()) {
            QGLog.d(TAG, "uploadByJsonParams; has not init");
            if (context != null) {
                // Debug mode means the app is debuggable or either DevOverlay assert flag is set.
                // The console level is then VERBOSE instead of ERROR, and the file level is INFO
                // instead of WARN.
                boolean isDebugMode = AppUtil.isDebuggable(context) ||
                        DevOverlay.isAssertPanicEnabled() || DevOverlay.isAssertEnabled();
                QGLog.setConsoleLogLevel(isDebugMode ? Log.VERBOSE : Log.ERROR);
                QGLog.setWriteFileLogLevel(isDebugMode ? Log.INFO : Log.WARN);
                QGLog.init(context);
                QGLog.d(TAG, "uploadByJsonParams; init success");
            }
        }

        // params is non-null at this point because the check passed. reportReason falls back to a
        // fixed default text, and useWifi defaults to true.
        String xgameId = checkResult.params.optString("id");
        String report = checkResult.params.optString("reportReason", "快应用引擎用户上报");
        long startTime = checkResult.params.optLong("startTime");
        long endTime = checkResult.params.optLong("endTime");
        boolean useWifi = checkResult.params.optBoolean("useWifi", true);

        // Any exception thrown by reportUpload is only printed, so the method returns normally.
        try {
            QGLog.reportUpload(
                    "XGame",
                    "engineXrun",
                    xgameId,
                    report,
                    startTime,
                    endTime,
                    ReportStrings.decode("2152f1cd164a89f0a0db26eb43a51690"),
                    ReportStrings.decode("7d904945d6ace1e67317ba4068c7a4acecfe0916253860b7f178dafc18c796258ab6edeca2f1cebe8040e61e28fba0d5"),
                    useWifi,
                    new UploadManager.ReportUploaderListener() {
                        // Forwards the listener's failure reason unchanged to the caller's onFail.
                        @Override
                        public void onReporterFailed(String s, UploadManager.ReportBody reportBody) {
                            QGLog.d(getTag(), "uploadByJsonParams; upload fail, reason is " + s);
                            if (callback != null) {
                                callback.onFail(s);
                            }
                        }

                        @Override
                        public void onReporterSuccess(ResponseWrapper responseWrapper) {
                            QGLog.d(getTag(), "uploadByJsonParams; upload success");
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        QGLog.d(TAG, "uploadByJsonParams; upload complete");

    }
}
