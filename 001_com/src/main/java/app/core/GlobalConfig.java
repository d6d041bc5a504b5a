package app.core;

import org.json.JSONObject;

/** The manifest's "global" section: what every page takes unless it sets its own. */
public class GlobalConfig {
    public boolean enablePullDownRefresh;

    /** A null object gives the defaults. */
    public static GlobalConfig parse(JSONObject obj) {
        GlobalConfig config = new GlobalConfig();
        if (obj != null) {
            config.enablePullDownRefresh = obj.optBoolean("enablePullDownRefresh", false);
        }
        return config;
    }
}
