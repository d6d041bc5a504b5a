package org.brivirel.bridge;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;

/**
 * The native objects the JS side holds by id, such as an ad or a player. The id goes to the page
 * as {"instId": id}; later calls name it through Request.getInstanceId.
 */
public class InstanceManager {
    private static final String TAG = "InstanceManager";
    public static final String KEY_INSTANCE_ID = "instId";

    private static final InstanceManager INSTANCE = new InstanceManager();

    private final AtomicInteger mNextId = new AtomicInteger(1);
    private final Map<Integer, IInstance> mInstances = new ConcurrentHashMap<>();
    private final Map<Integer, HybridManager> mOwners = new ConcurrentHashMap<>();

    /** A native object made for the JS side. */
    public interface IInstance {
        /** Frees what the object holds; it is not used again. */
        void release();

        String getFeatureName();
    }

    public static InstanceManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the object for the page's manager (null for none) and gives its id to send to JS. */
    public JavaSerializeObject createInstance(HybridManager manager, IInstance instance) {
        int id = mNextId.getAndIncrement();
        mInstances.put(id, instance);
        if (manager != null) {
            mOwners.put(id, manager);
        }
        JavaSerializeObject result = new JavaSerializeObject();
        result.put(KEY_INSTANCE_ID, id);
        return result;
    }

    public IInstance getInstance(int id) {
        return mInstances.get(id);
    }

    /** Releases the object and forgets it. */
    public void removeInstance(int id) {
        mOwners.remove(id);
        IInstance instance = mInstances.remove(id);
        if (instance != null) {
            try {
                instance.release();
            } catch (RuntimeException e) {
                Log.e(TAG, "Fail to release " + instance.getFeatureName() + " instance " + id, e);
            }
        }
    }

    /** Removes every object made for the manager, when its page goes away. */
    public void releaseInstances(HybridManager manager) {
        List<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, HybridManager> entry : mOwners.entrySet()) {
            if (entry.getValue() == manager) {
                ids.add(entry.getKey());
            }
        }
        for (Integer id : ids) {
            removeInstance(id);
        }
    }

    /** Removes every object, when the JS side that held them shuts down. */
    public void clear() {
        for (Integer id : new ArrayList<>(mInstances.keySet())) {
            removeInstance(id);
        }
    }
}
