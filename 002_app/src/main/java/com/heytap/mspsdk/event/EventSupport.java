/*
 * Declares a final class with no members and only its implicit constructor.
 */
package com.heytap.mspsdk.event;

public final class EventSupport {
}
