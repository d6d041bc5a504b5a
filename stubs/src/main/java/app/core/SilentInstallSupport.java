// Stand-in for the maker's new silent PackageInstaller of Android T (a device piece, used by InstallUtil only when the
// app is the game center): no such installer is on this device, so it is not available, and an install hands on to
// the PackageInstallerNative stand-in, which throws.
package app.core;

import android.app.PendingIntent;
import android.content.pm.PackageInstaller;

import com.oplus.compat.content.pm.PackageInstallerNative;

import java.io.File;

public class SilentInstallSupport {
    public static boolean isAvailable() {
        return false;
    }

    public static void install(PackageInstaller packageInstaller, PackageInstaller.SessionParams params, File apkFile,
            PendingIntent result) {
        PackageInstallerNative.install(params, apkFile, result);
    }
}
