/*
 * Supplies the CpuBooster service registered under module "cpu_booster" and name "CPU_BOOSTER" by
 * returning the CpuBoosterManager singleton, so every created service is that one instance.
 */
package com.baidu.cpu.booster.service;

import com.baidu.cpu.booster.CpuBooster;
import com.baidu.pyramid.annotation.ServiceProvider;
import com.baidu.pyramid.runtime.service.CachedServiceFetcher;
import com.baidu.pyramid.runtime.service.ServiceNotFoundException;

/**
 * Desc : CpuBooster fetcher
 */
@ServiceProvider(module = "cpu_booster", name = "CPU_BOOSTER")
public class CpuBoosterFetcher extends CachedServiceFetcher<CpuBooster> {
    @Override
    public CpuBooster createService() throws ServiceNotFoundException {
        return CpuBoosterManager.getInstance();
    }
}
