// Stand-in for com.baidu.swan.apps.res.widget.dialog.PopupWindowEvent of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; the event a popup posts when it
// shows or hides.
package com.baidu.swan.apps.res.widget.dialog;

public final class PopupWindowEvent {
    public static final PopupWindowEvent POPUP_WINDOW_SHOW_EVENT = new PopupWindowEvent("show");
    public static final PopupWindowEvent POPUP_WINDOW_HIDE_EVENT = new PopupWindowEvent("hide");

    public final String type;

    private PopupWindowEvent(String type) {
        this.type = type;
    }
}
