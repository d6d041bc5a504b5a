package com.syvonix.lib.applet.api.udp;

import static org.junit.Assert.assertEquals;

import com.syvonix.lib.applet.api.AppletApiCase;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;

/** UDP sockets, called by name: one socket per id; a sent message is the Base64 one, decoded, cut to offset and length. */
public class UdpApiTest extends AppletApiCase {

    private String errMsg(String name, JSONObject param) throws Exception {
        return sync(name, param).getString("errMsg");
    }

    @Test
    public void boundSocketSendsTheDecodedMessage() throws Exception {
        JSONObject id = new JSONObject().put("socketId", "u1");
        try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            peer.setSoTimeout(30_000);
            assertEquals("createUDPSocket:ok", errMsg("createUDPSocket", id));
            assertEquals("createUDPSocket:fail UDP Socket with socketId u1 already exist", errMsg("createUDPSocket", id));
            JSONObject bound = sync("bindUDPPort", new JSONObject().put("socketId", "u1"));
            assertEquals("bindUDPPort:ok", bound.getString("errMsg"));

            // "hello applet", from its 7th byte on, 6 bytes
            assertEquals("sendUDPMessage:ok", errMsg("sendUDPMessage", new JSONObject().put("socketId", "u1")
                    .put("address", "127.0.0.1").put("port", peer.getLocalPort())
                    .put("message", "aGVsbG8gYXBwbGV0").put("offset", 6).put("length", 6)));
            DatagramPacket packet = new DatagramPacket(new byte[64], 64);
            peer.receive(packet);
            assertEquals("applet", new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
            assertEquals(bound.getInt("port"), packet.getPort());

            assertEquals("sendUDPMessage:fail message is null",
                    errMsg("sendUDPMessage", new JSONObject().put("socketId", "u1").put("address", "127.0.0.1").put("port", 1)));
            assertEquals("sendUDPMessage:fail UDP Socket with socketId \"u2\" does not exist", errMsg("sendUDPMessage",
                    new JSONObject().put("socketId", "u2").put("address", "127.0.0.1").put("port", 1).put("message", "")));
            assertEquals("closeUDPSocket:ok", errMsg("closeUDPSocket", id));
        }
    }
}
