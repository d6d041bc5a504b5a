/*
 * Result bean carrying one boolean that is marked required; the no-argument constructor leaves it
 * false.
 */
package app.core.v100800;

public final class BoolResult implements Bean {
	@FieldRequired(required = true)
	public boolean result;

	public BoolResult() {
	}

	public BoolResult(boolean result) {
		this.result = result;
	}
}
