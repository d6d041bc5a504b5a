package com.oplus.nearx.track.internal.balance;

/**
 * The track SDK's upload balancing: runs its tasks; each manager has its own id (its threads' names carry it).
 */
public final class TrackBalanceManager {
    public static int counter;
    public final int id = ++counter;

    public static void execute(BalanceTask task, TrackBalanceManager manager) {
        if (task != null) {
            task.run(manager);
        }
    }
}
