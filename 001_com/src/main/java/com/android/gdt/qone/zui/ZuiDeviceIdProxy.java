/*
 * Binder proxy for the device-id service. Each call writes the interface descriptor, transacts
 * with a fixed code (3 support, 1 OAID, 5 AAID) and reads one value from the reply. Parcels are
 * recycled in finally on every path. A RemoteException yields false or null instead of
 * propagating; ZuiIdProvider turns null into an empty string.
 */
package com.android.gdt.qone.zui;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ZuiDeviceIdProxy implements ZuiDeviceIdInterface {
    public final IBinder remote;

    public ZuiDeviceIdProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public final boolean isSupported() {
        boolean flag = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
            // Synchronous call; the thread blocks until the service replies.
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            // Any non-zero int counts as supported.
            if (reply.readInt() != 0) {
                flag = true;
            }
            return flag;
        } catch (RemoteException remoteException) {
            return false;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final String getOaid() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            // May return null, which the provider maps to an empty string.
            return reply.readString();
        } catch (RemoteException remoteException) {
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final String getAaid(String pkgName) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
            // The caller's package name is the only argument and follows the interface token in
            // the request.
            data.writeString(pkgName);
            this.remote.transact(5, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (RemoteException remoteException) {
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
