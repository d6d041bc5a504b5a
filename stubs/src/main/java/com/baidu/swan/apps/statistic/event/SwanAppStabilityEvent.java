// Stand-in for com.baidu.swan.apps.statistic.event.SwanAppStabilityEvent of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; a statistics event of a failure: its error,
// launch, "from" and app.
package com.baidu.swan.apps.statistic.event;

import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.trace.ErrCode;

public class SwanAppStabilityEvent extends SwanAppUBCBaseEvent {
    private ErrCode mErrCode;

    public SwanAppStabilityEvent errCode(ErrCode errCode) {
        mErrCode = errCode;
        return this;
    }

    public SwanAppStabilityEvent launchInfo(SwanAppLaunchInfo.Impl info) {
        if (info != null) {
            launchId = info.getLaunchId();
        }
        return this;
    }

    public SwanAppStabilityEvent from(String from) {
        mFrom = from;
        return this;
    }

    public SwanAppStabilityEvent appId(String appId) {
        mAppId = appId;
        return this;
    }
}
