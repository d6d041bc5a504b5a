/*
 * Forwards each image-origin callback to its listeners in the order they were added, so several
 * observers can share one ImageOriginListener. Dispatch and addListener lock the same instance, so
 * an add from another thread waits for the current dispatch to finish.
 */
package app.core.v100800;

import java.util.ArrayList;
import java.util.Collections;

public final class ForwardingImageOriginListener implements ImageOriginListener {
    public final ArrayList<ImageOriginListener> listeners;

    public ForwardingImageOriginListener(ImageOriginListener... originListeners) {
        ArrayList<ImageOriginListener> arrayList = new ArrayList<>(originListeners.length);
        this.listeners = arrayList;
        Collections.addAll(arrayList, originListeners);
    }

    @Override
    public final synchronized void onImageLoaded(int origin, String requestId, String producerName, boolean successful) {
        // The size is read once, so a listener added from inside a callback is first called on the
        // next dispatch. Null entries are skipped, and exceptions are logged so the later
        // listeners still run.
        int size = this.listeners.size();
        for (int index = 0; index < size; index++) {
            ImageOriginListener imageOriginListener = this.listeners.get(index);
            if (imageOriginListener != null) {
                try {
                    imageOriginListener.onImageLoaded(origin, requestId, producerName, successful);
                } catch (Exception e) {
                    LogUtil3.log("ForwardingImageOriginListener", "InternalListener exception in onImageLoaded", e);
                }
            }
        }
    }

    public final synchronized void addListener(ImageOriginListener imageOriginListener) {
        this.listeners.add(imageOriginListener);
    }
}
