/*
 * Builds the request body that reports the locally stored versions of the ubc config, the
 * sampling-monitor config and, when the offline switch is on, the UBC 606 offline data, so the
 * server can decide what to send back.
 */
package com.baidu.swan.pms.node.ubcopen;

import com.baidu.swan.pms.node.AbsRequestParamsProvider;
import com.baidu.swan.pms.node.common.SamplingMonitorManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request params provider for the ubc node.
 */
public class UbcNodeParamsProvider extends AbsRequestParamsProvider {

    @Override
    public JSONObject createParams() {
        UbcNodeDataManager dataMgr = UbcNodeDataManager.getInstance();
        JSONObject out = new JSONObject();
        try {
            JSONObject ubcInfo = new JSONObject();
            // Nested as {"ubc_info":{"version":...}}, the same shape
            // UbcNodeDataManager.updateConfig reads from the response.
            ubcInfo.put("version", dataMgr.getUbcVersion());
            out.put(UbcNodeDataManager.KEY_UBC_INFO, ubcInfo);

            // 上报采样监控的版本号
            JSONObject samplingMonitor = new JSONObject();
            samplingMonitor.put("version", SamplingMonitorManager.getInstance().getVersion());
            out.put(UbcNodeProcessor.KEY_NODE_SAMPLING_MONITOR, samplingMonitor);

            //上报 UBC 606 离线版本数据版本号
            if (UbcOfflineMgr.isUbcOfflineEnable()) {
                final JSONObject ubcOffline = new JSONObject();
                ubcOffline.put("version", UbcOfflineMgr.getInstance().getVersion());
                out.put(UbcNodeProcessor.KEY_UBC_OFFLINE, ubcOffline);
            }
        } catch (JSONException ignored) {
        }
        return out;
    }
}
