/*
 * Builds one flat string map describing the outcome of a monitor report and passes it to the
 * shared statistics recorder. Both public entry points go through report, which merges device
 * fields from buildCommonFieldMap with per-report fields from buildReportFieldMap and then adds a
 * fixed data type. Null values become empty strings. Any Throwable raised while building or
 * recording is logged and swallowed, so the caller never sees an exception.
 */
package com.ixtavio.mobad.provider.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.dvcinfo.DvcInfoUtils;
import com.ixtavio.cmn.an.dvcinfo.OSBuildTool;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.biz.monitor.api.listener.ReportEntity;
import com.ixtavio.cmn.st.StatisticInstance;
import com.ixtavio.cmn.third.id.IdTool;
import com.ixtavio.cmn.utils.DeviceUtils;
import com.ixtavio.cmn.utils.MapUtils;
import com.ixtavio.mobad.core.utils.MobAdSdkUtils;

import java.util.HashMap;
import java.util.Map;

public final class MonitorResultReporter {

    private static final String TAG = "MonitorResultReporter";

    /**
     * Written under the "dataType" key of every record built here, after all other fields.
     */
    private static final String VALUE_DATA_TYPE_MONITOR_INFO = "lm-monitor-info";

    private static final String KEY_MOBILE_BRAND = "phBrand";
    private static final String KEY_MOBILE_MANUFACTURER = "phMaker";
    private static final String KEY_UA = "ua";
    private static final String KEY_OUID = "ouId";
    private static final String KEY_DUID = "duId";
    private static final String KEY_OUID_STATUS = "ouidStatus";

    private static final String KEY_SDK_VERSION = "sdkVersion";
    private static final String KEY_URL = "url";
    private static final String KEY_RET_CODE = "retCode";
    private static final String KEY_RET_MSG = "retMsg";
    private static final String KEY_HTTP_CODE = "httpCode";
    private static final String KEY_REDIRECT_URL = "redirectUrl";
    private static final String KEY_RETRY_COUNT = "retryCount";
    private static final String KEY_IS_NEED_RETRY = "isNeedRetry";
    private static final String KEY_EXPIRE_TIME = "expireTime";
    private static final String KEY_STAT_MSG = "statMsg";
    private static final String KEY_COST_TIME = "costTime";
    private static final String KEY_URL_UID = "urlUid";
    private static final String KEY_EVENT_TRACE_ID = "eventTraceId";
    private static final String KEY_TRACE_ID = "traceId";

    private MonitorResultReporter() {
    }

    public static void reportSuccess(Context context, ReportEntity reportEntity) {
        report(context, reportEntity);
    }

    /**
     * Identical to reportSuccess; success and failure differ only in what the entity carries, such
     * as the code, httpCode and retry fields.
     */
    public static void reportFailed(Context context, ReportEntity reportEntity) {
        report(context, reportEntity);
    }

    private static void report(Context context, ReportEntity reportEntity) {
        if (context == null) {
            LogTool.d(TAG, "report skip, context is null");
            return;
        }
        if (reportEntity == null) {
            LogTool.d(TAG, "report skip, reportEntity is null");
            return;
        }
        try {
            // Switches to the application context when one exists and keeps the given context
            // otherwise; that context is used for the id lookups and for recording.
            if (context.getApplicationContext() != null) {
                context = context.getApplicationContext();
            }

            Map<String, String> reportData = new HashMap<String, String>();
            Map<String, String> commonDataMap = buildCommonFieldMap(context);
            Map<String, String> reportDataMap = buildReportFieldMap(reportEntity);
            // Order matters on key collisions: common fields go in first, report fields overwrite
            // them, and dataType is put last so it always wins. The keys currently don't overlap.
            reportData.putAll(commonDataMap);
            reportData.putAll(reportDataMap);
            reportData.put("dataType", VALUE_DATA_TYPE_MONITOR_INFO);
            StatisticInstance.getStatistic().record(context, reportData);
        } catch (Throwable e) {
            LogTool.d(TAG, "report fail", e);
        }
    }

    /**
     * Maps null to "" and anything else through String.valueOf; for example, Integer 404 gives
     * "404" and Boolean true gives "true".
     */
    private static String asString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static Map<String, String> buildCommonFieldMap(Context context) {
        Map<String, String> dataMap = new HashMap<String, String>();
        // Cannot be reached from report, which already rejects a null context, but it keeps the
        // method total by returning an empty map.
        if (context == null) {
            return dataMap;
        }

        dataMap.put(KEY_MOBILE_BRAND, asString(DvcInfoUtils.getBrand(context)));
        dataMap.put(KEY_MOBILE_MANUFACTURER, asString(OSBuildTool.getManufacturer()));
        dataMap.put(KEY_UA, asString(DeviceUtils.getUserAgent()));
        dataMap.put(KEY_OUID, asString(IdTool.getOUID(context)));
        dataMap.put(KEY_DUID, asString(IdTool.getDUID(context)));
        // Encoded as "1"/"0", unlike isNeedRetry below, which asString turns into "true"/"false".
        dataMap.put(KEY_OUID_STATUS, IdTool.getOUIDStatus(context) ? "1" : "0");
        return dataMap;
    }

    private static Map<String, String> buildReportFieldMap(ReportEntity reportEntity) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put(KEY_URL, asString(reportEntity.getReportUrl()));
        dataMap.put(KEY_RET_CODE, asString(reportEntity.getCode()));
        dataMap.put(KEY_RET_MSG, asString(reportEntity.getMsg()));
        dataMap.put(KEY_HTTP_CODE, asString(reportEntity.getHttpCode()));
        dataMap.put(KEY_REDIRECT_URL, asString(reportEntity.getRedirectUrl()));
        dataMap.put(KEY_RETRY_COUNT, asString(reportEntity.getRetryCount()));
        dataMap.put(KEY_IS_NEED_RETRY, asString(reportEntity.isNeedRetry()));
        dataMap.put(KEY_EXPIRE_TIME, asString(reportEntity.getExpireTime()));
        dataMap.put(KEY_SDK_VERSION, getSdkVersion());
        // The extra stat map is serialized to JSON. If mapToJson returns null, the field is sent
        // as "".
        dataMap.put(KEY_STAT_MSG, asString(MapUtils.mapToJson(reportEntity.getExtStatMsg())));
        dataMap.put(KEY_COST_TIME, asString(reportEntity.getCostTime()));
        dataMap.put(KEY_URL_UID, asString(reportEntity.getUrlUId()));
        dataMap.put(KEY_EVENT_TRACE_ID, asString(reportEntity.getEventTraceId()));
        dataMap.put(KEY_TRACE_ID, asString(reportEntity.getTraceId()));
        return dataMap;
    }

    /**
     * Prefers the version name. When the name is null or empty it falls back to the numeric code,
     * so an empty name with code 3 yields "3".
     */
    private static String getSdkVersion() {
        if (!TextUtils.isEmpty(MobAdSdkUtils.getSdkVersionName())) {
            return MobAdSdkUtils.getSdkVersionName();
        }
        return String.valueOf(MobAdSdkUtils.getSdkVersionCode());
    }
}
