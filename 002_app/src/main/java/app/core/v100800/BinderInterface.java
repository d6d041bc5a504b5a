package app.core.v100800;

import android.os.IInterface;

/**
 * Remote interface that BinderHolder proxies; the proxy answers asBinder only.
 */
public interface BinderInterface extends IInterface {
}
