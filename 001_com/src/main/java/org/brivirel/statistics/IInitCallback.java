/*
 * Reports whether initialization succeeded, or failed with a code and message.
 */
package org.brivirel.statistics;

public interface IInitCallback {
    void onSuccess();

    void onFail(int code, String message);
}
