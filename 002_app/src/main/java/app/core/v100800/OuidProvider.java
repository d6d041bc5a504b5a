/*
 * Answers the OUID and OUID_STATUS keys with fixed values, caching each with an expiry time, then
 * hands the list and flag to ProviderRegistry.
 */
package app.core.v100800;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class OuidProvider extends AbstractProvider {
    @Override
    public final void collect(Context context, List list, boolean z) {
        storeEntry("OUID", "", list);
        storeEntry("OUID_STATUS", "FALSE", list);
        ProviderRegistry.INSTANCE.collect(context, list, z);
    }

    public final void storeEntry(String str, String str2, List list) {
        // Only requested keys are cached, and each one answered is removed, so the list passed on
        // holds only the keys still unanswered.
        if (list.contains(str)) {
            ConcurrentHashMap concurrentHashMap = this.cache;
            long jCurrentTimeMillis = System.currentTimeMillis();
            // Expiry is now plus a per-key duration; a 1000 ms duration at time T expires at T +
            // 1000.
            long duration = ExpiryCalculator.getDuration(str);
            concurrentHashMap.put(str, new CacheEntry(str2, duration + jCurrentTimeMillis));
            list.remove(str);
        }
    }
}
