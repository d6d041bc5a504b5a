package app.core;

import android.content.Context;
import android.content.pm.OplusPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.oplus.content.OplusFeatureConfigManager;

/** The apps whose providers a quick app reaches. */
public class PackageUtils {
    private static final int STATE_FROZEN = 2;

    /**
     * Before the quick app rpkPackage calls the provider of the app pkg: where the system freezes
     * idle apps (the OEM's app freezing) and pkg is frozen, pkg is unfrozen so that its provider
     * answers.
     */
    public static void bindPackage(Context context, String pkg, String rpkPackage) {
        if (!OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.pms_app_frozen")) {
            return;
        }
        OplusPackageManager manager = OplusPackageManager.getOplusPackageManager(context);
        int userId = Process.myUid() / 100000;
        if (manager != null && manager.getOplusFreezePackageState(pkg, userId) == STATE_FROZEN) {
            manager.oplusUnFreezePackage(pkg, userId, 0, 0, context.getPackageName());
        }
    }

    /** The installed package's info with the given flags; null when it is not installed. */
    public static PackageInfo getPackageInfo(Context context, String pkg, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
