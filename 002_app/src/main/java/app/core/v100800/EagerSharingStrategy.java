/*
 * Sharing strategy that ignores the subscriber count and emits a single START command, so sharing
 * begins at once.
 */
package app.core.v100800;

import kotlinx.coroutines.flow.SharingCommand;

public final class EagerSharingStrategy implements SharingStrategy {
    @Override
    public final FlowSource startCommand(SubscriptionCountFlow subscriptionCount) {
        SharingCommand sharingCommand = SharingCommand.START;
        return new SingleValueFlow(sharingCommand);
    }

    @Override
    public final String toString() {
        return "SharingStarted.Eagerly";
    }
}
