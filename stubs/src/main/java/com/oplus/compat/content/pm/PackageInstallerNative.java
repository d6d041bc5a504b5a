// Stand-in for the OEM compat library's PackageInstallerNative (the system installer of the maker's own ROM, a device
// piece; not served): called members only. No such installer is on this device, so an install throws and the
// caller (UpgradeInstallHelper, through InstallUtil) falls back to the platform's session install.
package com.oplus.compat.content.pm;

import android.app.PendingIntent;
import android.content.pm.PackageInstaller;

import java.io.File;

public class PackageInstallerNative {
    public static void install(PackageInstaller.SessionParams params, File apkFile, PendingIntent result) {
        throw new UnsupportedOperationException("no OEM package installer on this device");
    }
}
