package com.oplus.tingle.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.ShellCallback;

import java.io.FileDescriptor;

/**
 * The binder a service proxy hands its redirected calls to. The privileged host process that would
 * carry them for this app is not in the tree, so every transaction goes to the original service
 * binder it wraps.
 */
public class SlaveBinder implements IBinder {
    private final IBinder mOriginBinder;

    public SlaveBinder(IBinder originBinder) {
        mOriginBinder = originBinder;
    }

    @Override
    public String getInterfaceDescriptor() throws RemoteException {
        return mOriginBinder.getInterfaceDescriptor();
    }

    @Override
    public boolean pingBinder() {
        return mOriginBinder.pingBinder();
    }

    @Override
    public boolean isBinderAlive() {
        return mOriginBinder.isBinderAlive();
    }

    // No local interface, so Stub.asInterface wraps this binder in a proxy that transacts here.
    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return null;
    }

    @Override
    public void dump(FileDescriptor fd, String[] args) throws RemoteException {
        mOriginBinder.dump(fd, args);
    }

    @Override
    public void dumpAsync(FileDescriptor fd, String[] args) throws RemoteException {
        mOriginBinder.dumpAsync(fd, args);
    }

    @Override
    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args,
            ShellCallback shellCallback, ResultReceiver resultReceiver) throws RemoteException {
        mOriginBinder.shellCommand(in, out, err, args, shellCallback, resultReceiver);
    }

    @Override
    public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return mOriginBinder.transact(code, data, reply, flags);
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) throws RemoteException {
        mOriginBinder.linkToDeath(recipient, flags);
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return mOriginBinder.unlinkToDeath(recipient, flags);
    }
}
