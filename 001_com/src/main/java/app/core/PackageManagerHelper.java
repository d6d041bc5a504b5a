/*
 * Calls hidden PackageManager methods by name through ReflectHelp, passing the package and the
 * observer callback that receives the outcome. The class also declares integer constants that its
 * own methods do not use.
 */
package app.core;

import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.IPackageMoveObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.nearme.common.util.ReflectHelp;

public class PackageManagerHelper {

    /**
     * Several constants share values, such as CODE_V and CODE_Y both 1, and FLAG_L, FLAG_A0 and
     * FLAG_E0 all -2. A value therefore cannot be mapped back to one name; compare against the
     * constant meant for the call.
     */
    public static final int CODE_A = -17;
    public static final int CODE_B = -18;
    public static final int CODE_C = -19;
    public static final int CODE_D = -20;
    public static final int CODE_E = -21;
    public static final int CODE_F = -22;
    public static final int CODE_G = -23;
    public static final int CODE_H = -24;
    public static final int CODE_I = -25;
    public static final int CODE_J = -100;
    public static final int CODE_K = -101;
    public static final int CODE_L = -102;
    public static final int CODE_M = -103;
    public static final int CODE_N = -104;
    public static final int CODE_O = -105;
    public static final int CODE_P = -106;
    public static final int CODE_Q = -107;

    public static final int CODE_R = -108;

    public static final int CODE_S = -109;
    public static final int CODE_T = -110;
    public static final int CODE_U = -111;

    public static final int CODE_V = 1;
    public static final int CODE_W = 2;
    public static final int CODE_X = 4;
    public static final int CODE_Y = 1;
    public static final int CODE_Z = -1;

    /**
     * FLAG_A to FLAG_H are the powers of two from 1 to 128, each a separate bit, so OR-ing them
     * keeps every one recoverable; for example, FLAG_A | FLAG_D is 9.
     */
    public static final int FLAG_A = 1;
    public static final int FLAG_B = 2;
    public static final int FLAG_C = 4;
    public static final int FLAG_D = 8;
    public static final int FLAG_E = 16;
    public static final int FLAG_F = 32;
    public static final int FLAG_G = 64;
    public static final int FLAG_H = 128;
    public static final int FLAG_I = 1;
    public static final int FLAG_J = 1;
    public static final int FLAG_K = -1;
    public static final int FLAG_L = -2;
    public static final int FLAG_M = -3;
    public static final int FLAG_N = -4;
    public static final int FLAG_O = -5;
    public static final int FLAG_P = -6;
    public static final int FLAG_Q = -7;
    public static final int FLAG_R = -8;
    public static final int FLAG_S = -9;
    public static final int FLAG_T = -10;
    public static final int FLAG_U = -11;
    public static final int FLAG_V = -12;
    public static final int FLAG_W = -13;
    public static final int FLAG_X = -14;
    public static final int FLAG_Y = -15;
    public static final int FLAG_Z = -16;
    public static final int FLAG_A0 = -2;
    public static final int FLAG_B0 = -3;
    public static final int FLAG_C0 = 1;
    public static final int FLAG_D0 = -1;
    public static final int FLAG_E0 = -2;
    public static final int FLAG_F0 = -3;
    public static final int FLAG_G0 = -4;
    public static final int FLAG_H0 = -5;
    public static final int FLAG_I0 = -6;
    public static final int FLAG_J0 = -7;
    public static final int FLAG_K0 = 1;
    public static final int FLAG_L0 = 2;

    /**
     * Looks up getPackageSizeInfo(String, IPackageStatsObserver) on packageManager. Sizes reach
     * the observer, not a return value. The Class array must match that signature exactly for the
     * method to be found.
     */
    public static void getPackageSize(PackageManager packageManager, String packageName, IPackageStatsObserver shPackageStatsObserver) {
        ReflectHelp.invoke(packageManager, "getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class}, new Object[]{packageName, shPackageStatsObserver});
    }

    /**
     * Same pattern for deleteApplicationCacheFiles; completion is reported through the data
     * observer.
     */
    public static void clearAppCache(PackageManager packageManager, String packageName, IPackageDataObserver shCacheObserver) {
        ReflectHelp.invoke(packageManager, "deleteApplicationCacheFiles", new Class[]{String.class, IPackageDataObserver.class}, new Object[]{packageName, shCacheObserver});
    }

    /**
     * flags is boxed to Integer in the argument array, while int.class in the type array selects a
     * primitive int parameter.
     */
    public static void deletePackage(PackageManager packageManager, String packageName, IPackageDeleteObserver shPackageDeleteObserver, int flags) {
        ReflectHelp.invoke(packageManager, "deletePackage", new Class[]{String.class, IPackageDeleteObserver.class, int.class}, new Object[]{packageName, shPackageDeleteObserver, flags});
    }

    /**
     * Same reflective pattern as deletePackage, with the flag passed as a primitive int parameter.
     */
    public static void movePackage(PackageManager packageManager, String packageName, IPackageMoveObserver shPackageMoveObserver, int flag) {
        ReflectHelp.invoke(packageManager, "movePackage", new Class[]{String.class, IPackageMoveObserver.class, int.class}, new Object[]{packageName, shPackageMoveObserver, flag});
    }

    /**
     * Unlike the other four wrappers, this one uses invokeThrowException and declares throws
     * Exception, so callers must handle failures of the reflective call.
     */
    public static void installPackage(PackageManager packageManager, Uri packageURI, IPackageInstallObserver shPackageInstallObserver, int flags, String installerPackageName) throws Exception {
        ReflectHelp.invokeThrowException(packageManager, "installPackage", new Class[]{Uri.class, IPackageInstallObserver.class, int.class, String.class}, new Object[]{packageURI, shPackageInstallObserver, flags, installerPackageName});
    }
}
