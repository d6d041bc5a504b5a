package com.baidu.swan.apps.core.prefetch.image.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebResDownloaderTest {

  private HttpServer server;

  @Before
  public void startServer() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/style.css", exchange -> {
      byte[] body = ("/* " + exchange.getRequestHeaders().getFirst("X-Swan") + " */").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "text/css");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  private static String read(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[256];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    in.close();
    return out.toString("UTF-8");
  }

  @Test
  public void aResourceIsFetchedWithTheRequestHeadersAndItsTypeAndStream() throws Exception {
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/style.css";

    DownloadResult result = WebResDownloader.downloadRes(url, Collections.singletonMap("X-Swan", "page1"));

    assertEquals(200, result.statusCode);
    assertEquals("text/css", result.mimeType);
    assertEquals("text/css", result.responseHeaders.get("Content-type"));
    assertEquals("/* page1 */", read(result.inputStream));
  }

  @Test
  public void noUrlMeansNoRequestAndAFailedOneKeepsTheDefaultStatusWithoutAStream() {
    int port = server.getAddress().getPort();
    server.stop(0);

    DownloadResult failed = WebResDownloader.downloadRes("http://127.0.0.1:" + port + "/gone.css", null);

    assertNull(WebResDownloader.downloadRes("", null));
    assertEquals(200, failed.statusCode);
    assertEquals("ok", failed.reasonPhrase);
    assertNull(failed.inputStream);
  }

  @Test
  public void theEncodingIsTheCharsetOfTheContentTypeNotTheCompression() throws Exception {
    server.createContext("/page.html", exchange -> {
      exchange.getResponseHeaders().add("Content-Type", "text/html; charset=GBK");
      exchange.getResponseHeaders().add("Content-Encoding", "gzip");
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });

    DownloadResult result = WebResDownloader.downloadRes(
        "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html", null);

    assertEquals("GBK", result.encoding);
  }
}
