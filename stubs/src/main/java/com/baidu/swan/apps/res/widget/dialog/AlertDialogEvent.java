// Stand-in for com.baidu.swan.apps.res.widget.dialog.AlertDialogEvent of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the event a dialog posts when it shows or hides.
package com.baidu.swan.apps.res.widget.dialog;

public final class AlertDialogEvent {
    public final String type;

    public AlertDialogEvent(String type) {
        this.type = type;
    }
}
