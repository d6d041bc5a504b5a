/*
 * Interface for passing a named ad event along with its JSON data.
 */
package com.nearme.play.context;

public interface AdEventCommunicator {
    void notifyEvent(String notifyEvent, String dataJson);
}
