package org.brivirel.component.view.helper;

import android.view.View;

import org.brivirel.component.Component;

/** Passes the drawable state of a component's view (pressed, focused, ...) to the component. */
public class StateHelper {
    public static void onStateChanged(View view, Component component) {
        if (view != null && component != null) {
            component.onStateChanged(view.getDrawableState());
        }
    }
}
