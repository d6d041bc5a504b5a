// Stand-in for com.baidu.swan.apps.performance.HybridUbcFlow of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. A performance flow of Baidu's statistics
// service (absent): it keeps its fields and events and whether the light frame's paint and page
// steps are done.
package com.baidu.swan.apps.performance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HybridUbcFlow {
    private final Map<String, Object> mExt = new HashMap<>();
    private final Map<String, String> mValues = new HashMap<>();
    private final Map<String, Object> mTemporaryParams = new HashMap<>();
    private final List<UbcFlowEvent> mEvents = new ArrayList<>();
    private boolean mLightFramePaintDone;
    private boolean mLightFrameH5Done;

    public HybridUbcFlow putExt(String key, Object value) {
        mExt.put(key, value);
        return this;
    }

    public HybridUbcFlow putValue(String key, String value) {
        mValues.put(key, value);
        return this;
    }

    public HybridUbcFlow addTemporaryParams(String key, Object value) {
        mTemporaryParams.put(key, value);
        return this;
    }

    public HybridUbcFlow record(UbcFlowEvent event) {
        mEvents.add(event);
        return this;
    }

    public boolean isLightFramePaintDone() {
        return mLightFramePaintDone;
    }

    public HybridUbcFlow lightFramePaintFlowDone() {
        mLightFramePaintDone = true;
        return this;
    }

    public boolean isLightFrameH5FlowDone() {
        return mLightFrameH5Done;
    }

    public HybridUbcFlow lightFrameH5FlowDone() {
        mLightFrameH5Done = true;
        return this;
    }

    private boolean mH5FlowDone;

    public HybridUbcFlow h5FlowDone() {
        mH5FlowDone = true;
        return this;
    }
}
