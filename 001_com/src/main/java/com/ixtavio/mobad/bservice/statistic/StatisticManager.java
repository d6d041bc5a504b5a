package com.ixtavio.mobad.bservice.statistic;

import com.ixtavio.mobad.bservice.IBizServicesContext;
import com.ixtavio.mobad.service.statistic.AbsStatisticManager;

/**
 * Supplies the age-classify cache and strategy transport data from the services context to the
 * base statistic manager.
 */
public class StatisticManager extends AbsStatisticManager {

    private IBizServicesContext mServicesContext;

    public StatisticManager(IBizServicesContext servicesContext) {
        mServicesContext = servicesContext;
    }

    @Override
    public String getClassifyByAgeCache() {
        return mServicesContext.getInfo().getClassifyByAgeCache();
    }

    @Override
    public String getTransportData() {
        return mServicesContext.getDispatchModel().getStrategyTransportData();
    }
}
