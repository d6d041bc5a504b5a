package app.core;

/**
 * Loads the menu bar's red-point configuration (a JSON array of entries with onlineTime and
 * offlineTime). Where it comes from (server address and format) is not in the tree: there is none.
 */
public class PointConfigLoader {
    public String onTask() {
        return null;
    }
}
