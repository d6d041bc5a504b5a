/*
 * asBinder simply returns whatever IBinder was last stored in the public binder field.
 */
package app.core.v100800;

import android.os.IBinder;

public final class MediaSessionProxy implements MediaSessionInterface {
	public IBinder binder;

	@Override
	public final IBinder asBinder() {
		return binder;
	}
}
