/*
 * On popup dismissal, tells the host's page the element became invisible and clears any overlay
 * drawn over the activity's root view.
 */
package app.core.v100800;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.HashMap;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupHost host;

    public PopupDismissListener(PopupHost popupHost) {
        this.host = popupHost;
    }

    @Override
    public final void onDismiss() {
        // Fires visibilitychange with visibility false only when the host has enabled it, using
        // the host's page id and ref.
        if (this.host.visibilityChangeEnabled) {
            HashMap hashMap = new HashMap();
            hashMap.put("visibility", Boolean.valueOf(false));
            ((ViewEventCallback) this.host.callback).fireEvent(this.host.getPageId(), this.host.ref,
                    "visibilitychange", hashMap, null);
        }
        if (this.host.callback != null) {
            View v = ((ViewEventCallback) this.host.callback).view;
            // Overlays are cleared only when the view sits in an Activity, since the root view is
            // taken from that activity's window.
            if (v.getContext() instanceof Activity) {
                ViewGroup vg = (ViewGroup) ((Activity)v.getContext()).getWindow().getDecorView().getRootView();
                vg.getOverlay().clear();
            }
        }
    }
}
