package app.core.v100800;

import android.os.IInterface;

/**
 * Marker for binder interfaces of the remote service.
 */
public interface RemoteServiceInterface extends IInterface {}
