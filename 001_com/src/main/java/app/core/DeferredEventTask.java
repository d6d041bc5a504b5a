/*
 * Sends the owner's deferred event to the "statistics" provider under "2019" with -1L. If no such
 * provider is registered when the task runs, the event is dropped and not retried.
 */
package app.core;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;

public class DeferredEventTask implements Runnable {
    public final DeferredEvent owner;

    public DeferredEventTask(DeferredEvent owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        StatisticsProvider provider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
        if (provider != null) {
            provider.statStartEvent(owner.pkg, "2019", owner.eventCode, -1L, owner.params);
        }
    }

}
