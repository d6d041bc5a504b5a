/*
 * Abstract set whose size() forwards to the subclass's getSize().
 */
package app.core.v100800;

import java.util.AbstractSet;
import java.util.Set;
import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class SizedSet<E> extends AbstractSet<E> implements Set<E>, KMappedMarker {
    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }
}
