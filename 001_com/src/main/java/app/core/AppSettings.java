package app.core;

import org.brivirel.bridge.storage.MMKVUtil;

/**
 * The user's settings of a quick app that the launch reads.
 */
public class AppSettings {

    public static volatile AppSettings instance;

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Whether the user allows the app's splash ad.
     */
    public boolean getSetting(String pkg) {
        return MMKVUtil.getInstance().getSplashAdSwitch(pkg);
    }
}
