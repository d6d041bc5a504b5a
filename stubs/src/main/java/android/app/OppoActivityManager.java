// Stand-in for android.app.OppoActivityManager, a class the OEM framework adds to android.app (it ships on the device's boot
// class path; no registry serves it): called members only. Off such a system no top activity is known.
package android.app;

import android.content.ComponentName;

public class OppoActivityManager {
    public OppoActivityManager() {
    }

    public ComponentName getTopActivityComponentName() {
        return null;
    }
}
