package com.baidu.swan.apps.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.core.container.JSContainer;
import com.baidu.swan.apps.filemanage.FileSystemTaskManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileSystemModuleTest {
  private final BlockingQueue<String> callbacks = new LinkedBlockingQueue<>();

  private final SwanApi$$FileSystemWebviewModule module = new SwanApi$$FileSystemWebviewModule(new ISwanApiContext() {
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
          callbacks.add(callback + " " + result);
        }
      };
    }
  });

  @Test
  public void aScriptWritesAFileAndReadsItBack() throws Exception {
    assertEquals("0", new JSONObject(module.mkdirSync("{\"dirPath\":\"bdfile://usr\"}")).getString("status"));
    String written = module.writeFile("{\"cb\":\"onWrite\",\"filePath\":\"bdfile://usr/a.txt\",\"data\":\"héllo\",\"encoding\":\"utf8\"}");
    assertEquals("0", new JSONObject(written).getString("status"));
    String[] callback = callbacks.poll(30, TimeUnit.SECONDS).split(" ", 2);
    assertEquals("onWrite", callback[0]);
    assertEquals("0", new JSONObject(callback[1]).getString("status"));
    File real = new File(RuntimeEnvironment.getApplication().getFilesDir(), "aigames/usr/a.txt");
    assertEquals("héllo", new String(Files.readAllBytes(real.toPath()), StandardCharsets.UTF_8));

    JSONObject read = new JSONObject(module.readFileSync("{\"filePath\":\"bdfile://usr/a.txt\",\"encoding\":\"utf8\"}"));
    assertEquals("héllo", read.getJSONObject("data").getString("data"));

    // data marked base64 is written as the bytes it stands for; a read without encoding answers them base64
    module.writeFileSync("{\"filePath\":\"bdfile://usr/b.bin\",\"data\":\"AP8=\",\"__dataType\":\"base64\"}");
    assertEquals(2, new File(real.getParentFile(), "b.bin").length());
    JSONObject bytes = new JSONObject(module.readFileSync("{\"filePath\":\"bdfile://usr/b.bin\"}")).getJSONObject("data");
    assertEquals("AP8=", bytes.getString("data"));
    assertEquals("base64", bytes.getString("dataType"));
  }

  @Test
  public void missingFilesDirectoriesAndPathsOutOfTheFolderFail() throws Exception {
    JSONObject missing = new JSONObject(module.readFileSync("{\"filePath\":\"usr/none.txt\",\"encoding\":\"utf8\"}"));
    assertEquals("1001", missing.getString("status"));
    assertTrue(missing.getString("message").contains("no such file"));
    assertEquals("1001", new JSONObject(module.writeFileSync("{\"filePath\":\"../../x.txt\",\"data\":\"x\"}")).getString("status"));
    assertEquals("1001", new JSONObject(module.mkdirSync("{\"dirPath\":\"d/e\"}")).getString("status"));
    assertEquals("0", new JSONObject(module.mkdirSync("{\"dirPath\":\"d/e\",\"recursive\":true}")).getString("status"));
    module.writeFileSync("{\"filePath\":\"d/e/f.txt\",\"data\":\"x\"}");
    assertEquals("1001", new JSONObject(module.rmdirSync("{\"dirPath\":\"d\"}")).getString("status"));
    assertEquals("0", new JSONObject(module.rmdirSync("{\"dirPath\":\"d\",\"recursive\":true}")).getString("status"));
    assertEquals("1001", new JSONObject(module.accessSync("{\"path\":\"d\"}")).getString("status"));
  }

  @Test
  public void twoCallsQueuedTogetherEachAnswerTheirOwnCallback() throws Exception {
    CountDownLatch hold = new CountDownLatch(1);
    FileSystemTaskManager.getInstance().postOnIO(() -> {
      try {
        hold.await(30, TimeUnit.SECONDS);
      } catch (InterruptedException ignored) {
      }
    }, "hold");
    module.access("{\"cb\":\"first\",\"path\":\"bdfile://usr\"}");
    module.access("{\"cb\":\"second\",\"path\":\"bdfile://usr\"}");
    hold.countDown();

    String first = callbacks.poll(30, TimeUnit.SECONDS);
    String second = callbacks.poll(30, TimeUnit.SECONDS);
    assertNotNull(second);
    assertEquals("first", first.split(" ", 2)[0]);
    assertEquals("second", second.split(" ", 2)[0]);
  }
}
