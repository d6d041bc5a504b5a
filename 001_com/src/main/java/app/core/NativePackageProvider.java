package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

/** The native apps on the device, served to features as provider "nativePackageProvider". */
public class NativePackageProvider {
    public boolean isPackageInstalled(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
