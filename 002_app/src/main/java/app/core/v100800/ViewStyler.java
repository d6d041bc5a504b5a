/*
 * Turns a view's current drawable states into three component flags and passes to setState only
 * the flags that differ.
 */
package app.core.v100800;

import android.view.View;

import java.util.HashMap;

public final class ViewStyler {

    public static void applyDrawableState(View view, BaseWidget component) {
        // With no component there is nothing to update, so the view's state is never read.
        if (component == null) {
            return;
        }

        int[] drawableState = view.getDrawableState();
        boolean checked = false, focus = false, active = false;
        for (int state : drawableState) {
            if (state == android.R.attr.state_checked) checked = true;
            if (state == android.R.attr.state_focused) focus = true;
            // Pressed, selected and activated all map to the single "active" flag.
            if (state == android.R.attr.state_pressed
                    || state == android.R.attr.state_selected
                    || state == android.R.attr.state_activated) active = true;
        }

        // Flags that already match are left out, but setState is still called when the map is
        // empty.
        HashMap<String, Object> states = new HashMap<>();
        if (component.getBool("checked") != checked) states.put("checked", checked);
        if (component.getBool("focus") != focus) states.put("focus", focus);
        if (component.getBool("active") != active) states.put("active", active);

        component.setState(states);
    }
}
