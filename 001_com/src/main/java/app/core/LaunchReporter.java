package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatConstants;
import org.brivirel.statistics.StatisticsProvider;

/**
 * Reports how a launch client's launch of a package ended, as app launch events (category 2018).
 */
public class LaunchReporter {
    public static void reportLaunchSuccess(Context context, String pkg) {
        report(pkg, StatConstants.AppLuanchCategory.APPLUANCH_OPEN_SUCCESS, new HashMap<>());
    }

    public static void reportLaunchFailure(Context context, String pkg, String code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("E_error_code", code);
        params.put("E_error_msg", msg);
        report(pkg, StatConstants.AppLuanchCategory.APPLUANCH_OPEN_FAIL, params);
    }

    private static void report(String pkg, String name, Map<String, String> params) {
        StatisticsProvider statistics = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
        statistics.statisEvent3(pkg, StatConstants.AppLuanchCategory.APPLUANCH_CATEGORY, name, params);
    }
}
