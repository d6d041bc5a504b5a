package org.brivirel.webviewfeature.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.ExtensionLoader;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSocketTest {
    private BridgeCall page;
    private AbstractExtension feature;
    private ServerSocket server;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.chat");
        feature = new ExtensionLoader(getClass().getClassLoader()).getExtension("system.websocket");
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    }

    @After
    public void tearDown() throws Exception {
        feature.dispose(true);
        server.close();
    }

    @Test
    public void theDefaultSocketOpensAndHearsTheServersAnswer() throws Exception {
        Thread echo = new Thread(this::echoOnce);
        echo.start();
        feature.invoke(page.request("system.websocket", "onSocketOpen", "{}"));
        feature.invoke(page.request("system.websocket", "onSocketMessage", "{}"));
        Response handle = feature.invoke(page.request("system.websocket", "connectSocket",
                "{\"url\":\"ws://127.0.0.1:" + server.getLocalPort() + "/chat\"}"));

        assertTrue(page.awaitAnswers(2));
        feature.invoke(page.request("system.websocket", "sendSocketMessage", "{\"data\":\"hi\"}"));

        assertTrue(page.awaitAnswers(4));
        assertTrue(handle.getContent() instanceof JavaSerializeObject);
        assertSame(Response.SUCCESS, page.answers.get(0));
        JavaSerializeObject message = null;
        for (Response answer : page.answers) {
            if (answer.getContent() instanceof JavaSerializeObject) {
                message = (JavaSerializeObject) answer.getContent();
            }
        }
        assertEquals("echo:hi", message.getString("data"));
        echo.join(5000);
    }

    @Test
    public void withoutASocketSendingAndClosingAreRefused() throws Exception {
        feature.invoke(page.request("system.websocket", "sendSocketMessage", "{\"data\":\"hi\"}"));
        feature.invoke(page.request("system.websocket", "closeSocket", "{}"));
        Request send = page.request("system.websocket", "send", "{\"data\":\"hi\"}");
        send.setInstanceId(4242);
        feature.invoke(send);

        assertTrue(page.awaitAnswers(3));
        assertEquals(200, page.answers.get(0).getCode());
        assertEquals("no default socket task.", page.answers.get(0).getContent());
        assertEquals("no default socket task.", page.answers.get(1).getContent());
        assertEquals(Response.ERROR, page.answers.get(2));
    }

    /** A web socket server for one connection: it answers the handshake and one text frame. */
    private void echoOnce() {
        try (Socket socket = server.accept()) {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String key = null;
            for (String line; (line = reader.readLine()) != null && !line.isEmpty(); ) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            in.readUnsignedByte();
            int length = in.readUnsignedByte() & 0x7f;
            byte[] mask = new byte[4];
            in.readFully(mask);
            byte[] payload = new byte[length];
            in.readFully(payload);
            for (int i = 0; i < length; i++) {
                payload[i] ^= mask[i % 4];
            }
            byte[] answer = ("echo:" + new String(payload, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            out.write(0x81);
            out.write(answer.length);
            out.write(answer);
            out.flush();
            Thread.sleep(500);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
