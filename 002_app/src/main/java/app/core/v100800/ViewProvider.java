/*
 * Extends ComponentHost2 with a getter for a View and a release hook.
 */
package app.core.v100800;

import android.view.View;

public interface ViewProvider extends ComponentHost2 {
    View get();

    void release();
}
