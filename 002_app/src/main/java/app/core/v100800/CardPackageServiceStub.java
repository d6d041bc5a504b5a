/*
 * Server-side Binder base that unmarshals incoming install requests and dispatches them to the
 * abstract CardPackageService methods a subclass implements. Each request carries three leading
 * strings followed by per-call flags, an optional Bundle and a callback binder turned into a
 * callback through CallbackHelper. The read order in each case must exactly match the order the
 * calling side writes, or every later argument is misread.
 */
package app.core.v100800;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CardPackageServiceStub extends Binder implements CardPackageService {
  private static final String DESCRIPTOR = "com.nearme.instant.platform.ICardPackageService";
  private static final int TRANSACTION_install = 1;
  private static final int TRANSACTION_installWithOptions = 3;
  private static final int TRANSACTION_installWithReferrer = 2;
  public static final int DEFAULT_FLAGS;

  static {
    DEFAULT_FLAGS = 0;
  }

  public CardPackageServiceStub() {
    // Registers this object under the descriptor, so in-process lookups of the same interface get
    // this instance directly.
    attachInterface(this, DESCRIPTOR);
  }


  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
      // Only real call codes carry the interface token; the caller must have written the same
      // descriptor first, otherwise enforceInterface rejects the parcel.
      data.enforceInterface(DESCRIPTOR);
    }
    if (code != IBinder.INTERFACE_TRANSACTION) {
      switch (code) {
        case TRANSACTION_install:
          install(data.readString(), data.readString(), data.readString(), data.readInt() != 0, CallbackHelper.asCallback(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_installWithReferrer:
          // The Bundle is preceded by an int presence flag: 0 means null and no Bundle data
          // follows.
          installWithReferrer(data.readString(), data.readString(), data.readString(), data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null, data.readInt() != 0, CallbackHelper.asCallback(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_installWithOptions:
          // Reads the boolean flag and then a plain int before the optional Bundle, unlike the
          // referrer variant, which reads the Bundle first.
          installWithOptions(data.readString(), data.readString(), data.readString(), data.readInt() != 0, data.readInt(), data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null, CallbackHelper.asCallback(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        default:
          // Unknown codes go to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
      }
    } else {
      // INTERFACE_TRANSACTION is answered with the descriptor so callers can confirm which
      // interface this binder implements.
      reply.writeString(DESCRIPTOR);
      return true;
    }
  }
}
