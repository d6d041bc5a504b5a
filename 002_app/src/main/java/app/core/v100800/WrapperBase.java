/*
 * Binder stub that receives phone-number callback transactions under a fixed interface descriptor.
 * Codes 1 to 4 each read a session id, read and discard any extra arguments, remove that session's
 * callback from the delegate's map and pass it to CallbackResponses.release. Code 1598968902 is
 * Binder's interface query and returns the descriptor; other codes go to Binder.
 */
package app.core.v100800;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class WrapperBase extends Binder implements PhoneCallbackInterface {
  public WrapperBase() {
    this.attachInterface(this, "com.nearme.instant.account.PhoneNumberCallBack");
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Codes 1 to 16777215 are the user transaction range, so the caller's descriptor must match
    // before any arguments are read.
    if (code >= 1 && code <= 16777215) {
      data.enforceInterface("com.nearme.instant.account.PhoneNumberCallBack");
    }

    switch (code) {
      case 1:
        int sessionId = data.readInt();
        data.readString();
        // Casts this to DelegateHolder, so only subclasses that are one can handle these codes;
        // the extra string is read just to advance the parcel.
        CallbackResponses.release(((DelegateHolder) this).delegate.callbacks.remove(Integer.valueOf(sessionId)));
        reply.writeNoException();
        return true;
      case 2:
        int cancelSessionId = data.readInt();
        CallbackResponses.release(((DelegateHolder) this).delegate.callbacks.remove(Integer.valueOf(cancelSessionId)));
        reply.writeNoException();
        return true;
      case 3:
        int failedSessionId = data.readInt();
        CallbackResponses.release(((DelegateHolder) this).delegate.callbacks.remove(Integer.valueOf(failedSessionId)));
        reply.writeNoException();
        return true;
      case 4:
        int errorSessionId = data.readInt();
        data.readInt();
        data.readString();
        CallbackResponses.release(((DelegateHolder) this).delegate.callbacks.remove(Integer.valueOf(errorSessionId)));
        reply.writeNoException();
        return true;
      case 1598968902:
        reply.writeString("com.nearme.instant.account.PhoneNumberCallBack");
        return true;
      default:
        return super.onTransact(code, data, reply, flags);
    }
  }
}
