package mirror.android.util;

import mirror.RefField;

/** Mirror of the hidden android.util.Singleton's fields. */
public class Singleton {
    public static final RefField mInstance = new RefField(android.util.Singleton.class, "mInstance");
}
