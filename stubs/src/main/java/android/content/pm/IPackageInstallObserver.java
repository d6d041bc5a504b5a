// Stand-in for android.content.pm.IPackageInstallObserver, the old platform's hidden install callback (gone from the
// framework that android-all 15 holds; no registry serves it): the type PackageManagerHelper names in its reflective
// installPackage lookup (off an old system no such method is found), and the Stub the upgrade installer
// (InstallUtil, UpgradeInstallHelper) implements to hear an install's result.
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {
    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    abstract class Stub extends Binder implements IPackageInstallObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
