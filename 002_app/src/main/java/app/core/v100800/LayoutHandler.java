/*
 * Runs a deferred measure and layout pass on a host container when a Handler delivers message code
 * 0.
 */
package app.core.v100800;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

public final class LayoutHandler implements Handler.Callback {
    public final LayoutOwner host;

    public LayoutHandler(LayoutOwner layoutOwner) {
        this.host = layoutOwner;
    }

    @Override
    public final boolean handleMessage(Message message) {
        NullChecks.checkNotNull(host, "this$0");
        NullChecks.checkNotNull(message, "it");
        if (message.what == 0) {
            ViewGroup vg = host.container;
            Log.w("LayoutHelper",  ViewLogUtils.describe(vg) + " do measure layout inner");
            // measuring stays true for the whole pass and is reset even when the pass is skipped
            // because the container is mid-layout or detached.
            host.measuring = true;
            if (!vg.isInLayout() && vg.isAttachedToWindow()) {
                vg.forceLayout();
                vg.measure(host.measureSpecs[0], host.measureSpecs[1]);
                int left = vg.getLeft();
                int top = vg.getTop();
                // Lays out at the current bounds, so the container keeps its position and size
                // while its children are laid out again.
                vg.layout(left, top, vg.getRight(), vg.getBottom());
            }

            host.measuring = false;
        }

        // Every message counts as handled, including other codes.
        return true;
    }
}
