package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FetchTest {
    @Test
    public void aGetAnswersTheServersStatusAndText() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/q", exchange -> {
            byte[] body = exchange.getRequestURI().getQuery().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            BridgeCall page = new BridgeCall(activity, "com.example.fetch");

            page.invoke(Fetch.FEATURE_NAME, Fetch.ACTION_FETCH,
                    "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/q?city=x\"}");

            assertTrue(page.awaitAnswers(1));
            JSONObject result = (JSONObject) page.answers.get(0).getContent();
            assertEquals(200, result.getInt("statusCode"));
            assertEquals("city=x", result.getString("data"));
        } finally {
            server.stop(0);
        }
    }
}
