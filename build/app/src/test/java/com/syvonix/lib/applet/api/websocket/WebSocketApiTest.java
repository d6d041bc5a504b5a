package com.syvonix.lib.applet.api.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvonix.lib.applet.api.AppletApiCase;

import org.json.JSONObject;
import org.junit.Test;

/** The applet's web sockets, called by name: the rules checked before any socket is touched. */
public class WebSocketApiTest extends AppletApiCase {

    @Test
    public void messagesNeedAnOpenSocketAndCloseTakesOnlyValidCodes() throws Exception {
        Answer send = call("sendSocketMessage", new JSONObject().put("socketId", "s1").put("data", "hi"));
        assertEquals("sendSocketMessage:fail WebSocket with socketId s1 does not exist", send.result.getString("errMsg"));

        Answer close = call("closeSocket", new JSONObject().put("socketId", "s1").put("code", 1001));
        assertEquals("fail", close.kind);
        assertTrue(close.result.getString("errMsg"), close.result.getString("errMsg").startsWith("closeSocket:fail")
                && close.result.getString("errMsg").endsWith("the code must be either 1000, or between 3000 and 4999"));
    }
}
