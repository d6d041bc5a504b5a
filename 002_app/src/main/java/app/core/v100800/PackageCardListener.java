/*
 * Handles package fetch results. A successful fetch logs and asks the CardDisplay to show the
 * named card at its path, while a failure only checks pkg and path for null and logs them with the
 * error code.
 */
package app.core.v100800;

import android.util.Log;

import app.core.NullChecks;

public final class PackageCardListener implements PackageEventListener {
    public final CardDisplay cardDisplay;

    public PackageCardListener(CardDisplay cardDisplay) {
        this.cardDisplay = cardDisplay;
    }

    @Override
    public final void onFetched(String cardName, String cardPath) {
        Log.w("PackageListenerManager", "onFetchSuccess: showing card " + cardName + ' ' + cardPath);
        this.cardDisplay.showCard(cardName, cardPath);
    }

    @Override
    public final void onFetchFailed(int type, String pkg, int errorCode, String path) {
        NullChecks.checkNotNull(pkg, "pkg");
        NullChecks.checkNotNull(path, "path");
        Log.e("PackageListenerManager", "onFetchFailed: " + pkg + ' ' + path + ", errorCode: " + errorCode);
    }
}
