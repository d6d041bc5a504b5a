package app.core;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatConstants;
import org.brivirel.statistics.StatisticsProvider;

/**
 * Records the third-party pay events (StatConstants.PayCategory keys) of an app through the
 * "statistics" provider: which pay (payWhat), how (payType) and its result status.
 */
public class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void record(String pkg, String key, String payWhat, String payType, String resultStatus) {
        StatisticsProvider provider = ProviderManager.getDefault().getProvider("statistics");
        if (provider == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StatConstants.PAY_WHAT, payWhat);
        params.put(StatConstants.PAY_TYPE, payType);
        params.put(StatConstants.PAY_RESULTSTATUS, resultStatus);
        provider.recordCountEvent(pkg, StatConstants.PayCategory.PAY_CATEGORY, key, params);
    }
}
