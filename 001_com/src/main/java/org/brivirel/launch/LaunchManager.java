package org.brivirel.launch;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** The activities launched and not yet finished. */
public class LaunchManager {
    private static final LaunchManager sInstance = new LaunchManager();

    private final Set<Activity> mActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static LaunchManager getInstance() {
        return sInstance;
    }

    public synchronized void register(Activity activity) {
        mActivities.add(activity);
    }

    /** An activity never registered is left as it is. */
    public synchronized void unregister(Activity activity) {
        mActivities.remove(activity);
    }
}
