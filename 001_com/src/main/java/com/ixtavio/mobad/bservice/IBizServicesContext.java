/*
 * Declares the lookup that business components receive in place of direct references to one
 * another, one getter for each of the ten shared components. BizServicesProxy backs each getter
 * with the BizServiceManager singleton.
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

public interface IBizServicesContext {

    AccountManager getAccountManager();

    AdFilterManager getAdFilterManager();
    
    AdFilterReporter getAdFilterReporter();

    ControlConfig getControlConfig();

    CrashManager getCrashManager();

    DispatchModel getDispatchModel();

    InfoProvider getInfo();

    StatisticManager getStatisticManager();

    TasksManager getTaskManger();

    WatchManager getWatchManager();

}
