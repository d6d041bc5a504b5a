/*
 * Static helpers that build event parameter maps and send the ad-show event through an IService.
 * reportAdShow creates a fresh map, fills the position and request IDs under both old and new
 * keys, optionally appends the launch type to the cTransport entry, then calls reportEvent. Any
 * exception along the way is logged rather than thrown.
 */
package com.ixtavio.mobad.ad.service;

import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceEventUtils {
    private static final String TAG = "ServiceEventUtils";

    /**
     * 填充事件参数：广告位ID
     */
    public static void fillPosId(String posId, Map<String, String> map) {
        if (map != null) {
            // A null ID becomes an empty string; the map built in reportAdShow is a
            // ConcurrentHashMap, which rejects null values.
            map.put(ServiceConstant.KEY_POS_ID, posId == null ? "" : posId);
            map.put(ServiceConstant.KEY_NEW_POS_ID, posId == null ? "" : posId);
        }
    }

    /**
     * 填充事件参数：请求ID
     */
    public static void fillSdkReqId(String sdkReqId, Map<String, String> map) {
        if (map != null) {
            map.put(ServiceConstant.KEY_REQ_ID, sdkReqId == null ? "" : sdkReqId);
            map.put(ServiceConstant.KEY_NEW_REQ_ID, sdkReqId == null ? "" : sdkReqId);
        }
    }

    /**
     * 将 key-value 追加到 cTransport 中，多项以分号分隔
     */
    public static void fillTransportStatus(Map<String, String> map, String key, String value) {
        // An empty or null key or value leaves the map untouched.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        if (map != null) {
            String oldValue = map.get("cTransport");
            // Pairs pile up as key-value joined by semicolons, e.g. existing "a-1" plus key "b"
            // and value "2" gives "a-1;b-2".
            String newValue = (TextUtils.isEmpty(oldValue) ? "" : (oldValue + ";")) + key + "-" + value;
            map.put("cTransport", newValue);
        }
    }

    /**
     * 服务上报广告展示成功接口，参数广告位。
     */
    public static void reportAdShow(IService service, String posId, String reqId) {
        reportAdShow(service, posId, reqId, null);
    }

    /**
     * 服务上报广告展示成功接口，参数广告位。
     */
    public static void reportAdShow(IService service, String posId, String reqId, String launchType) {
        try {
            if (service == null) {
                return;
            }
            Map<String, String> map = new ConcurrentHashMap<>();
            fillPosId(posId, map);
            fillSdkReqId(reqId, map);
            if (!TextUtils.isEmpty(launchType)) {
                fillTransportStatus(map, ServiceConstant.KEY_SPLASH_LAUNCH_TYPE, launchType);
            }
            service.reportEvent(ServiceConstant.EVENT_AD_SHOW, map);
        } catch (Exception e) {
            // Exceptions are logged and not rethrown to the caller.
            LogTool.e(TAG, "reportAdShow() fail", e);
        }
    }
}
