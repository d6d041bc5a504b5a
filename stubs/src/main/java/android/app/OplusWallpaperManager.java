// Stand-in for android.app.OplusWallpaperManager, a class the OEM framework adds to android.app (it ships on the device's boot
// class path; no registry serves it): called members only. Off such a system no wallpaper component can be set.
package android.app;

import android.content.ComponentName;
import android.content.Context;

public class OplusWallpaperManager {
    public static boolean setWallpaperComponent(Context context, ComponentName component, int which) {
        return false;
    }
}
