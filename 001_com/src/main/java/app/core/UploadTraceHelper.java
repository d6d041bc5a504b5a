/*
 * Routes server log-upload instructions to an uploader. uploadConfig takes raw JSON: configs whose
 * business field is XGame go to FlavorDifference, and everything else goes to the provider
 * registered under "log". handleTraceConfig takes a parsed DTO and requires an IMEI or openId. It
 * uploads only when the traceId is positive and greater than the highest id seen, which is seeded
 * from AppPrefs on first use and then kept in the static lastTraceId.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import com.nearme.instant.bussiness.FlavorDifference;
import com.nearme.instant.common.utils.LogUtility;
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;

/**
 * 日志调查辅助工具类
 * 接受服务端调查/上传日志指令,通过不同的sdk上传日志即可
 * 注意,jits和X-game上传日志的sdk不同
 */
public class UploadTraceHelper {
    public static final String JITS_TYPE = "jits";
    public static final String EMPTY_EXTRA = "";
    public static final String UPLOAD_TAG = "upload_info";
    /**
     * Zero means not yet loaded; the first call to handleTraceConfig reads the stored value from
     * AppPrefs.
     */
    public static long lastTraceId = 0;

    /**
     * 分发X-game相关的日志上传
     */
    public static void dispatchXGame(String configJson) {
        FlavorDifference.instance.postJsonContent(configJson);
    }

    /**
     * Returns false for malformed JSON or a missing business field, because getString throws and
     * the catch falls through; the match is case-sensitive.
     */
    public static boolean isXGameConfig(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String business = jsonObject.getString("business");
            if ("XGame".equals(business)) {
                return true;
            }
        } catch (Exception e) {
            Log.e(UPLOAD_TAG, "parseUserTraceConfig fail, return null");
        }
        return false;
    }

    public static void handleTraceConfig(UserTraceConfigDto userTraceConfigDto) {
        if (userTraceConfigDto == null) {
            LogUtility.e(UPLOAD_TAG, "illegal UserTraceConfigDto");
            return;
        }
        if (TextUtils.isEmpty(userTraceConfigDto.getImei()) && TextUtils.isEmpty(userTraceConfigDto.getOpenId())) {
            LogUtility.e(UPLOAD_TAG, "illegal UserTraceConfigDto");
            return;
        }
        // Reads from storage only while the cached value is not positive, so a stored id of zero
        // is read again on the next call.
        if (UploadTraceHelper.lastTraceId <= 0) {
            lastTraceId = AppPrefs.getLogUploadTraceId();
        }

        long traceId = userTraceConfigDto.getTraceId();
        // Example: with lastTraceId 12, trace 12 is rejected, while 13 passes and becomes the new
        // maximum.
        if (traceId <= 0 || traceId <= lastTraceId) {
            LogUtility.e(UPLOAD_TAG, "wrong traceId");
            return;
        }
        long beginTime = userTraceConfigDto.getBeginTime();
        long endTime = userTraceConfigDto.getEndTime();
        // Only the exact value 1 turns on a forced upload.
        boolean force = userTraceConfigDto.getForce() == 1;

        // 赋值给lastTraceId,防止重复上传
        if (traceId > 0 && traceId > lastTraceId) {
            lastTraceId = traceId;
        }
        LogUtility.LogProvider provider = (LogUtility.LogProvider) ProviderManager.getDefault()
                .getProvider("log");
        if (provider != null) {
            // traceId + EMPTY_EXTRA turns the id into its decimal string, and the same empty
            // string fills the last argument. If no provider is registered, the request is dropped
            // without notice after lastTraceId has already advanced.
            provider.upload(JITS_TYPE, traceId + EMPTY_EXTRA, beginTime, endTime, force,
                    EMPTY_EXTRA);
        }
    }

    public static void uploadConfig(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        boolean isXGame = isXGameConfig(configJson);
        if (isXGame) {
            dispatchXGame(configJson);
            return;
        }
        LogUtility.LogProvider provider = (LogUtility.LogProvider) ProviderManager.getDefault()
                .getProvider("log");
        // Invalid but non-empty JSON also reaches this point, because isXGameConfig returns false
        // on a parse failure.
        if (provider != null) {
            provider.upload(configJson);
        }
    }
}
