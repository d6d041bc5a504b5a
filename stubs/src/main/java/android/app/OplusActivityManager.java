// Stand-in for android.app.OplusActivityManager, a class the OEM framework adds to android.app (it ships on the device's boot
// class path; no registry serves it): called members only. Off such a system no top activity is known.
package android.app;

import android.content.ComponentName;

public class OplusActivityManager {
    public OplusActivityManager() {
    }

    public ComponentName getTopActivityComponentName() {
        return null;
    }
}
