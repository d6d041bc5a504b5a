package com.syvonix.lib.applet.api.tcpsocket;

import static org.junit.Assert.assertEquals;

import com.syvonix.lib.applet.api.AppletApiCase;

import org.json.JSONObject;
import org.junit.Test;

/** The applet's TCP sockets, called by name as the applet's JS calls them: each socket id is created once before use. */
public class TcpSocketModuleTest extends AppletApiCase {

    private JSONObject socket(String id) throws Exception {
        return new JSONObject().put("socketId", id);
    }

    @Test
    public void socketIdsMustBeNewToCreateAndKnownToUse() throws Exception {
        call("createTCPSocket", socket("s1"));
        assertEquals("createTCPSocket:fail TCP Socket with socketId s1 already exist",
                call("createTCPSocket", socket("s1")).result.getString("errMsg"));
        assertEquals("sendTCPMessage:fail TCP Socket with socketId s2 does not exist",
                call("sendTCPMessage", socket("s2").put("message", "aGk=")).result.getString("errMsg"));
    }
}
