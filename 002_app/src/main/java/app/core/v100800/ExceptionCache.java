package app.core.v100800;

/** The other store of crash records waiting to be reported (the heytap rendering of the track SDK). */
public class ExceptionCache extends ExceptionStore {
    public static final Object Companion = new Object();
}
