/*
 * Base for a named, read-only list. items is an unmodifiable view, so later changes to the list
 * that was passed in still show through it.
 */
package app.core.v100800;

import java.util.Collections;
import java.util.List;

public abstract class NamedList {
	public final String name;
	public final List items;

	public NamedList(String name, List list) {
		this.name = name;
		items = Collections.unmodifiableList(list);
	}
}
