/*
 * Creates each thread by passing the runnable to LogicDispatcher.Companion.a and returning its
 * result.
 */
package app.core.v100800;

import com.heytap.nearx.tangramconfig.datasource.task.LogicDispatcher;

import java.util.concurrent.ThreadFactory;

public final class DispatcherThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable r) {
        return LogicDispatcher.Companion.a(r);
    }
}
