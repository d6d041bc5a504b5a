package app.core.v100800;

import java.util.Iterator;

/**
 * Shared stateless iterable that always hands out the shared empty iterator.
 */
public final class EmptyIterable implements IterableSource
{

    public static final EmptyIterable INSTANCE = new EmptyIterable();

    private EmptyIterable()
    {
    }

    @Override
    public final Iterator iterator()
    {
        return EmptyIterator.INSTANCE;
    }

}
