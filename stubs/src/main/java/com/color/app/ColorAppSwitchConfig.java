/*
 * Stand-in for the OEM framework's com.color.app.ColorAppSwitchConfig (device boot class path; no registry serves it):
 * the packages an app switch observer is told about, by kind.
 */
package com.color.app;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorAppSwitchConfig {
    private final Map<Integer, List<String>> configs = new HashMap<>();

    public void addAppConfig(int type, List<String> pkgList) {
        configs.put(type, pkgList);
    }
}
