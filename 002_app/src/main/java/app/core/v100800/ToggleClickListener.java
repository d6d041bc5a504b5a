/*
 * Each click toggles the owner's checkable, passes it to updateState and then calls notifyChange,
 * in that order.
 */
package app.core.v100800;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final ToggleController owner;

    public ToggleClickListener(ToggleController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View view) {
        ToggleController controller = this.owner;
        controller.checkable.toggle();
        controller.updateState(controller.checkable);
        controller.notifyChange();
    }
}
