/*
 * Maps module names to fixed integer indices. buildMap fills the shared PermissionCache.map on
 * first use, or again whenever it is empty. indexOf looks names up in that map, returning -1 for
 * null and throwing for unknown names.
 */
package app.core.v100800;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public final class PermissionIndexMap {
    public PermissionIndexMap(int i) {
        this();
    }

    public static Map buildMap() {
        // The empty check and assignment are not synchronized, so concurrent first calls may each
        // build a map; the last assignment wins, and every build has the same entries.
        if (PermissionCache.map.isEmpty()) {
            HashMap newMap = new HashMap();
            // Each call hands two index and name pairs to MapHelper.putPair; the indices are not
            // contiguous.
            MapHelper.putPair(0, newMap, "system.router", 9, "nearme.package");
            MapHelper.putPair(10, newMap, "service.oppoinneraccount", 11, "nearme.shortcut");
            MapHelper.putPair(12, newMap, "nearme.history", 13, "nearme.http");
            MapHelper.putPair(14, newMap, "nearme.router", 15, "nearme.stats");
            MapHelper.putPair(16, newMap, "nearme.device", 21, "nearme.miniprogram");
            MapHelper.putPair(22, newMap, "nearme.sceneservice", 23, "nearme.marketbook");
            MapHelper.putPair(25, newMap, "nearme.account", 26, "hap.io.MessageChannel");
            MapHelper.putPair(27, newMap, "nearme.applist", 28, "service.account");
            MapHelper.putPair(29, newMap, "system.storage", 30, "nearme.downloadtask");
            MapHelper.putPair(31, newMap, "nearme.settings", 33, "nearme.browser");
            MapHelper.putPair(35, newMap, "nearme.core", 36, "nearme.network");
            MapHelper.putPair(37, newMap, "nearme.system", 38, "nearme.nearby");
            PermissionCache.map = newMap;
        }
        return PermissionCache.map;
    }

    public static int indexOf(String str) {
        if (str != null) {
            // Only dereferences the lock, throwing NullPointerException if it is null; no lock is
            // held during the lookup.
            PermissionCache.lock.getClass();
            Map map = buildMap();
            NullChecks.checkParam(map, "<this>");
            Object value = map.get(str);
            // A null value passes only when the key is really present; a missing key throws
            // NoSuchElementException naming it.
            if (value == null && !map.containsKey(str)) {
                throw new NoSuchElementException("Key " + str + " is missing in the map.");
            }
            return ((Number) value).intValue();
        }
        // A null name is logged and reported as -1 instead of throwing.
        Logger2.error("UnionPermissionController", "getIndex error");
        return -1;
    }

    private PermissionIndexMap() {
    }
}
