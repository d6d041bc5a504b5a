package app.core.v100800;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The binder interface com.nearme.instant.platform.ICardPackageService of the platform's card package service. */
public interface CardPackageService extends IInterface {
    void fetch(String callingPkg, String pkg, String path, boolean force, PackageFetchCallbackStub callback) throws RemoteException;

    void fetchWithExtras(String callingPkg, String pkg, String path, Bundle extras, boolean force, PackageFetchCallbackStub callback) throws RemoteException;

    void checkUpdateAndFetch(String callingPkg, String pkg, String path, boolean force, int versionCode, Bundle extras, PackageFetchCallbackStub callback) throws RemoteException;
}
