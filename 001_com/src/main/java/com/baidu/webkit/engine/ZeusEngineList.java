/*
 * Keeps an ordered list of Zeus engines for one business code. The head (index 0) is the original
 * engine and is never removed by version or popped by popExternal(); the tail is the newest
 * engine. push appends only engines that pass checkInvalidVersion, so versions never decrease
 * along the list. Every method is synchronized on the list instance, so calls from different
 * threads do not interleave.
 */
package com.baidu.webkit.engine;

import com.baidu.webkit.sdk.Log;

import java.util.ArrayList;

public class ZeusEngineList {
    public synchronized ZeusEngineInfo popExternal() {
        return popExternal(true);
    }

    /**
     * With exceptHead true, list [built-in, ext1, ext2] gives up ext1 and becomes [built-in,
     * ext2]. Returns null when the target position is empty or holds a BUILD_IN engine.
     */
    public synchronized ZeusEngineInfo popExternal(boolean exceptHead) {
        int firstUnremoved = exceptHead ? 1 : 0;
        if (engines.size() <= firstUnremoved) {
            return null;
        }

        if (engines.get(firstUnremoved).type == ZeusEngineInfo.ZeusEngineType.BUILD_IN) {
            return null;
        }

        return engines.remove(firstUnremoved);
    }

    private final int business;

    private final ArrayList<ZeusEngineInfo> engines;

    public ZeusEngineList(int business) {
        this.business = business;
        this.engines = new ArrayList<>();
    }

    /**
     * Returns true, meaning reject, for a different business code or a version below the tail's.
     * An equal version is accepted, so duplicates can be pushed.
     */
    public synchronized boolean checkInvalidVersion(Version version) {
        if (version.business != business) {
            Log.w("ZeusEngineList",
                    "[sdk-zeus] business code is not matched: " + business + " != "
                            + version.business);
            return true;
        }

        final ZeusEngineInfo lastEngine = peek();
        if (lastEngine != null && lastEngine.zeusVersion.compare(version) > 0) {
            Log.w("ZeusEngineList",
                    "[sdk-zeus] version is smaller than last engine's version: " + version + " < "
                            + lastEngine.zeusVersion);
            return true;
        }

        return false;
    }

    public synchronized ZeusEngineInfo original() {
        if (engines.size() <= 0) {
            return null;
        }

        return engines.get(0);
    }

    public synchronized ZeusEngineInfo peek() {
        if (engines.size() <= 0) {
            return null;
        }

        return engines.get(engines.size() - 1);
    }

    public synchronized void print() {
        Log.i("ZeusEngineList", "[sdk-zeus] ======================print engine list start======================");
        for (int i = 0; i < engines.size(); ++i) {
            Log.i("ZeusEngineList", "[sdk-zeus] engine[" + i + "] : " + engines.get(i));
        }
        Log.i("ZeusEngineList", "[sdk-zeus] ======================print engine list end======================");
    }

    public synchronized boolean push(ZeusEngineInfo engine) {
        if (engine == null) {
            return false;
        }

        if (checkInvalidVersion(engine.zeusVersion)) {
            return false;
        }

        engines.add(engine);

        return true;
    }

    public synchronized ZeusEngineInfo remove(Version version) {
        if (version == null) {
            return null;
        }

        // A match at index 0 is skipped and the search continues, so an equal version later in the
        // list can still be removed; the head itself never is.
        for (int i = 0; i < engines.size(); ++i) {
            ZeusEngineInfo engine = engines.get(i);
            if (engine.zeusVersion.compare(version) == 0) {
                if (i > 0) {
                    engines.remove(i);
                    return engine;
                }
            }
        }

        return null;
    }

    /**
     * Unlike remove, this also matches the head and returns the first equal version found.
     */
    public synchronized ZeusEngineInfo search(Version version) {
        if (version == null) {
            return null;
        }

        for (ZeusEngineInfo engine : engines) {
            if (engine.zeusVersion.compare(version) == 0) {
                return engine;
            }
        }

        return null;
    }
}
