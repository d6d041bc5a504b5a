/*
 * Binder interface type that adds no members beyond those of IInterface.
 */
package app.core.v100800;

import android.os.IInterface;

public interface ServiceInterface extends IInterface {
}
