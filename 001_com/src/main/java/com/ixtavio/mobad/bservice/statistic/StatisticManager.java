/*
 * Supplies values from the services context to the shared statistic base and reports the SDK init
 * outcome as a watch event.
 */
package com.ixtavio.mobad.bservice.statistic;

import com.ixtavio.mobad.bservice.IBizServicesContext;
import com.ixtavio.cmn.utils.MapUtils;
import com.ixtavio.mobad.service.statistic.AbsStatisticManager;
import com.ixtavio.mobad.service.statistic.Event;

import java.util.HashMap;
import java.util.Map;

public class StatisticManager extends AbsStatisticManager {

    private IBizServicesContext mServicesContext;

    public StatisticManager(IBizServicesContext servicesContext) {
        mServicesContext = servicesContext;
    }

    /**
     * Delegates on every call to the context's info object; nothing is stored in this class.
     */
    @Override
    public String getClassifyByAgeCache() {
        return mServicesContext.getInfo().getClassifyByAgeCache();
    }

    /**
     * 上报SDK初始化结果: whether every step passed, the total cost and each step's cost.
     */
    public void reportInitSdkResult(boolean result, long totalCost, String stepStates) {
        // The result goes in as the string true or false and the cost as its decimal string, sent
        // under the event name initSdkResult.
        Map<String, String> map = new HashMap<>();
        MapUtils.safePutValue(map, "result", String.valueOf(result));
        MapUtils.safePutValue(map, Event.KEY_COST_TIME, String.valueOf(totalCost));
        MapUtils.safePutValue(map, Event.KEY_STEP_COST, stepStates);
        getWatchReporter().reportWatchEvent("initSdkResult", map);
    }

    /**
     * Transport data comes from the dispatch model's strategy and is fetched again on every call.
     */
    @Override
    public String getTransportData() {
        return mServicesContext.getDispatchModel().getStrategyTransportData();
    }
}
