// Stand-in for the OEM compat library's PackageManagerNative (the maker's ROM's silent installer, a device piece; not
// served): called members only. No such installer is on this device, so an install throws, which its caller
// (UpgradeInstallHelper.installViaPackageManager) catches.
package com.oplus.compat.content.pm;

import android.content.Context;
import android.net.Uri;

public class PackageManagerNative {
    public static void installPackage(Context context, Uri apkUri) {
        throw new UnsupportedOperationException("no OEM silent installer on this device");
    }
}
