// Stand-in for android.content.pm.OplusPackageManager, a class the OEM framework adds to android.content.pm (it ships
// on the device's boot class path; no registry serves it): called members only. Off such a system there is no OEM
// package manager, so none is handed out.
package android.content.pm;

import android.content.Context;

public class OplusPackageManager {
    public static OplusPackageManager getOplusPackageManager(Context context) {
        return null;
    }

    public int getOplusFreezePackageState(String pkgName, int userId) {
        return 0;
    }

    public int oplusUnFreezePackage(String pkgName, int userId, int flag1, int flag2, String caller) {
        return 0;
    }
}
