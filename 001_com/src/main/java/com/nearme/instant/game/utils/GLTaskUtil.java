package com.nearme.instant.game.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs engine callbacks on the GL thread only once the GL surface exists. Tasks handed in before
 * the renderer's first onSurfaceCreated wait in a queue; ElrarixRenderer marks the surface created
 * and then runs what waited, in the order it came.
 */
public class GLTaskUtil {

    private static final GLTaskUtil INSTANCE = new GLTaskUtil();

    private final List<Runnable> pendingTasks = new ArrayList<>();
    private boolean surfaceCreated;

    public static GLTaskUtil getInstance() {
        return INSTANCE;
    }

    private GLTaskUtil() {
    }

    public void executeTask(Runnable task) {
        synchronized (this) {
            if (!surfaceCreated) {
                pendingTasks.add(task);
                return;
            }
        }
        task.run();
    }

    public synchronized void surfaceCreated() {
        surfaceCreated = true;
    }

    public void executePendingTask() {
        List<Runnable> tasks;
        synchronized (this) {
            if (pendingTasks.isEmpty()) {
                return;
            }
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
