package org.brivirel.webviewfeature.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.ExtensionLoader;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FetchTest {
    @Test
    public void aPostIsSentWithItsBodyAndTheAnswerComesBack() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            byte[] sent = exchange.getRequestBody().readAllBytes();
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + new String(sent, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-answer", "yes");
            exchange.sendResponseHeaders(201, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            BridgeCall page = new BridgeCall(activity, "com.example.web");
            AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Fetch.FEATURE_NAME);

            feature.invoke(page.request(Fetch.FEATURE_NAME, Fetch.ACTION_REQUEST, "{\"url\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "/api\",\"method\":\"post\",\"data\":\"{\\\"a\\\":1}\"}"));

            assertTrue(page.awaitAnswers(1));
            JSONObject result = (JSONObject) page.answers.get(0).getContent();
            assertEquals(201, result.getInt("statusCode"));
            assertEquals("POST application/json; charset=utf-8 {\"a\":1}", result.getString("data"));
            assertEquals("yes", result.getJSONObject("header").getString("X-answer"));
        } finally {
            server.stop(0);
        }
    }
}
