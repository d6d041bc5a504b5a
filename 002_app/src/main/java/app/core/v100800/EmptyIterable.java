/*
 * Singleton Sequence whose iterator() returns the shared EmptyIterator.INSTANCE on each call; the
 * private constructor keeps INSTANCE the only object.
 */
package app.core.v100800;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class EmptyIterable implements Sequence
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
