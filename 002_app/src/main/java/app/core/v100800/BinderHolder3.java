package app.core.v100800;

import android.os.IInterface;

/**
 * Remote interface that RemoteBinderHolder proxies; the proxy answers asBinder only.
 */
public interface BinderHolder3 extends IInterface {
}
