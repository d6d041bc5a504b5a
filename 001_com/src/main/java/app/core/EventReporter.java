/*
 * Event-reporting entry points; both static methods have empty bodies, so calling them has no
 * effect.
 */
package app.core;

import org.json.JSONObject;

/**
 * @description: 事件上报
 **/
public final class EventReporter {
    public static void reportEventWithCode(EventRequest periodicEventReq, int code, JSONObject eventReqParams) {
    }

    public static void reportEvent(EventRequest periodicEventReq, JSONObject eventReqParams) {
    }
}
