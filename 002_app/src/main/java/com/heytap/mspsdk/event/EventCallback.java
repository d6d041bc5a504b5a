/*
 * Declares a callback type for events with no methods of its own.
 */
package com.heytap.mspsdk.event;

public interface EventCallback {
}
