/*
 * Companion holder with no state; the int argument is ignored.
 */
package app.core.v100800;

public final class EmptyCompanion {
	public EmptyCompanion(int i) {
		this();
	}

	private EmptyCompanion() {
	}
}
