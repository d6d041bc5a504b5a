/*
 * Keeps one shared registry of named components (log, cache, network engine, event, scheduler,
 * transaction, shared prefs), built on first lookup and cached in a concurrent map.
 * getServiceComponent reads the map and, on a miss, calls make under the instance lock; make
 * builds the component, and init runs initial with the stored context, passes it to
 * onComponentInit and stores it. The "cdostat" component is never built here; it comes from the
 * application context when that context is an AppComponentProvider. The class also serves as
 * logger, serializer, event listener and HTTP config builder for the NetworkManager it builds,
 * sending log calls to the "log" component and events to "cdostat".
 */
package com.nearme;

import app.core.AppComponentProvider;
import app.core.CacheManager2;
import app.core.EventComponent;
import app.core.KeyValueCache;
import app.core.LogService;
import app.core.MagicProviderHolder;
import app.core.NetworkEngine;
import app.core.NetworkManager;
import app.core.SchedulerComponent;
import app.core.SharePrefComponent;
import app.core.TransactionComponent;

import android.content.Context;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.network.extend.QgNetworkModule;
import com.nearme.scheduler.ISchedulers;
import com.nearme.stat.ICdoStat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CokaService implements ICoka, AppComponentProvider, NetworkEngine.HttpConfigBuilder, NetworkManager.Serializer, NetworkManager.Logger2, NetworkManager.EventListener2 {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile CokaService sIns;
    /**
     * Keyed by each component's getComponentName(); if that differs from the name passed to make,
     * later lookups miss and make builds a new instance each time.
     */
    private final Map<String, IComponent> mComponent = new ConcurrentHashMap();
    private Context mContext;
    // bit flags marking components currently being created, used to detect recursive lookups
    private int callInner = 0;
    /**
     * Bit 0x1 marks a "cdostat" lookup that is currently being forwarded to the application
     * context.
     */
    private int callOut = 0;

    private IComponent mCacheComponent = null;
    private IComponent mLogService = null;
    private ICdoStat mCdoStat;

    private CokaService(Context context) {
        this.mContext = context;
    }


    /**
     * Resolves the "cache" component once and reuses it; a null result is not cached, so the next
     * call looks it up again.
     */
    private CacheManager2 getCacheManager() {
        if (mCacheComponent == null) {
            synchronized (this) {
                if (mCacheComponent == null) {
                    mCacheComponent = getServiceComponent("cache");
                }
            }
        }
        return (CacheManager2) mCacheComponent;
    }

    /**
     * Null when the application context is not an AppComponentProvider, in which case onEvent
     * drops events.
     */
    private ICdoStat getCdoStat() {
        if (mCdoStat == null) {
            synchronized (this) {
                if (mCdoStat == null) {
                    mCdoStat = (ICdoStat) getServiceComponent("cdostat");
                }
            }
        }
        return mCdoStat;
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static CokaService getInstance(Context context) {
        if (sIns == null) {
            synchronized (CokaService.class) {
                if (sIns == null) {
                    sIns = new CokaService(context);
                }
            }
        }
        return sIns;
    }


    /**
     * Used by every logging callback and by logDeepLoop; a null result makes those calls fall back
     * or do nothing.
     */
    private LogService getLogService() {
        if (mLogService == null) {
            synchronized (this) {
                if (mLogService == null) {
                    mLogService = getServiceComponent("log");
                }
            }
        }
        return (LogService) mLogService;
    }

    /**
     * The component is initialized and announced before it is put in the map, so a lock-free read
     * in getServiceComponent only ever sees initialized components.
     */
    private synchronized IComponent init(IComponent iComponent) {
        if (iComponent != null) {
            iComponent.initial(mContext);
            onComponentInit(iComponent);
            mComponent.put(iComponent.getComponentName(), iComponent);
        }
        return iComponent;
    }

    /**
     * Throws if building fails, with the original exception kept as the cause.
     */
    private NetworkManager initNetwork(Context context) {
        NetworkManager networkManager = null;
        try {
            // Passing this for every hook means NetworkManager calls back into this class, for
            // example createNetCache, which in turn fetches the "cache" component.
            networkManager = new NetworkManager.Builder(context).setLogger(this).setSerializer(this).setDebug(true).setEventListener(this).setHttpConfigBuilder(this).build();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("NetworkManager build failed", e);
        }
        return networkManager;
    }

    /**
     * Falls back to android.util.Log when the log component cannot be obtained.
     */
    private void logDeepLoop(String name) {
        LogService logService = getLogService();
        if (logService != null) {
            logService.e("ComponentInit", "getServiceComponent deepLoop:" + name);
        } else {
            Log.e("ComponentInit", "getServiceComponent deepLoop:" + name);
        }
    }

    /**
     * Java monitors are reentrant, so a component whose initial triggers another lookup on the
     * same thread re-enters make instead of deadlocking; the callInner flags detect that case.
     */
    private synchronized IComponent make(String str) {
        if ("log".equals(str)) {
            // A set flag means this name is already being built further up the same call stack;
            // the loop is only logged, and creation goes on to build another instance.
            if ((callInner & 0x1) != 0) {
                logDeepLoop(str);
            }
            callInner |= 0x1;
            try {
                return init(new LogService());
            } finally {
                callInner &= 0x11111110;
            }
        }

        if ("cache".equals(str)) {
            if ((callInner & 0x10) != 0) {
                logDeepLoop(str);
            }
            callInner |= 0x10;
            try {
                return init(new CacheManager2());
            } finally {
                callInner &= 0x11111101;
            }
        }

        if ("netengine".equals(str)) {
            if ((callInner & 0x100) != 0) {
                logDeepLoop(str);
            }
            callInner |= 0x100;
            try {
                // If initNetwork fails, it throws with the original cause, which the finally block
                // lets through after running.
                NetworkEngine httpConfig = initNetwork(mContext).getHttpConfig();
                // Wraps the HTTP config from the freshly built NetworkManager, and the module is
                // stored under its own component name.
                return init(new QgNetworkModule(httpConfig));
            } finally {
                callInner &= 0x11111011;
            }
        }

        if ("event".equals(str)) {
            // Each name sets its own bit, so building one component inside another's initial is
            // not reported as a loop.
            if ((callInner & (0x1 << 0x10)) != 0) {
                logDeepLoop(str);
            }
            callInner |= (0x1 << 0x10);
            try {
                return init(new EventComponent());
            } finally {
                callInner &= 0x11101111;
            }
        }

        if ("scheduler".equals(str)) {
            if ((callInner & (0x1 << 0x14)) != 0) {
                logDeepLoop(str);
            }
            callInner |= (0x1 << 0x14);
            try {
                return init(new SchedulerComponent());
            } finally {
                callInner &= 0x11011111;
            }
        }

        if ("transaction".equals(str)) {
            if ((callInner & (0x1 << 0x18)) != 0) {
                logDeepLoop(str);
            }
            callInner |= (0x1 << 0x18);
            try {
                return init(new TransactionComponent());
            } finally {
                callInner &= 0x10111111;
            }
        }

        if ("sharepref".equals(str)) {
            if ((callInner & (0x1 << 0x1c)) != 0) {
                logDeepLoop(str);
            }
            callInner |= (0x1 << 0x1c);
            try {
                return init(new SharePrefComponent());
            } finally {
                callInner &= 0x1111111;
            }
        }
        // Unknown names return null and are not cached, so each lookup of them reaches make again.
        return null;
    }


    @Override
    public KeyValueCache createCertificateCache() {
        // All three cache factories share the one CacheManager2 from the "cache" component and
        // differ only in the QgNetworkModule accessor.
        return QgNetworkModule.getCertificateCache(getCacheManager());
    }

    @Override
    public KeyValueCache createNetCache() {
        return QgNetworkModule.getNetCache(getCacheManager());
    }

    @Override
    public KeyValueCache createOfflineCache() {
        return QgNetworkModule.getOfflineCache(getCacheManager());
    }

    @Override
    public void d(String TAG, String msg) {
        // Log calls are silently dropped when no log component is available.
        if (getLogService() != null) {
            getLogService().d(TAG, msg);
        }
    }

    @Override
    public <T> T deserialize(byte[] bytes, Class<T> cls, T defaultValue) {
        // Both serialize and deserialize delegate to the provider in MagicProviderHolder;
        // defaultValue is passed through unchanged.
        return MagicProviderHolder.getProvider().deserialize(bytes, cls, defaultValue);
    }

    @Override
    public ISchedulers getSchedulers() {
        // Returns null if the "scheduler" component cannot be made.
        return (ISchedulers) getServiceComponent("scheduler");
    }

    @Override
    public IComponent getServiceComponent(String name) {
        // Lock-free fast path; only a cache miss takes the lock.
        IComponent component = mComponent.get(name);
        if (component == null) {
            // "cdostat" is never stored in mComponent, so every call here queries the application
            // context again; getCdoStat keeps the result.
            if ("cdostat".equals(name)) {
                Context appContext = AppUtil.getAppContext();
                if (appContext instanceof AppComponentProvider) {
                    synchronized (this) {
                        // Flags a loop when the application's provider calls back into this lookup
                        // for "cdostat" on the same thread.
                        if ((callOut & 0x1) != 0) {
                            logDeepLoop(name);
                        }
                        callOut |= 0x1;
                        try {
                            return ((AppComponentProvider) appContext).getServiceComponent(name);
                        } finally {
                            callOut = callOut & 0x11111110;
                        }
                    }
                }
                return null;
            }
            synchronized (this) {
                if (component == null) {
                    // Re-reads under the lock so two threads that both missed do not each build
                    // the component.
                    component = mComponent.get(name);
                }
                if (component != null) {
                    return component;
                }
                return make(name);
            }
        }
        return component;
    }

    @Override
    public void i(String TAG, String msg) {
        if (getLogService() != null) {
            getLogService().i(TAG, msg);
        }
    }

    @Override
    public void onComponentInit(IComponent component) {
        // Lets the application observe every component built here, as init calls this for each
        // one.
        Context appContext = AppUtil.getAppContext();
        if (appContext instanceof AppComponentProvider) {
            ((AppComponentProvider) appContext).onComponentInit(component);
        }
    }

    @Override
    public boolean onEvent(String page, String event, long duration, Map<String, String> keyValueList) {
        if (getCdoStat() != null) {
            getCdoStat().onEvent(page, event, duration, keyValueList);
        }
        // Reports true whether or not a stat component recorded the event.
        return true;
    }

    @Override
    public <T> byte[] serialize(T data) {
        return MagicProviderHolder.getProvider().serialize(data);
    }

    @Override
    public void w(String TAG, String msg) {
        if (getLogService() != null) {
            getLogService().w(TAG, msg);
        }
    }

    @Override
    public void d(String TAG, String msg, boolean printTime) {
        if (getLogService() != null) {
            getLogService().d(TAG, msg, printTime);
        }
    }

    @Override
    public void i(String TAG, String msg, boolean printTime) {
        if (getLogService() != null) {
            getLogService().i(TAG, msg, printTime);
        }
    }

    @Override
    public void w(String TAG, String msg, boolean printTime) {
        if (getLogService() != null) {
            getLogService().w(TAG, msg, printTime);
        }
    }
}
