package com.baidu.swan.apps.core.streamload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import com.baidu.webkit.sdk.WebResourceRequest;
import com.baidu.webkit.sdk.WebResourceResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StreamLoadMgrTest {

  private static WebResourceRequest request(final String url) {
    return new WebResourceRequest() {
      @Override
      public Uri getUrl() {
        return Uri.parse(url);
      }
    };
  }

  private static String read(WebResourceResponse response) throws Exception {
    return new String(StreamLoadUtils.readAllBytes(response.getData()), StandardCharsets.UTF_8);
  }

  @Test
  public void bundleFilesAreServedByFileAndHostUrlsAndNothingOutsideTheBundleFolder() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    File page = new File(context.getFilesDir(), "swan_apps/app1/page.html");
    page.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(page)) {
      out.write("<p>hi</p>".getBytes(StandardCharsets.UTF_8));
    }
    File secret = new File(context.getFilesDir(), "secret.txt");
    try (FileOutputStream out = new FileOutputStream(secret)) {
      out.write("no".getBytes(StandardCharsets.UTF_8));
    }

    WebResourceResponse byFile = StreamLoadMgr.intercept(request("file://" + page.getAbsolutePath()));
    assertEquals("text/html", byFile.getMimeType());
    assertEquals("<p>hi</p>", read(byFile));

    String host = "http://" + context.getPackageName() + ".swanhost.smartapps.cn";
    WebResourceResponse byHost = StreamLoadMgr.intercept(request(host + "/internal_files/swan_apps/app1/page.html"));
    assertEquals("<p>hi</p>", read(byHost));

    assertNull(StreamLoadMgr.intercept(request("file://" + page.getParentFile().getAbsolutePath() + "/../../secret.txt")));
    assertNull(StreamLoadMgr.intercept(request(host + "/internal_files/secret.txt")));
    assertNull(StreamLoadMgr.intercept(request("http://example.com/internal_files/swan_apps/app1/page.html")));
  }
}
