package app.core.v100800;

import android.util.Log;

/** Install listener of a refetched card: an installed card (code 0) is shown, a failure only logged. */
public final class CardFetchCallback implements InstallListener {
    public final int type;
    public final PackageListenerManager manager;

    public CardFetchCallback(int type, PackageListenerManager manager) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    public void onComplete(boolean success) {
    }

    @Override
    public void onResult(int code, String pkg, int errorCode, String path) {
        if (code == 0) {
            manager.showCard(pkg, path);
        } else {
            Log.e("PackageListenerManager", "onFetchFailed: " + pkg + ' ' + path + ", errorCode: " + errorCode);
        }
    }
}
