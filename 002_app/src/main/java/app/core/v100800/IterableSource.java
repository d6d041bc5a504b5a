/*
 * Supplies an iterator over a source's elements.
 */
package app.core.v100800;

import java.util.Iterator;

public interface IterableSource {
	Iterator iterator();
}
