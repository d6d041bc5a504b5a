/*
 * Static one-line wrappers around Android framework calls: one creates a LocationRequest builder
 * from an interval in milliseconds, one sets a notification's foreground service behaviour, one
 * clears a view's render effect, and one does nothing.
 */
package app.core.v100800;

import android.app.Notification;
import android.location.LocationRequest;
import android.view.View;

public abstract class ApiCompat3 {
    public static LocationRequest.Builder createLocationRequest(long j) {
        return new LocationRequest.Builder(j);
    }

    public static void noop() {
    }

    public static void setForegroundBehavior(Notification.Builder builder, int i) {
        builder.setForegroundServiceBehavior(i);
    }

    public static void clearRenderEffect(View view) {
        view.setRenderEffect(null);
    }
}
