/*
 * Declares how an object renders itself as text, streamed or returned.
 */
package app.core;

import java.io.IOException;

public interface Dumpable {
    void dumpTo(final Appendable out, final String indent) throws IOException;
    String dump();
}
