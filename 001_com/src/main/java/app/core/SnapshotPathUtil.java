package app.core;

import android.net.Uri;

/** Paths of a page snapshot's resources. */
public class SnapshotPathUtil {

    /** Gives the uri under which a snapshot resource (a path in the package and a file name) is read. */
    public interface ResourceUriFactory {
        Uri getResource(String resourcePath, String resourceName);
    }
}
