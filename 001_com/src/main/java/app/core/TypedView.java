/*
 * Marker subtype of ViewComponent bound to a View type, declaring no members.
 */
package app.core;

import android.view.View;

public interface TypedView<T extends View> extends ViewComponent<T> {}
