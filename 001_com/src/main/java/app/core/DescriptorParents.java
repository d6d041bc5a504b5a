package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.h;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;

/**
 * Supplies each descriptor's neighbors to GraphWalker, so walking a descriptor graph visits its
 * parent chain.
 */
public class DescriptorParents implements GraphWalker.Neighbors {
    public static final DescriptorParents INSTANCE = new DescriptorParents();

    @Override
    public Iterable getNeighbors(Object descriptor) {
        return DescriptorUtilsKt.a((h) descriptor);
    }
}
