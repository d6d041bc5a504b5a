package app.core;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONObject;

/** The manifest's "global" section: what every page takes unless it sets its own. */
public class GlobalConfig {
    public boolean enablePullDownRefresh;
    /** The pages' window background; white unless the manifest names a colour. */
    public int backgroundColor = Color.WHITE;

    /** A null object gives the defaults. */
    public static GlobalConfig parse(JSONObject obj) {
        GlobalConfig config = new GlobalConfig();
        if (obj != null) {
            config.enablePullDownRefresh = obj.optBoolean("enablePullDownRefresh", false);
            String color = obj.optString("backgroundColor");
            if (!TextUtils.isEmpty(color)) {
                try {
                    config.backgroundColor = Color.parseColor(color);
                } catch (IllegalArgumentException e) {
                    // keeps white
                }
            }
        }
        return config;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
