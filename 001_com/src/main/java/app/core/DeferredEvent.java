/*
 * Used by reportEventWithMap to keep a package name, event code and params until StatisticsGate
 * calls onInitialized. At that point it queues a DeferredEventTask on the computation executor.
 */
package app.core;

import java.util.Map;

import org.brivirel.common.executors.Executors;

public class DeferredEvent implements StatisticsGate.GateCallback {
    public final String pkg;
    public final String eventCode;
    public final Map params;

    public DeferredEvent(String pkg, String eventCode, Map params) {
        this.pkg = pkg;
        this.eventCode = eventCode;
        this.params = params;
    }

    @Override
    public void onInitialized() {
        Executors.computation().execute(new DeferredEventTask(this));
    }
}
