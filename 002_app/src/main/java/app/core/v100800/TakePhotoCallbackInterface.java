/*
 * Binder interface type that adds no methods to IInterface.
 */
package app.core.v100800;

import android.os.IInterface;

public interface TakePhotoCallbackInterface extends IInterface {}
