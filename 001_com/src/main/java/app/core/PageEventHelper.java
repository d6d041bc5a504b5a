/*
 * Process-wide singleton that finds the current Container through ContainerManager and delivers
 * AlertMessage events to that container's root-view listener, posted on the ThreadManager handler.
 * The container is captured when sendEvent runs, so an event goes to the container that was
 * current then, even if another is current at delivery. parseScale is a separate string helper.
 */
package app.core;

import org.brivirel.render.Page;

public class PageEventHelper {

    public static volatile PageEventHelper instance;
    public static final Object lock = new Object();

    private PageEventHelper() {
    }

    /**
     * Double-checked locking: the volatile field makes sure another thread never sees a partly
     * built instance, and the lock keeps creation to one instance.
     */
    public static PageEventHelper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PageEventHelper();
                }
            }
        }
        return instance;
    }

    public Page getCurrentPage() {
        Container container = ContainerManager.getInstance().getCurrentContainer();
        return container == null ? null : container.getPage();
    }

    public boolean isPageActive() {
        return ContainerManager.getInstance().isPageActive();
    }

    public void sendEvent(final AlertMessage event) {
        sendEventOnUiThread(event);
    }

    public final void sendEventOnUiThread(final AlertMessage event) {
        final Container container = ContainerManager.getInstance().getCurrentContainer();
        // With no current container the event is dropped without notice.
        if (container == null) {
            return;
        }

        ThreadManager.getInstance().getHandler().post(() -> deliverEvent(container, event));
    }

    public static void deliverEvent(Container container, AlertMessage event) {
        RootView view = container.getRootView();
        if (view != null) {
            // prepare runs before the listener is fetched, and a missing view or listener makes
            // delivery do nothing.
            view.prepare();
            PageEventListener listener = view.getEventListener();
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }

    public float parseScale(String scale) {
        // Splits on runs of characters other than digits and dots, and multiplies two positive
        // parts. "2x3" gives 6.0. " 2x3" splits into three parts, and "0x3" or "1.2.3x2" fail, so
        // each of these gives -1.
        String[] scales = scale.split("[^0-9.]+");
        float scaleValue = -1;
        try {
            if (scales.length == 2 && Float.parseFloat(scales[0]) > 0 && Float.parseFloat(scales[1]) > 0) {
                scaleValue = Float.parseFloat(scales[0]) * Float.parseFloat(scales[1]);
            }
        } catch (Exception e) {
        }
        return scaleValue;
    }
}
