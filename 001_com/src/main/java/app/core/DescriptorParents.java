package app.core;

import java.util.ArrayList;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

/**
 * Supplies each value parameter's overridden parameters (as their originals) to DFS, so a walk
 * visits the parameters it overrides.
 */
public class DescriptorParents implements DFS.Neighbors {
    public static final DescriptorParents INSTANCE = new DescriptorParents();

    @Override
    public Iterable getNeighbors(Object descriptor) {
        // kotlin-reflect's own lambda for this is private there: the same mapping, written here.
        List<ValueParameterDescriptor> originals = new ArrayList<>();
        for (ValueParameterDescriptor overridden : ((ValueParameterDescriptor) descriptor).getOverriddenDescriptors()) {
            originals.add(overridden.getOriginal());
        }
        return originals;
    }
}
