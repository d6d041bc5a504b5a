// Stand-in for com.oplus.content.OplusFeatureConfigManager, the OEM framework's feature table (device boot class
// path; no registry serves it): called members only. Off such a system no OEM feature is present.
package com.oplus.content;

public class OplusFeatureConfigManager {
    private static final OplusFeatureConfigManager INSTANCE = new OplusFeatureConfigManager();

    public static OplusFeatureConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean hasFeature(String name) {
        return false;
    }

    public boolean hasFeatureIPC(String name) {
        return false;
    }
}
