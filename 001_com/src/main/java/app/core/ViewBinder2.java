/*
 * Declares binding of an item and its key onto an Android View subtype.
 */
package app.core;

import android.view.View;

public interface ViewBinder2<V extends View, K, T> {
    void bind(V view, K key, T item);
}
