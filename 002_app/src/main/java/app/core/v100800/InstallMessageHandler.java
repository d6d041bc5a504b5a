package app.core.v100800;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The install service's reply for one package: arg1 the result (0 installed), arg2 the error code,
 * data "detail" (reply layout chosen here: the service is not in the tree). The listener hears it
 * once and is dropped from the installer's listeners.
 */
public final class InstallMessageHandler extends Handler {
    public final String pkg;
    public final InstallCallback2 listener;

    public InstallMessageHandler(String pkg, InstallCallback2 listener, Looper looper) {
        super(looper);
        this.pkg = pkg;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        PlatformInstallers.instance.listeners.remove(listener);
        listener.onResult(msg.arg1, pkg, msg.arg2, msg.getData().getString("detail"));
    }
}
