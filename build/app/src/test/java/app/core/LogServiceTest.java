package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nearme.common.util.AppUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hub's "log" component, set up as the hub sets it up: its lines go through the user-trace
 * manager into the day's trace file under the app's files, once it has been given its path; an
 * upload order sends the span's files through the hub's network engine to a server the test starts
 * on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
    }

    private static File findTraceFile(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                File found = findTraceFile(file);
                if (found != null) {
                    return found;
                }
            } else if (file.getName().endsWith(".log")) {
                return file;
            }
        }
        return null;
    }

    @Test
    public void aLineGoesToTheDaysTraceFileAsJsonWithTagAndLevel() throws Exception {
        LogService logService = new LogService();
        logService.initial(app);
        logService.setLogFilePath("trace");

        assertTrue(logService.w("Hub", "netengine ready"));
        logService.flush(true);

        File file = findTraceFile(app.getFilesDir());
        assertNotNull(file);
        String line = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        JSONObject json = new JSONObject(line);
        assertEquals("netengine ready", json.getString("m"));
        assertEquals("Hub", json.getString("t"));
        assertEquals(4, json.getInt("l"));
    }

    @Test
    public void withoutItsPathTheServiceBuildsNoLoggerAndTakesNoLine() {
        LogService logService = new LogService();
        logService.initial(app);

        assertFalse(logService.d("Hub", "dropped"));
        assertEquals(null, findTraceFile(app.getFilesDir()));
    }

    @Test
    public void anUploadOrderPostsTheSpansTraceFileThroughTheHubsNetEngine() throws Exception {
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upload", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            bodies.add(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            LogService logService = new LogService();
            logService.initial(app);
            logService.setLogFilePath("trace");
            logService.setNamePrefix("http://" + server.getAddress().getAddress().getHostAddress() + ":"
                    + server.getAddress().getPort() + "/upload");
            logService.i("Hub", "line to upload");
            BlockingQueue<String> outcome = new LinkedBlockingQueue<>();

            logService.upload("jits", 0, System.currentTimeMillis() + 60_000, true, new LogUploader.UploadCallback() {
                @Override
                public void onUploaderSuccess() {
                    outcome.add("uploaded");
                }

                @Override
                public void onUploaderFailed(String message) {
                    outcome.add(message);
                }
            });

            assertEquals("uploaded", outcome.poll(20, TimeUnit.SECONDS));
            String body = bodies.poll(30, TimeUnit.SECONDS);
            assertTrue(body, body.startsWith("POST ") && body.contains("line to upload"));
        } finally {
            server.stop(0);
        }
    }
}
