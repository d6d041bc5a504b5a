package com.oplus.nearx.track.internal.balance;

/**
 * One step of the track SDK's upload balancing, run on its manager.
 */
public interface BalanceTask {
    void run(TrackBalanceManager manager);
}
