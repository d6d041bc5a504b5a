package app.core.v100800;

import android.os.IBinder;

/** The card package service in another process, reached through its binder. */
public final class CardPackageServiceProxy implements CardPackageService {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
