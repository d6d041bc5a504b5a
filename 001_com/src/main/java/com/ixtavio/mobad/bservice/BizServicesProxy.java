/*
 * Implements IBizServicesContext by forwarding every getter to the matching static getter on
 * BizServiceManager, holding no state of its own. Because each call goes through the singleton
 * lookup, a proxy kept by a component still answers after exitAll, returning parts of the current
 * instance and creating a fresh, uninitialized one if none exists.
 */
package com.ixtavio.mobad.bservice;

import com.ixtavio.mobad.bservice.config.ControlConfig;
import com.ixtavio.mobad.bservice.config.DispatchModel;
import com.ixtavio.mobad.bservice.crash.CrashManager;
import com.ixtavio.mobad.bservice.filter.AdFilterReporter;
import com.ixtavio.mobad.bservice.statistic.StatisticManager;
import com.ixtavio.mobad.bservice.watch.WatchManager;
import com.ixtavio.mobad.service.filter.AdFilterManager;
import com.ixtavio.mobad.service.tasks.TasksManager;

/**
 * A new proxy is made in each BizServiceManager constructor and shared by every component built
 * there.
 */
public class BizServicesProxy implements IBizServicesContext {

    @Override
    public AccountManager getAccountManager() {
        return BizServiceManager.getAccountManager();
    }

    @Override
    public AdFilterManager getAdFilterManager() {
        return BizServiceManager.getAdFilterManager();
    }
    
    @Override
    public AdFilterReporter getAdFilterReporter() {
        return BizServiceManager.getAdFilterReporter();
    }

    @Override
    public ControlConfig getControlConfig() {
        return BizServiceManager.getControlConfig();
    }

    @Override
    public CrashManager getCrashManager() {
        return BizServiceManager.getCrashManager();
    }

    @Override
    public DispatchModel getDispatchModel() {
        return BizServiceManager.getDispatchModel();
    }

    @Override
    public InfoProvider getInfo() {
        return BizServiceManager.getInfo();
    }

    @Override
    public StatisticManager getStatisticManager() {
        return BizServiceManager.getStatisticManager();
    }

    @Override
    public TasksManager getTaskManger() {
        return BizServiceManager.getTaskManger();
    }

    @Override
    public WatchManager getWatchManager() {
        return BizServiceManager.getWatchManager();
    }

}
