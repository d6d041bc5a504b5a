// Stand-in for com.baidu.swan.apps.statistic.swan.SwanAppStabilityMonitorExternInfo of Baidu's swan
// (smart program) runtime (no registry serves it): called members only. Extra data of a stability
// event: the action, the message shown, and the model's key/value pairs.
package com.baidu.swan.apps.statistic.swan;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwanAppStabilityMonitorExternInfo {
    private String mActionName;
    private String mExposedMsg;
    private ModelInfo mInfo;

    public String getActionName() {
        return mActionName;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("actionName", mActionName);
            json.put("exposedMsg", mExposedMsg);
            if (mInfo != null && mInfo.mPairParam != null) {
                json.put("info", new JSONObject(mInfo.mPairParam));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static class ModelInfo {
        private Map<String, String> mPairParam;

        public void setPairParam(Map<String, String> pairParam) {
            mPairParam = pairParam;
        }
    }

    public static class Builder {
        private final SwanAppStabilityMonitorExternInfo mInfo = new SwanAppStabilityMonitorExternInfo();

        public Builder setActionName(String actionName) {
            mInfo.mActionName = actionName;
            return this;
        }

        public Builder setExposedMsg(String exposedMsg) {
            mInfo.mExposedMsg = exposedMsg;
            return this;
        }

        public Builder setInfo(ModelInfo info) {
            mInfo.mInfo = info;
            return this;
        }

        public SwanAppStabilityMonitorExternInfo build() {
            return mInfo;
        }
    }
}
