/*
 * Holds one statistics event raised before StatisticsGate was ready. When the gate calls
 * onInitialized, it queues a ComputeDeferredEventTask on the computation executor instead of
 * sending inside the callback.
 */
package app.core;

import java.util.Map;

import org.brivirel.common.executors.Executors;

public class ComputeDeferredEvent implements StatisticsGate.GateCallback {
    public final String appName;
    public final String eventCode;
    public final Map params;

    public ComputeDeferredEvent(String appName, String eventCode, Map params) {
        this.appName = appName;
        this.eventCode = eventCode;
        this.params = params;
    }

    @Override
    public void onInitialized() {
        Executors.computation().execute(new ComputeDeferredEventTask(this));
    }
}
