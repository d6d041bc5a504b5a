/*
 * Binder interface type that extends IInterface and declares no methods of its own.
 */
package app.core.v100800;

import android.os.IInterface;

public interface IStorageService extends IInterface {}
