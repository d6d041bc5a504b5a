/*
 * Sends one response object to its handlers: the ubc config manager, the sampling-monitor manager
 * and, when the offline switch is on, the offline manager, each reading its own key. Only a ubc
 * config that was actually stored is pushed to the runtime context.
 */
package com.baidu.swan.pms.node.ubcopen;

import androidx.annotation.Nullable;

import com.baidu.swan.pms.PMSRuntime;
import com.baidu.swan.pms.callback.PMSCallback;
import com.baidu.swan.pms.node.AbsNodeProcessor;
import com.baidu.swan.pms.node.common.SamplingMonitorManager;

import org.json.JSONObject;

/**
 * 轻量级云控: ubc重要节点处理逻辑
 */

public class UbcNodeProcessor extends AbsNodeProcessor {

    static final String KEY_NODE_SAMPLING_MONITOR = "api_sample_rate";
    static final String KEY_UBC_OFFLINE = "ubc_offline";

    @Override
    public void process(JSONObject responseData, PMSCallback callback,
                        @Nullable PMSCallback aiappsCallback, @Nullable PMSCallback aibaseCallback) {
        if (responseData == null) {
            return;
        }

        UbcNodeData ubcData = UbcNodeDataManager.getInstance().updateConfig(responseData);
        SamplingMonitorManager.getInstance().process(responseData.optJSONObject(KEY_NODE_SAMPLING_MONITOR));

        //UBC 606 离线版本存储
        if (UbcOfflineMgr.isUbcOfflineEnable()) {
            UbcOfflineMgr.getInstance().process(responseData.optJSONObject(KEY_UBC_OFFLINE));
        }

        // updateConfig returns null when nothing was stored, and the context may be absent, so
        // either case skips the update.
        if (ubcData != null && PMSRuntime.getPMSContext() != null) {
            PMSRuntime.getPMSContext().updateUbc(ubcData);
        }
    }
}
