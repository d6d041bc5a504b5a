// Stand-in for android.content.pm.IPackageInstallObserver, the old platform's hidden install callback (gone from the
// framework that android-all 15 holds; no registry serves it): the type only, as PackageManagerHelper names it in its
// reflective installPackage lookup (no member is called). Off an old system no such method is found.
package android.content.pm;

import android.os.IInterface;

public interface IPackageInstallObserver extends IInterface {
}
