/*
 * Static calls that take a platform manager but ignore every argument and return fixed values:
 * null for the list and the map, -1 for each int query, and nothing for the void calls.
 */
package app.core;

import com.oplus.deepthinker.sdk.app.ServiceStateObserver;
import com.oplus.deepthinker.sdk.app.deepthinkermanager.IPlatformMananger;

import java.util.List;
import java.util.Map;

public final class PlatformStubs {

    public static List getList(IPlatformMananger deepthinkManager) {
        // Callers of getList and getMap must handle null, since these calls never return data.
        return null;
    }

    public static Map getMap(IPlatformMananger deepthinkManager, int scenarioId, String packageName) {
        return null;
    }

    public static int getValue(IPlatformMananger deepthinkManager, int scenarioId, String packageName) {
        return -1;
    }

    public static int getState(IPlatformMananger deepthinkManager) {
        return -1;
    }

    public static void registerStateObserver(IPlatformMananger deepthinkManager, ServiceStateObserver observer) {
        return;
    }

    public static int getVersion(IPlatformMananger deepthinkManager) {
        return -1;
    }

    public static void disable(IPlatformMananger manager,String key){
    }
}
