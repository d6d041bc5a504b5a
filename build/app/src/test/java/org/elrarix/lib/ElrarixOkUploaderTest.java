package org.elrarix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nearme.instant.game.GameHandle;
import com.nearme.instant.game.utils.GLTaskUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine asks for a file upload; the file goes out as multipart and the reply comes back on the GL thread. */
@RunWith(RobolectricTestRunner.class)
public class ElrarixOkUploaderTest {

  /** Records what the uploader hands to the native engine. */
  static class RecordingAdapter extends ElrarixUploader {
    final CountDownLatch finished = new CountDownLatch(1);
    volatile int errorCode = -100;
    volatile String errorString = "unset";
    volatile byte[] response;
    long deltaSum;
    long lastSent = -1;
    long lastExpected = -1;

    @Override
    public void nativeOnFinish(int id, int taskId, int errorCode, String errorString, byte[] response) {
      this.errorCode = errorCode;
      this.errorString = errorString;
      this.response = response;
      finished.countDown();
    }

    @Override
    public synchronized void nativeOnProgress(int id, int taskId, long delta, long sent, long expected) {
      deltaSum += delta;
      lastSent = sent;
      lastExpected = expected;
    }

    @Override
    public void nativeOnHeadersReceived(int id, int taskId, String[] keys, String[] values) {
    }
  }

  private HttpServer server;
  private final AtomicReference<String> received = new AtomicReference<>();

  @Before
  public void setUp() throws Exception {
    ElrarixActivity activity = Robolectric.buildActivity(ElrarixActivity.class).create().get();
    activity.mGLSurfaceView = new ElrarixGLSurfaceView(activity) {
      @Override
      public void queueEvent(Runnable r) {
        r.run();
      }
    };
    GLTaskUtil.getInstance().surfaceCreated();
    new GameHandle(); // the running game the engine uploads for
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/upload", exchange -> {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      try (InputStream in = exchange.getRequestBody()) {
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
          body.write(buf, 0, n);
        }
      }
      received.set(body.toString("UTF-8"));
      byte[] reply = "stored".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  @Test
  public void aTaskThatCannotBeCreatedFreesItsSlotForTheNextTask() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "save.bin");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write("slot-1".getBytes(StandardCharsets.UTF_8));
    }
    final List<String> results = new CopyOnWriteArrayList<>();
    final CountDownLatch both = new CountDownLatch(2);
    ElrarixUploader adapter = new RecordingAdapter() {
      @Override
      public void nativeOnFinish(int id, int taskId, int errorCode, String errorString, byte[] response) {
        results.add(taskId + ":" + errorCode);
        both.countDown();
      }
    };
    // One connection at a time: the first task has no URL, the second is a plain upload.
    ElrarixOkUploader uploader = ElrarixOkUploader.createUploader(3, 30, ".tmp", 1, adapter);
    String url = "http://localhost:" + server.getAddress().getPort() + "/upload";

    ElrarixOkUploader.createTask(uploader, 1, "", "", new String[0], "file", file.getAbsolutePath(), null);
    ElrarixOkUploader.createTask(uploader, 2, url, "", new String[0], "file", file.getAbsolutePath(), null);

    assertTrue(both.await(10, TimeUnit.SECONDS));
    assertEquals("[1:0, 2:0]", results.toString());
    assertTrue(received.get().contains("slot-1"));
  }

  @Test
  public void aDownloadWhoseConnectionDropsReportsAnError() throws Exception {
    File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "level.bin");
    RecordingAdapter adapter = new RecordingAdapter();
    ElrarixOkUploader uploader = ElrarixOkUploader.createUploader(3, 30, ".tmp", 2, adapter);
    try (ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      Thread serving = new Thread(() -> {
        // The connection drops after 10 of the 100 announced bytes.
        try (Socket socket = dropping.accept()) {
          BufferedReader request = new BufferedReader(
              new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
          for (String line; (line = request.readLine()) != null && !line.isEmpty(); ) {
          }
          OutputStream out = socket.getOutputStream();
          out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
          out.write(new byte[10]);
          out.flush();
        } catch (IOException e) {
          // the client went away first
        }
      });
      serving.start();
      String url = "http://localhost:" + dropping.getLocalPort() + "/level.bin";

      ElrarixOkUploader.createTask(uploader, 1, url, target.getAbsolutePath(), new String[0], "", "", null);

      assertTrue(adapter.finished.await(30, TimeUnit.SECONDS));
      assertEquals(-1, adapter.errorCode);
    }
  }

  @Test
  public void fileUploadSendsMultipartAndReportsReplyAndProgress() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "score.bin");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write("level-7-score-9000".getBytes(StandardCharsets.UTF_8));
    }
    RecordingAdapter adapter = new RecordingAdapter();
    ElrarixOkUploader uploader = ElrarixOkUploader.createUploader(3, 30, ".tmp", 2, adapter);
    String url = "http://localhost:" + server.getAddress().getPort() + "/upload";

    ElrarixOkUploader.createTask(uploader, 1, url, "", new String[] {"X-Game", "demo"}, "file",
        file.getAbsolutePath(), new String[] {"player", "p1"});

    assertTrue(adapter.finished.await(10, TimeUnit.SECONDS));
    assertEquals(0, adapter.errorCode);
    assertNull(adapter.errorString);
    assertEquals("stored", new String(adapter.response, StandardCharsets.UTF_8));
    String body = received.get();
    assertTrue(body.contains("filename=\"score.bin\""));
    assertTrue(body.contains("level-7-score-9000"));
    assertTrue(body.contains("name=\"player\""));
    synchronized (adapter) {
      assertEquals(file.length(), adapter.lastSent);
      assertEquals(adapter.lastSent, adapter.lastExpected);
      assertEquals(adapter.lastSent, adapter.deltaSum);
    }
  }
}
