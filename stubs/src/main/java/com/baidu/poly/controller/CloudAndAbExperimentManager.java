// Stand-in for com.baidu.poly.controller.CloudAndAbExperimentManager of Baidu's poly pay SDK (no registry
// serves it): called members only. The cloud control and A/B values come from the SDK's server, which is not
// reachable here, so no key has a value.
package com.baidu.poly.controller;

public final class CloudAndAbExperimentManager {
    private static final CloudAndAbExperimentManager INSTANCE = new CloudAndAbExperimentManager();

    private CloudAndAbExperimentManager() {
    }

    public static CloudAndAbExperimentManager getInstance() {
        return INSTANCE;
    }

    public String getCloudControlResult(String key) {
        return null;
    }
}
