package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues callbacks until initialization is marked complete, then runs them.
 */
public class StatisticsGate
{
    public volatile static StatisticsGate instance;

    public interface GateCallback
    {
        void onInitialized();
    }

    public List<GateCallback> pendingTasks = new ArrayList<>();

    public Object lock = new Object();

    /**
     * Double-checked locking; the volatile field makes sure other threads never see a half-built
     * instance.
     */
    public static StatisticsGate getInstance()
    {
        if (instance == null)
        {
            synchronized (StatisticsGate.class)
            {
                if (instance == null)
                {
                    instance = new StatisticsGate();
                }
            }
        }
        return instance;
    }

    public static final String TAG = "InitManager";

    /**
     * Queue a task to run once initialization is complete.
     */
    public void runWhenInitialized(GateCallback callback)
    {
        // Checking and adding under the same lock as markInitialized means no callback can be
        // queued after the pending list has been drained.
        synchronized (lock)
        {
            if (isInitialized())
            {
                // If already initialized, execute immediately
                callback.onInitialized();
            }
            else
            {
                pendingTasks.add(callback);
            }
        }
    }

    public volatile boolean initialized = false;

    /**
     * Mark initialization as complete and execute all pending callbacks.
     */
    public void markInitialized()
    {
        // Callbacks run on the marking thread while holding the lock. The list is cleared after
        // the callbacks run, so calling this again does not run them again.
        synchronized (lock)
        {
            initialized = true;
            for (GateCallback task : pendingTasks)
            {
                task.onInitialized();
            }
            pendingTasks.clear();
        }
    }

    /**
     * Check if initialization is complete.
     */
    public boolean isInitialized()
    {
        return initialized;
    }

}
