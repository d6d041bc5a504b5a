/*
 * Stand-in for the OEM framework's com.oplus.app.OPlusAccessControlManager (device boot class path; no registry serves it):
 * the app lock / hidden-app service; off such a device it reports no apps under any control type.
 */
package com.oplus.app;

import java.util.Collections;
import java.util.Map;

public class OPlusAccessControlManager {
    public static final int USER_CURRENT = -2;
    private static final OPlusAccessControlManager INSTANCE = new OPlusAccessControlManager();

    public static OPlusAccessControlManager getInstance() {
        return INSTANCE;
    }

    public Map<String, Integer> getAccessControlAppsInfo(String type, int userId) {
        return Collections.emptyMap();
    }
}
