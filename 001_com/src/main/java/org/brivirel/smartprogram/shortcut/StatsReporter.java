package org.brivirel.smartprogram.shortcut;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.Source;
import org.brivirel.statistics.StatisticsProvider;

/**
 * Reports the shortcuts InstallShortcutProvider installs or updates for a host, as count events
 * of the "statistics" provider (category and event names chosen here: the tree names none).
 */
public class StatsReporter {
    private static final String CATEGORY = "app";
    private static final StatsReporter INSTANCE = new StatsReporter();

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    public void reportInstall(String quickAppPkg, String sourcePkg, String callingPkg, String hostSign,
                              Source source, boolean success) {
        Map<String, String> params = params(sourcePkg, callingPkg, hostSign, success);
        if (source != null) {
            params.put("source", source.toJson().toString());
        }
        record(quickAppPkg, "shortcutInstall", params);
    }

    public void reportUpdate(String quickAppPkg, String sourcePkg, String callingPkg, String hostSign,
                             boolean success) {
        record(quickAppPkg, "shortcutUpdate", params(sourcePkg, callingPkg, hostSign, success));
    }

    private static Map<String, String> params(String sourcePkg, String callingPkg, String hostSign,
                                              boolean success) {
        Map<String, String> params = new HashMap<>();
        params.put("sourcePkg", sourcePkg);
        params.put("callingPkg", callingPkg);
        params.put("hostSign", hostSign);
        params.put("result", String.valueOf(success));
        return params;
    }

    private static void record(String pkg, String name, Map<String, String> params) {
        StatisticsProvider provider = ProviderManager.getDefault().getProvider("statistics");
        if (provider != null) {
            provider.recordCountEvent(pkg, CATEGORY, name, params);
        }
    }
}
