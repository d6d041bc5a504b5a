/*
 * Static lookups of service components from the CokaService instance. Each getter asks the
 * instance for the application context from AppUtil.getAppContext for a fixed component name
 * ("scheduler", "cache", "transaction", "netengine", "event", "log") and casts the result to its
 * interface, so a component registered under that name with another type fails at the cast.
 */
package app.core;

import android.content.Context;

import com.nearme.CokaService;
import com.nearme.ICoka;
import com.nearme.cache.ICacheManager;
import com.nearme.common.util.AppUtil;
import com.nearme.event.IEventBus;
import com.nearme.log.ILogService;
import com.nearme.network.INetRequestEngine;
import com.nearme.scheduler.ISchedulers;
import com.nearme.transaction.ITransactionManager;

public class RequestManager {
    /**
     * Accepts any context; the other getters pass AppUtil.getAppContext() and look the component
     * up again on every call, keeping no reference.
     */
    public static ICoka getCoka(Context context) {
        return CokaService.getInstance(context);
    }

    public static ISchedulers getSchedulers() {
        return (ISchedulers)getCoka(AppUtil.getAppContext()).getServiceComponent("scheduler");
    }

    public static ICacheManager getCacheManager() {
        return (ICacheManager)getCoka(AppUtil.getAppContext()).getServiceComponent("cache");
    }

    public static ITransactionManager getTransactionManager() {
        return (ITransactionManager)getCoka(AppUtil.getAppContext()).getServiceComponent("transaction");
    }

    public static INetRequestEngine getNetRequestEngine() {
        return (INetRequestEngine)getCoka(AppUtil.getAppContext()).getServiceComponent("netengine");
    }

    public static IEventBus getEventBus() {
        return (IEventBus)getCoka(AppUtil.getAppContext()).getServiceComponent("event");
    }

    public static ILogService getLogService() {
        return (ILogService)getCoka(AppUtil.getAppContext()).getServiceComponent("log");
    }
}
