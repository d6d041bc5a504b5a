/*
 * Callback that receives one result as an integer code and a message.
 */
package app.core;

public interface ResultCallback2 {
    void onCallback(int code, String msg);
}
