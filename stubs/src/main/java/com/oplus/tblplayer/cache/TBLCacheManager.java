// Stand-in for the TBL media player SDK (com.oplus.tblplayer, a vendor player engine not on Maven Central): called members only; no engine, so nothing plays.
package com.oplus.tblplayer.cache;

import android.content.Context;

/** The SDK's pre-cache: without the engine nothing is fetched. */
public final class TBLCacheManager {
    private static final TBLCacheManager INSTANCE = new TBLCacheManager();

    public static TBLCacheManager getCacheManager(Context context) {
        return INSTANCE;
    }

    public void startCache(String url, long position, int length) {
    }
}
