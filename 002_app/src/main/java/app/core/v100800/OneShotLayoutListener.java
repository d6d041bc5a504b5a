/*
 * Global layout listener that waits for the owner's view to be laid out, then passes a stored
 * string to one of six LayoutController methods chosen by type. Each case unregisters the listener
 * before making the call. So the call runs once per registration even if later layouts happen.
 */
package app.core.v100800;

import android.view.ViewTreeObserver;

public final class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final String argument;
    public final LayoutController owner;
    public final int type;

    public OneShotLayoutListener(LayoutController owner, String argument, int type) {
        this.type = type;
        this.owner = owner;
        this.argument = argument;
    }

    // Removes itself after the first layout, then hands the argument to the owner by type.
    @Override
    public final void onGlobalLayout() {
        int type = this.type;
        String argument = this.argument;
        LayoutController owner = this.owner;
        // Types 0 to 4 select title, subtitle, message, hint and label. Any other value, including
        // a negative one, falls through to applyText.
        switch (type) {
            case 0:
                ((ControllerView) owner.view).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                owner.applyTitle(argument);
                return;
            case 1:
                ((ControllerView) owner.view).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                owner.applySubtitle(argument);
                return;
            case 2:
                ((ControllerView) owner.view).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                owner.applyMessage(argument);
                return;
            case 3:
                ((ControllerView) owner.view).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                owner.applyHint(argument);
                return;
            case 4:
                ((ControllerView) owner.view).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                owner.applyLabel(argument);
                return;
            default:
                ((ControllerView) owner.view).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                owner.applyText(argument);
                return;
        }
    }
}
