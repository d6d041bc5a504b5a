/*
 * Callback handing a non-null MonitorListener to its single onResult method.
 */
package app.core;

import androidx.annotation.NonNull;

public interface ResultCallback6 {
    void onResult(@NonNull MonitorListener monitorListener);
}
