/*
 * Receives an install result for a card view that is held only weakly. On success the view loads
 * its own url. On failure, the time elapsed since the monitor's startTime is stored and logged as
 * onLoadFail, and the install error code is turned into a card error code for notifyError.
 */
package app.core.v100800;

import android.os.SystemClock;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class CardViewInstallListener implements InstallCallback2 {
    public WeakReference<CardView> cardView;

    @Override
    public final void onResult(int resultCode, String packageName, int errorCode,
        String detail) {
        // Without a reference there is no view to notify, so the result is only logged.
        if (cardView == null) {
            Log.e("CardView", "onInstallResult: cardView ref is null");
            return;
        }

        CardView view = cardView.get();
        // A collected or destroyed view is skipped, so no callback reaches a view that has been
        // torn down.
        if (view == null || view.destroyed.get()) {
            Log.e("CardView", "onInstallResult: cardView is null or destroyed");
            return;
        }

        if (resultCode == 0) {
            // Install success
            view.handleRpkReady(view.url);
        } else {
            // Install failed
            CardMonitor monitor = CardMonitor.forView(view);
            long duration = SystemClock.elapsedRealtime() - monitor.startTime;

            monitor.timings.put("onLoadFail", String.valueOf(duration));

            HashMap<String, String> params = new HashMap<>();
            params.put("cost", String.valueOf(duration));
            monitor.log(monitor.buildMessage("onLoadFail", params, monitor.enabled));

            // Install codes map to card codes: 109 to 1010, 111 to 1006, 308 to 1014, 301 to 1004,
            // 300 to 1009 and 312 to 1013. Any other code also becomes 1004, with the raw code
            // kept in the message.
            switch (errorCode) {
                case 109:
                    view.notifyError(
                        1010,
                        "Install failed: package certificate changed, " + detail);
                    break;
                case 111:
                    view.notifyError(
                        1006,
                        "Install failed: package incompatible, " + detail);
                    break;
                case 308:
                    view.notifyError(
                        1014,
                        "Install failed: package offline, " + errorCode + ", " + detail);
                    break;
                case 301:
                    view.notifyError(
                        1004,
                        "Install failed: package unavailable, " + detail);
                    break;
                case 300:
                    view.notifyError(
                        1009,
                        "Install failed: network, " + detail);
                    break;
                case 312:
                    view.notifyError(
                            1013,
                            "Install failed: instant network disabled, " + errorCode + ", " + detail);
                    break;
                default:
                    view.notifyError(
                        1004,
                        "Install failed: " + errorCode + ", " + detail);
                    break;
            }
        }
    }
}
