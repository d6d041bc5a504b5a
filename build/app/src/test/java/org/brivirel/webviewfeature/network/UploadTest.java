package org.brivirel.webviewfeature.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.ExtensionLoader;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private BridgeCall page;
    private AbstractExtension feature;
    private HttpServer server;
    private final AtomicReference<String> received = new AtomicReference<>();
    private final AtomicReference<String> token = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.web");
        feature = new ExtensionLoader(getClass().getClassLoader()).getExtension("system.upload");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/photos", exchange -> {
            token.set(exchange.getRequestHeaders().getFirst("X-Token"));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    body.write(chunk, 0, n);
                }
            }
            received.set(body.toString("UTF-8"));
            byte[] answer = "{\"id\":7}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void theFileAndFormGoToTheServerAndThePageGetsItsAnswer() throws Exception {
        File file = new File(page.applicationContext.getFilesDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("hello upload".getBytes(StandardCharsets.UTF_8));
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/photos";
        Response handle = feature.invoke(page.request("system.upload", "uploadFile",
                "{\"url\":\"" + url + "\",\"filePath\":\"internal://files/note.txt\",\"name\":\"photo\","
                        + "\"header\":{\"X-Token\":\"abc\"},\"formData\":{\"album\":\"trip\"}}"));

        assertTrue(page.awaitAnswers(1));
        Response answer = page.answers.get(0);
        JSONObject result = (JSONObject) answer.getContent();
        assertEquals(201, result.getInt("statusCode"));
        assertEquals("{\"id\":7}", result.getString("data"));
        assertEquals("abc", token.get());
        assertTrue(received.get().contains("name=\"album\""));
        assertTrue(received.get().contains("trip"));
        assertTrue(received.get().contains("name=\"photo\"; filename=\"note.txt\""));
        assertTrue(received.get().contains("hello upload"));
        int id = (Integer) ((JavaSerializeObject) handle.getContent()).get(InstanceManager.KEY_INSTANCE_ID);
        assertTrue(InstanceManager.getInstance().getInstance(id) != null);
    }

    @Test
    public void aMissingFileAndAnUnknownTaskAreRefused() throws Exception {
        feature.invoke(page.request("system.upload", "uploadFile",
                "{\"url\":\"http://127.0.0.1:1/x\",\"filePath\":\"internal://files/none.txt\",\"name\":\"photo\"}"));
        Response unknown = feature.invoke(page.request("system.upload", "abort", "{}"));

        assertTrue(page.awaitAnswers(2));
        assertEquals(Response.ERROR, unknown);
        boolean fileRefused = false;
        boolean taskRefused = false;
        for (Response answer : page.answers) {
            fileRefused |= answer.getCode() == Response.CODE_IO_ERROR
                    && String.valueOf(answer.getContent()).startsWith("file not found");
            taskRefused |= answer.getCode() == 200 && "find no task".equals(answer.getContent());
        }
        assertTrue(fileRefused);
        assertTrue(taskRefused);
    }
}
