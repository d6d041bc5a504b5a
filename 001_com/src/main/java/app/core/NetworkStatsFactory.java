/*
 * Creates an empty NetworkStats.Bucket through its public constructor.
 */
package app.core;

import android.app.usage.NetworkStats;

public final class NetworkStatsFactory {
    public static NetworkStats.Bucket createBucket() {
        return new NetworkStats.Bucket();
    }
}
