/*
 * Turns view layout changes into "resize" and "layout" element events for one BaseWidget, sending
 * only the event names present in listenedEvents. A resize is sent only when width or height
 * differ from the last reported bounds, with the values converted through the component's size
 * converter. A layout event goes out on every layout pass with empty params. Both are queued on
 * the RootViewBinding for the component and are dropped when no binding is found.
 */
package app.core.v100800;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final CopyOnWriteArraySet listenedEvents;
    public final BaseWidget component;
    /**
     * Bounds of the last resize sent; null until then, so the first layout pass always reports a
     * resize.
     */
    public Rect lastBounds;

    public LayoutChangeListener(BaseWidget component) {
        this.component = component;
        this.listenedEvents = new CopyOnWriteArraySet();
    }

    @Override
    public final void onLayoutChange(
            View view,
            int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (this.listenedEvents.contains("resize")) {
            PositionApplier positionStyle = this.component.position;
            // For fixed-position components the root's top content inset is taken off top before
            // the compare. For example, top 120 with a 72 inset becomes 48, which also turns a
            // height of 480 for bottom 600 into 552.
            if (positionStyle != null && TextUtils.equals(positionStyle.positionType, "fixed")) {
                RootComponent root = this.component.getRootComponent();
                if (root != null) {
                    top -= root.decorLayout.getContentInsets().top;
                } else {
                    Logger2.error("Component", "handleResizeEvent: rootComponent is null");
                }
            }

            // Only size counts: a move that keeps width and height sends nothing and leaves
            // lastBounds at the old position.
            if (this.lastBounds == null ||
                    this.lastBounds.width() != right - left ||
                    this.lastBounds.height() != bottom - top) {
                // The existing Rect is reused rather than allocated on every change.
                if (this.lastBounds == null) {
                    this.lastBounds = new Rect(left, top, right, bottom);
                } else {
                    this.lastBounds.left = left;
                    this.lastBounds.top = top;
                    this.lastBounds.right = right;
                    this.lastBounds.bottom = bottom;
                }

                if (this.lastBounds != null) {
                    HashMap params = new HashMap();
                    {
                        int l = this.lastBounds.left;
                        int t = this.lastBounds.top;
                        int r = this.lastBounds.right;
                        int b = this.lastBounds.bottom;
                        // Width, height, left and top all pass through the component's size
                        // converter before going out as offsetWidth, offsetHeight, offsetLeft and
                        // offsetTop.
                        float width = this.component.getSizeConverter().convert(r - l);
                        float height = this.component.getSizeConverter().convert(b - t);
                        float left2 = this.component.getSizeConverter().convert(l);
                        float top2 = this.component.getSizeConverter().convert(t);

                        params.put("offsetWidth", width);
                        params.put("offsetHeight", height);
                        params.put("offsetLeft", left2);
                        params.put("offsetTop", top2);
                    }
                    ElementEvent event = new ElementEvent(this.component.getPageId(), this.component.ref, "resize", params, null);
                    RootViewBinding binding = RootViewBinding.bind(this.component);
                    if (binding != null) {
                        binding.addCallback(event);
                    }
                }
            }
        }

        // This check is independent of resize, so a listener with both names sends resize first
        // and then layout.
        if (this.listenedEvents.contains("layout")) {
            BaseWidget component = this.component;
            HashMap params = new HashMap();
            ElementEvent event = new ElementEvent(component.getPageId(), component.ref, "layout", params, null);
            RootViewBinding binding = RootViewBinding.bind(component);
            if (binding != null) {
                binding.addCallback(event);
            }
        }
    }
}
