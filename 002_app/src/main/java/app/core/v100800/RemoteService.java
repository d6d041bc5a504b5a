/*
 * Binder interface type that extends IInterface and declares nothing further.
 */
package app.core.v100800;

import android.os.IInterface;

public interface RemoteService extends IInterface {
}
