/*
 * Singleton HostListListener that forwards list and host changes to listeners held as
 * WeakReferences in the static listeners list. onListChanged skips any listener that is this
 * registry itself. onHostChanged first checks host with Intrinsics.checkNotNull, then forwards to
 * every live listener.
 */
package app.core.v100800;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry implements HostListListener {
    public static final ListenerRegistry INSTANCE = new ListenerRegistry();

    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    @Override
    public final void onListChanged(ArrayList list) {
        // The CopyOnWriteArrayList iterator walks a snapshot, so listeners added or removed during
        // dispatch do not affect this pass; cleared references are skipped but stay in the list.
        Iterator<WeakReference> it = listeners.iterator();
        while (it.hasNext()) {
            WeakReference ref = it.next();
            HostListListener listener = (HostListListener) ref.get();
            if (listener != null) {
                if (listener != this) {
                    listener.onListChanged(list);
                }
            }
        }
    }

    @Override
    public final void onHostChanged(String host, ArrayList list) {
        Intrinsics.checkNotNull(host, "host");
        Iterator<WeakReference> it = listeners.iterator();
        while (it.hasNext()) {
            WeakReference ref = it.next();
            HostListListener listener = (HostListListener) ref.get();
            if (listener != null) {
                listener.onHostChanged(host, list);
            }
        }
    }

    private ListenerRegistry() {}
}
