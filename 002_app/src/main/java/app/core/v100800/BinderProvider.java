package app.core.v100800;

import android.os.IInterface;

/**
 * Remote interface that BinderHolder2 and BinderHolder4 proxy; the proxies answer asBinder only.
 */
public interface BinderProvider extends IInterface {
}
