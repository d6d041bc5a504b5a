/*
 * Reports an event outcome: success with its id, or failure with a code and message.
 */
package org.brivirel.statistics;

public interface IEventCallback {
    void onSuccess(String eventId);

    void onFail(int code, String msg);
}
