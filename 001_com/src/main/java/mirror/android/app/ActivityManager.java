package mirror.android.app;

import mirror.RefField;

/** Mirror of android.app.ActivityManager's hidden static fields. */
public class ActivityManager {
    public static final RefField IActivityManagerSingleton =
            new RefField(android.app.ActivityManager.class, "IActivityManagerSingleton");
}
