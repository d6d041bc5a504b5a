package app.core.v100800;

import android.os.IInterface;

/**
 * Remote media session interface that MediaSessionProxy proxies; the proxy answers asBinder only.
 */
public interface MediaSessionInterface extends IInterface {
}
