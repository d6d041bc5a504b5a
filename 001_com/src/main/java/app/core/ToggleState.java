/*
 * Declares an object whose visible and active flags are read separately but set together.
 */
package app.core;

public interface ToggleState {

	boolean isVisible();

	boolean isActive();

	void setFlags(boolean isVisible, boolean isActive);
	
}
