/*
 * Callback that receives one byte payload along with its channel, id and name.
 */
package app.core;

public interface DataCallback {
	public void onData(String channel, String id, String name, byte[] data);
}
