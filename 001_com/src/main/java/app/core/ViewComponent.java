package app.core;

import android.view.View;

/**
 * A component whose view is of type T (TypedView). No member of it is called.
 */
public interface ViewComponent<T extends View> {
}
