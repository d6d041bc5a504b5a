/*
 * Callback that receives an event name with an integer count for each report.
 */
package app.core;

/**
 * Report callback.
 *
 */
public interface NameCountCallback {
	void report(String pEvent, int pCount);
}
