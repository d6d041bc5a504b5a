package com.baidu.swan.apps.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.core.container.JSContainer;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkModuleTest {
  private final BlockingQueue<String[]> callbacks = new LinkedBlockingQueue<>();

  private final SwanApi$$NetworkWebviewModule module = new SwanApi$$NetworkWebviewModule(new ISwanApiContext() {
    @Override
    public Context getContext() {
      return RuntimeEnvironment.getApplication();
    }

    @Override
    public JSContainer getJSContainer() {
      return new JSContainer() {
        @Override
        public boolean isPreloadOrPrefetch() {
          return false;
        }

        @Override
        public void handleSchemeDispatchCallback(String callback, String result) {
          callbacks.add(new String[] {callback, result});
        }
      };
    }
  });

  @Test
  public void aRequestIsSentAndItsJsonAnswerReachesTheCallback() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/score", exchange -> {
      byte[] body = ("{\"method\":\"" + exchange.getRequestMethod() + "\",\"token\":\""
          + exchange.getRequestHeaders().getFirst("X-Token") + "\"}").getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(201, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    try {
      String url = "http://localhost:" + server.getAddress().getPort() + "/score";
      JSONObject sent = new JSONObject(module.request("{\"cb\":\"onScore\",\"url\":\"" + url
          + "\",\"method\":\"post\",\"header\":{\"X-Token\":\"t1\"},\"data\":{\"s\":3}}"));
      assertEquals("0", sent.getString("status"));
      assertEquals(true, sent.getJSONObject("data").has("requestTaskId"));

      String[] callback = callbacks.poll(10, TimeUnit.SECONDS);
      assertEquals("onScore", callback[0]);
      JSONObject answer = new JSONObject(callback[1]);
      assertEquals("0", answer.getString("status"));
      assertEquals(201, answer.getJSONObject("data").getInt("statusCode"));
      JSONObject data = answer.getJSONObject("data").getJSONObject("data");
      assertEquals("POST", data.getString("method"));
      assertEquals("t1", data.getString("token"));
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void backgroundFetchDataNeedsACallbackAndARunningApp() throws Exception {
    assertEquals("202", new JSONObject(module.getBackgroundFetchData("{\"name\":\"a=1\"}")).getString("status"));
    assertEquals("0", new JSONObject(module.getBackgroundFetchData("{\"name\":\"a=1\",\"cb\":\"onData\"}")).getString("status"));
    String[] callback = callbacks.poll(30, TimeUnit.SECONDS);
    assertEquals("onData", callback[0]);
    assertEquals("appKey is null", new JSONObject(callback[1]).getString("message"));
  }
}
