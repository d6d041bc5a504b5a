package app.core.v100800;

import android.os.IInterface;

/**
 * Remote card download callback; CardDownloadCallbackProxy proxies it and CardDownloadStub looks it up.
 */
public interface CardDownloadCallback extends IInterface {
}
