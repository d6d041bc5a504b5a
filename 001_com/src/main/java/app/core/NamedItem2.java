/*
 * Something that may have a name; EMPTY returns null for it.
 */
package app.core;

import org.jetbrains.annotations.Nullable;

public interface NamedItem2 {
	@Nullable
	String getName();
	NamedItem2 EMPTY = new NamedItem2() {
		@Nullable
		@Override
		public String getName() {
			return null;
		}
	};
}
