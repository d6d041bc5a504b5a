// Stand-in for the app store's silent-download service ("DownloadApi"), which the tree does not hold: no store on this host.
package app.core;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The store's silent-download service as MicroEndManager uses it. With no store here downloads are not supported, and
 * a download started anyway reports failure (state 4) to the package's listener.
 */
public class AntiAddictionState {

    public static final int STATE_FAILED = 4;

    private static final AntiAddictionState INSTANCE = new AntiAddictionState();

    private final Map<String, StateListener> listeners = new ConcurrentHashMap<>();

    public static AntiAddictionState obtain() {
        return INSTANCE;
    }

    public boolean isDownloadSupported(Context context) {
        return false;
    }

    public void registerListener(String pkg, StateListener listener) {
        listeners.put(pkg, listener);
    }

    public void cancelDownload(String pkg) {
        listeners.remove(pkg);
    }

    public void startSilentDownload(Context context, String pkg, String fromPkg) {
        StateListener listener = listeners.get(pkg);
        if (listener != null) {
            InstallState state = new InstallState();
            state.pkg = pkg;
            state.state = STATE_FAILED;
            state.errCode = -1;
            listener.onStateChanged(state);
        }
    }

    public static class InstallState {
        public String pkg;
        public int state;
        public int errCode;
    }

    public interface StateListener {
        void onStateChanged(InstallState state);
    }
}
