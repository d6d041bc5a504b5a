/*
 * Stand-in for RePlugin's host class-loader patch (copied into app.core; RePlugin, a plugin framework not served by any
 * registry): no plug-in class loader runs here, so the host's is left as it is.
 */
package app.core;

import android.app.Application;

public class HostInitializer {

    public static void init(Application application) {
    }
}
