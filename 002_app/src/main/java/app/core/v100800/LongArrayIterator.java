/*
 * LongIterator over a long array, from index 0 to the end.
 */
package app.core.v100800;

import java.util.NoSuchElementException;
import kotlin.collections.LongIterator;

public final class LongArrayIterator extends LongIterator {

    public final long[] array;

    /**
     * Next position to read, between 0 and array.length.
     */
    public int index;

    public LongArrayIterator(long[] jArr) {
        this.array = jArr;
    }

    @Override // LongIterator
    public final long nextLong() {
        try {
            int i = this.index;
            this.index = i + 1;
            return this.array[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Steps index back after running past the end. For an array of length 2, a third call
            // leaves index at 2, so hasNext() stays false and each further call throws
            // NoSuchElementException.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.array.length;
    }
}
