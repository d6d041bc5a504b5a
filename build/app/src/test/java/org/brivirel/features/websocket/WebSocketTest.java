package org.brivirel.features.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSocketTest {
    @Test
    public void aCreatedSocketSendsAndItsMessageHandlerHearsTheAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.ws");
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread echo = new Thread(() -> echoOnce(server));
            echo.start();
            Response handle = page.invoke(WebSocketFactory.FEATURE_NAME, WebSocketFactory.ACTION_CREATE,
                    "{\"url\":\"ws://127.0.0.1:" + server.getLocalPort() + "/chat\"}");
            int id = ((JavaSerializeObject) handle.getContent()).getInt("instId");
            WebSocket socket = new WebSocket();
            socket.invoke(onSocket(page, id, "__onmessage", "{}"));
            socket.invoke(onSocket(page, id, "send", "{\"data\":\"hi\"}"));

            assertTrue(page.awaitAnswers(2));
            echo.join(5000);
        }
        Response unknown = new WebSocket().invoke(onSocket(page, 9999, "send", "{\"data\":\"x\"}"));

        JavaSerializeObject message = null;
        for (Response answer : page.answers) {
            if (answer.getContent() instanceof JavaSerializeObject) {
                message = (JavaSerializeObject) answer.getContent();
            }
        }
        assertEquals("echo:hi", message.getString("data"));
        assertEquals(203, page.answers.get(page.answers.size() - 1).getCode());
    }

    private static Request onSocket(BridgeCall page, int id, String action, String params) {
        Request request = page.request(WebSocket.FEATURE_NAME, action, params);
        request.setInstanceId(id);
        return request;
    }

    /** A web socket server for one connection: it answers the handshake and one text frame. */
    private static void echoOnce(ServerSocket server) {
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
