/*
 * Item view that forwards toggle to its delegate, returning false when the delegate is not
 * Toggleable, including when it is null.
 */
package app.core;

import android.annotation.SuppressLint;
import android.view.View;

@SuppressLint("ViewConstructor")
public class ToggleItemView extends BaseItemView implements Toggleable {

    public ToggleItemView(View defaultView) {
        super(defaultView);
    }

    @Override
    public boolean toggle(boolean state) {
        return delegate instanceof Toggleable && ((Toggleable) delegate).toggle(state);
    }
}
