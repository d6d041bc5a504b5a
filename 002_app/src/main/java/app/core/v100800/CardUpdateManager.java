package app.core.v100800;

import android.content.Context;
import android.content.Intent;

/**
 * Tells this app's card receiver (FetchRpkManager, which reloads the card on it) that a card package was updated,
 * the way PackageFetchClient tells it of removed cards.
 */
public final class CardUpdateManager {
    public static final CardUpdateManager instance = new CardUpdateManager();

    public void onPackageUpdated(String pkg, String path) {
        Context context = AppContext.getAppContext();
        Intent intent = new Intent("org.brivirel.action.PACKAGE_UPDATED");
        intent.putExtra("org.brivirel.extra.PACKAGE", pkg);
        intent.putExtra("org.brivirel.extra.CARD_PATH", path);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
