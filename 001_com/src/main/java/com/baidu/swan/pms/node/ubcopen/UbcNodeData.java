/*
 * Wraps one JSONObject reference; UbcNodeDataManager fills it with the data object from a
 * response's ubc_info entry.
 */
package com.baidu.swan.pms.node.ubcopen;

import org.json.JSONObject;

/**
 * 轻量级云控: ubc重要节点的配置数据
 */
public class UbcNodeData {

    private JSONObject mUbcInfo;

    public UbcNodeData(JSONObject ubcInfo) {
        mUbcInfo = ubcInfo;
    }

    public JSONObject getUbcInfo() {
        return mUbcInfo;
    }

    public void setUbcInfo(JSONObject ubcInfo) {
        mUbcInfo = ubcInfo;
    }
}
