/*
 * A callback that receives key and message results and then a completion signal.
 */
package app.core;

public interface ResultCallback5 {
	void onResult(String key, String msg);

	void onComplete();
}
