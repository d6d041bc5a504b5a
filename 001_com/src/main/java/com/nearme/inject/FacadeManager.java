/*
 * Lazily creates and caches one implementation per IFacade interface, found by reflection from a
 * fixed map of interface to class name. get checks the instance cache first, otherwise
 * instantiates the mapped class through create and caches the result, even a null one. replace
 * swaps in an instance built from another class name. All callers share the single instance built
 * by Holder.
 */
package com.nearme.inject;

import android.util.Log;

import com.nearme.play.facade.IFacade;
import com.nearme.play.facade.IGameCore;
import com.nearme.play.facade.ILogger;
import com.nearme.play.facade.IPreference;
import com.nearme.play.facade.IStatistics;
import com.nearme.play.utils.SLogger;

import java.util.HashMap;

public class FacadeManager<T> {
    private static final String TAG                   = "FacadeManager";

    /**
     * Static defaults from interface to implementation class name, filled once at class load with
     * four entries.
     */
    private static HashMap<Class<? extends IFacade>, String> sImpClassMap;
    static {
        sImpClassMap = new HashMap<Class<? extends IFacade>, String>();
        sImpClassMap.put(IGameCore.class, "com.nearme.play.frame.GameCoreProvider");
        sImpClassMap.put(ILogger.class, "com.nearme.play.optionlib.DefaultLogger");
        sImpClassMap.put(IPreference.class, "com.nearme.play.optionlib.DefaultPreference");
        sImpClassMap.put(IStatistics.class, "com.nearme.play.optionlib.DefaultStatistics");
    }

    private HashMap<Class<? extends IFacade>, IFacade> mInstanceMap;

    /**
     * Returns null instead of throwing when the class is absent, is not an IFacade, or cannot be
     * built with a no-arg constructor; the failure is only logged.
     */
    private static IFacade create(String clazz) {
        IFacade ret = null;
        try {
            Class<?> cls = Class.forName(clazz);
            ret = (IFacade) cls.newInstance();
        } catch (Throwable t) {
            Log.e(TAG, "can't load module:" + clazz);
        }
        return ret;
    }

    public static final FacadeManager getInstance() {
        return FacadeManager.Holder.sInstance;
    }

    @SuppressWarnings("unchecked")
    public T get(Class<? extends IFacade> c) {
        if (mInstanceMap.containsKey(c)) {
            return (T) mInstanceMap.get(c);
        }

        String clsName = sImpClassMap.get(c);
        IFacade iFacade = null;
        if (clsName != null) {
            iFacade = create(clsName);
        }
        // A null result is cached too, so an unmapped or failed interface is not retried on later
        // get calls unless replace overwrites it.
        mInstanceMap.put(c, iFacade);

        return (T) iFacade;
    }

    /**
     * 用给定类名加载的实现替换模块的默认实现
     */
    public final void replace(Class<? extends IFacade> c, String clazz) {
        // If creation fails, the existing cached entry is left untouched.
        IFacade i = create(clazz);
        if (i != null) {
            mInstanceMap.put(c, i);
            SLogger.d(TAG, "replace success:" + clazz);
        } else {
            SLogger.e(TAG, "replace error:" + clazz);
        }
    }

    private FacadeManager() {
        mInstanceMap = new HashMap<Class<? extends IFacade>, IFacade>();
    }

    public static final class Holder {
        static final FacadeManager sInstance = new FacadeManager();

        private Holder() {}
    }

}
