package app.core;

/**
 * The web app this process runs: its package, set when the app's info is loaded.
 */
public class AppSession {
    private static final AppSession INSTANCE = new AppSession();
    public volatile String tag;

    public static AppSession getInstance() {
        return INSTANCE;
    }
}
