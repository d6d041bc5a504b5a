package app.core.v100800;

import android.util.Log;

import org.brivirel.common.executors.Executors;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.HapEngine;

/**
 * A card's package watcher: its card view registers it with PackageListenerManager under the card's
 * package and path; when that package is fetched again, the card is checked for a new version and
 * reloaded (TaskRunner type 5), with the app info it was shown with.
 */
public final class CardPackageChangeListener implements PackageEventListener {
    public final CardImpl card;

    public CardPackageChangeListener(CardImpl card) {
        this.card = card;
    }

    @Override
    public void onFetched(String pkg, String path) {
        AppInfo shown = ((CardView) card.getView()).appInfo;
        if (shown == null) {
            shown = HapEngine.getInstance(pkg).getApplicationContext().getAppInfo();
        }
        if (shown != null) {
            Executors.io().execute(new TaskRunner(this, pkg, shown, 5));
        }
    }

    @Override
    public void onFetchFailed(int code, String pkg, int errorCode, String path) {
        Log.e("CardImpl", "package fetch failed: " + pkg + path + ", errorCode: " + errorCode);
    }
}
