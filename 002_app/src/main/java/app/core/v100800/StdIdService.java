package app.core.v100800;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The standard id service's binder interface (descriptor "com.oplus.stdid.IStdID"); StdIdProxy is its remote side.
 */
public interface StdIdService extends IInterface {
    String queryStdId(String first, String second, String third) throws RemoteException;
}
