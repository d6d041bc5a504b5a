/*
 * Android binder interface type for fetch callbacks, with no methods of its own.
 */
package app.core.v100800;

import android.os.IInterface;

public interface PackageFetchCallback extends IInterface {

}
