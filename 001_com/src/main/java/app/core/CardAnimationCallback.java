/*
 * Single-method callback whose run() takes and returns nothing.
 */
package app.core;

public interface CardAnimationCallback {
	void run();
}
