/*
 * Iterates the lines of a ReaderSource's reader lazily, reading at most one line ahead. hasNext
 * fills nextLine on demand, and next hands that line out and clears it. Once readLine has returned
 * null, endReached prevents any further read.
 */
package app.core.v100800;

import java.io.BufferedReader;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineIterator implements Iterator, MappedMarker {
    public boolean endReached;
    public final ReaderSource source;
    public String nextLine;

    public LineIterator(ReaderSource readerSource) {
        this.source = readerSource;
    }

    public final boolean hasNext() {
        try {
            if (this.nextLine == null && !this.endReached) {
                // The source's reader must be a BufferedReader, or this cast fails.
                String readLine = ((BufferedReader) this.source.reader).readLine();
                this.nextLine = readLine;
                if (readLine == null) {
                    this.endReached = true;
                }
            }
            // Repeated hasNext calls read nothing new until next consumes the buffered line.
            return this.nextLine != null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final Object next() {
        if (hasNext()) {
            String str = this.nextLine;
            // Clearing the slot makes the following hasNext read a fresh line.
            this.nextLine = null;
            Intrinsics.c(str);
            return str;
        }
        throw new NoSuchElementException();
    }

    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    // Rethrows checked exceptions such as IOException without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
