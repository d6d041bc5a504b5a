/*
 * Receiving side of a Binder interface for blur session callbacks. Incoming transactions are
 * unpacked into calls on the four abstract IBlurConnection methods that a subclass implements.
 * asInterface turns a raw IBinder into that interface. It returns the local object when one is
 * attached under the descriptor, and otherwise a BlurConnectionProxy whose remote field holds the
 * binder. The constructor attaches this object under the descriptor, so that local lookups and the
 * descriptor query both find it.
 */
package app.core.v100800;

import android.hardware.HardwareBuffer;
import app.core.aidl.v100800.IBlurConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BlurConnectionStub extends Binder implements IBlurConnection {
    static final int TRANSACTION_onBlurComplete = 1;
    static final int TRANSACTION_onBlurReady = 4;
    static final int TRANSACTION_onDrawableRemoved = 2;
    static final int TRANSACTION_onDrawableResourcesReleased = 3;

    public BlurConnectionStub() {
        attachInterface(this, "com.oplus.blur.session.IBlurConnection");
    }

    /**
     * A null binder yields null rather than a proxy.
     */
    public static IBlurConnection asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.oplus.blur.session.IBlurConnection");
        if (localInterface != null && (localInterface instanceof IBlurConnection)) {
            return (IBlurConnection) localInterface;
        }
        BlurConnectionProxy blurConnectionProxy = new BlurConnectionProxy();
        blurConnectionProxy.remote = iBinder;
        return blurConnectionProxy;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // For codes from 1 to 16777215 the caller's interface token is checked before any argument
        // is read, and enforceInterface throws on a mismatch.
        if (code >= TRANSACTION_onBlurComplete && code <= 16777215) {
            data.enforceInterface("com.oplus.blur.session.IBlurConnection");
        }
        // This code lies outside the checked range and is answered by writing the descriptor name.
        if (code == 1598968902) {
            reply.writeString("com.oplus.blur.session.IBlurConnection");
            return true;
        }
        if (code == TRANSACTION_onBlurComplete) {
            // Arguments are read in the order they were written: the list first, then an int flag
            // where 0 means the HardwareBuffer is null and anything else means one follows.
            onBlurComplete(data.readArrayList(getClass().getClassLoader()), data.readInt() != 0 ? HardwareBuffer.CREATOR.createFromParcel(data) : null);
        } else if (code == TRANSACTION_onDrawableRemoved) {
            onDrawableRemoved(data.readArrayList(getClass().getClassLoader()));
        } else if (code == TRANSACTION_onDrawableResourcesReleased) {
            onDrawableResourcesReleased(data.readArrayList(getClass().getClassLoader()));
        } else {
            // Any code other than the four callbacks goes to Binder's default handling, which also
            // decides the return value.
            if (code != TRANSACTION_onBlurReady) {
                return super.onTransact(code, data, reply, flags);
            }
            onBlurReady(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
        }
        return true;
    }
}
