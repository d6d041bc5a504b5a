/*
 * Client-side binder proxy that turns each query into one transaction on the remote service. It
 * writes the interface token, calls transact with a fixed code, checks the reply for a remote
 * exception and reads one int or string. Both parcels are obtained per call and recycled in
 * finally on every path. Codes: 1 limit flag, 2 support, 3 getVaid, 5 getOaid, 6 reset.
 */
package com.android.gdt.qone.msa;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MsaIdProxy implements MsaIdInterface {
    public final IBinder remote;

    public MsaIdProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final boolean isSupported() {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("");
            // Flags 0 make this a synchronous two-way call that blocks the calling thread until
            // the reply arrives.
            this.remote.transact(2, _data, _reply, 0);
            // readException rethrows an exception the service wrote into the reply. Only
            // RemoteException is caught here, so other types reach the caller, which catches
            // Exception.
            _reply.readException();
            // Any non-zero int counts as true.
            if (_reply.readInt() != 0) {
                _result = true;
            }
            return _result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public final String getOaid() {
        String _result = "";
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("");
            this.remote.transact(5, _data, _reply, 0);
            _reply.readException();
            // readString may yield null; MsaIdProvider maps that to an empty string.
            _result = _reply.readString();
            return _result;
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        // Reached only after a RemoteException, returning the empty default.
        return _result;
    }

    public final String getVaid() {
        String _result = "";
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("");
            this.remote.transact(3, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
            return _result;
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    public final boolean isTrackLimited() {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("");
            this.remote.transact(1, _data, _reply, 0);
            _reply.readException();
            if (_reply.readInt() != 0) {
                _result = true;
            }
            return _result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public final void resetId() {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("");
            // The reply carries no value; it is read only to surface a remote exception.
            this.remote.transact(6, _data, _reply, 0);
            _reply.readException();
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
