/*
 * Server-side binder for the account provider interface. The constructor registers the object
 * under DESCRIPTOR, so asInterface on a binder from the same process returns it directly, while a
 * foreign binder is wrapped in OppoAccountProxy. onTransact decodes each incoming call and
 * forwards it to addLoginListener, removeLoginListener or getProviderName, which subclasses
 * implement. The three transaction codes and the argument order must match what the calling proxy
 * writes.
 */
package app.core.v100800;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OppoAccountStub extends Binder implements IOppoAccountProvider
{
    private static final String DESCRIPTOR = "com.nearme.instant.oppoaccount.IOPPOAccountProvider";
    /**
     * FIRST_CALL_TRANSACTION is 1, so the three codes are 1, 2 and 3.
     */
    private static final int TRANSACTION_addLoginListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
    private static final int TRANSACTION_removeLoginListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
    private static final int TRANSACTION_getProviderName = (IBinder.FIRST_CALL_TRANSACTION + 2);

    /**
     * Construct the stub at attach it to the interface.
     */
    public OppoAccountStub()
    {
        // attachInterface is what lets queryLocalInterface find this object, so in-process callers
        // skip parcel marshalling.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.nearme.instant.oppoaccount.IOPPOAccountProvider interface, generating a
     * proxy if needed.
     */
    public static IOppoAccountProvider asInterface(IBinder obj)
    {
        // Non-null only when obj is a local object registered under this same descriptor.
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof IOppoAccountProvider)))
        {
            return ((IOppoAccountProvider) iin);
        }
        OppoAccountProxy proxy = new OppoAccountProxy();
        proxy.remote = obj;
        return proxy;
    }

    @Override
    public final IBinder asBinder()
    {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        // Only user-range codes carry an interface token; enforceInterface throws a
        // SecurityException when the token differs from DESCRIPTOR.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION)
        {
            data.enforceInterface(DESCRIPTOR);
        }
        switch (code)
        {
            // Answers a caller asking which interface this binder implements.
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_addLoginListener:
            {
                int _arg0;
                // Reads must follow the proxy's write order: the int first, then the listener
                // binder.
                _arg0 = data.readInt();
                ILoginListener _arg1 = null;
                IBinder binder = data.readStrongBinder();
                // A null binder yields a null listener; a local one is used directly; a remote one
                // is wrapped in LoginListenerProxy so callbacks travel back over binder.
                if (binder != null)
                {
                    IInterface listenerIface = binder.queryLocalInterface("com.nearme.instant.oppoaccount.ILoginListener");
                    if (listenerIface != null && listenerIface instanceof ILoginListener)
                    {
                        _arg1 = (ILoginListener) listenerIface;
                    }
                    else
                    {
                        LoginListenerProxy proxy = new LoginListenerProxy();
                        _arg1 = proxy;
                        proxy.remote = binder;
                    }
                }
                this.addLoginListener(_arg0, _arg1);
                // writeNoException writes the header that the caller's readException expects, so
                // it must come before any result.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_removeLoginListener:
            {
                int _arg0;
                _arg0 = data.readInt();
                ILoginListener _arg1 = null;
                IBinder binder = data.readStrongBinder();
                if (binder != null)
                {
                    IInterface listenerIface = binder.queryLocalInterface("com.nearme.instant.oppoaccount.ILoginListener");
                    if (listenerIface != null && listenerIface instanceof ILoginListener)
                    {
                        _arg1 = (ILoginListener) listenerIface;
                    }
                    else
                    {
                        LoginListenerProxy proxy = new LoginListenerProxy();
                        _arg1 = proxy;
                        proxy.remote = binder;
                    }
                }
                this.removeLoginListener(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getProviderName:
            {
                // The string result follows the no-exception header, matching the read order on
                // the calling side.
                java.lang.String _result = this.getProviderName();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            default:
            {
                // Other codes, such as dump requests, go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
