package mirror.android.app;

import mirror.RefField;

/** Mirror of android.app.NotificationManager's hidden static fields. */
public class NotificationManager {
    public static final RefField sService = new RefField(android.app.NotificationManager.class, "sService");
}
