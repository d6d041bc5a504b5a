package app.core.v100800;

import android.os.IInterface;

/**
 * Remote interface that BinderProxy proxies; the proxy answers asBinder only.
 */
public interface RemoteInterface extends IInterface {
}
