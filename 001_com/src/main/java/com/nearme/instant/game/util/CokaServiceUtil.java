/*
 * Gives static access to components of the Coka service container. Each getter fetches the
 * container for the application context, looks a component up by a fixed string name and casts the
 * result to the expected interface.
 */
package com.nearme.instant.game.util;

import android.content.Context;

import com.nearme.CokaService;
import com.nearme.ICoka;
import com.nearme.cache.ICacheManager;
import com.nearme.common.util.AppUtil;
import com.nearme.event.IEventBus;
import com.nearme.instant.game.stat.inter.IStatisService;
import com.nearme.log.ILogService;
import com.nearme.network.INetRequestEngine;
import com.nearme.scheduler.ISchedulers;
import com.nearme.transaction.ITransactionManager;

public class CokaServiceUtil {

    /**
     * Takes any Context, whereas the other getters always pass AppUtil.getAppContext().
     */
    public static ICoka getCokaService(Context context) {
        return CokaService.getInstance(context);
    }

    public static INetRequestEngine getNetRequestEngine() {
        // The string name must match the component the container registers under it. A name bound
        // to a different type makes this cast throw ClassCastException when the getter is called.
        return (INetRequestEngine)getCokaService(AppUtil.getAppContext()).getServiceComponent("netengine");
    }

    public static ISchedulers getScheduler() {
        return (ISchedulers)getCokaService(AppUtil.getAppContext()).getServiceComponent("scheduler");
    }

    public static ICacheManager getCacheService() {
        return (ICacheManager)getCokaService(AppUtil.getAppContext()).getServiceComponent("cache");
    }

    public static ILogService getLogService() {
        return (ILogService)getCokaService(AppUtil.getAppContext()).getServiceComponent("log");
    }

    public static IEventBus getEventMangerService() {
        return (IEventBus)getCokaService(AppUtil.getAppContext()).getServiceComponent("event");
    }

    public static IStatisService getStatisService() {
        return null;
    }

    public static ITransactionManager getTransactionManager() {
        return (ITransactionManager)getCokaService(AppUtil.getAppContext()).getServiceComponent("transaction");
    }

}
