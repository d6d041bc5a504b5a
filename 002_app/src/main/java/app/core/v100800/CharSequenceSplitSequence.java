/*
 * Lazy sequence over a CharSequence whose elements come from a SplitRangeIterator built from this
 * object's input, start, limit and step function.
 */
package app.core.v100800;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class CharSequenceSplitSequence implements Sequence {
    public final CharSequence input;
    public final int start;
    public final int limit;
    public final Function2 nextFunction;

    public CharSequenceSplitSequence(CharSequence input, int start, int limit, Function2 nextFunction) {
        this.input = input;
        this.start = start;
        this.limit = limit;
        this.nextFunction = nextFunction;
    }

    /**
     * Each call builds a new iterator, so the sequence can be walked more than once.
     */
    @Override
    public final Iterator iterator() {
        return new SplitRangeIterator(this);
    }
}
