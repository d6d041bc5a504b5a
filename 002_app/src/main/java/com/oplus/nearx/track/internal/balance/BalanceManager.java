package com.oplus.nearx.track.internal.balance;

/**
 * The track SDK's upload balancing: runs its tasks.
 */
public final class BalanceManager {
    public static void execute(BalanceTask task, BalanceManager manager) {
        if (task != null) {
            task.run(manager);
        }
    }
}
