/*
 * Runs on the computation executor for a ComputeDeferredEvent. It looks up the "statistics"
 * provider and sends the owner's app name, event code and params through statStartEvent, with the
 * constant "2019" and -1L as the numeric argument.
 */
package app.core;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;

public class ComputeDeferredEventTask implements Runnable {
    public final ComputeDeferredEvent owner;

    public ComputeDeferredEventTask(ComputeDeferredEvent owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ProviderManager providerManager = ProviderManager.getDefault();
        StatisticsProvider statistics = (StatisticsProvider) providerManager.getProvider("statistics");
        statistics.statStartEvent(owner.appName, "2019", owner.eventCode, -1L, owner.params);
    }
}
