package com.oplus.web.container.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.oplus.web.container.engine.callback.IWebViewCallback;
import com.oplus.web.container.engine.view.ContainerSdkWebView;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.features.BridgeCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The web container's system engine: a page hosted in ContainerSdkWebView. */
@RunWith(RobolectricTestRunner.class)
public class SystemWebViewEngineTest {

  @Before
  public void setUp() throws Exception {
    BridgeCall.useSharedPreferencesStore();
    MMKVUtil.getInstance().setWebWhiteHosts("pages.example.com");
  }

  @Test
  public void aHostedPageLoadsWithTheDefaultsAndItsEventsReachTheCallbackAndTheAddedClient() {
    ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    IWebView page = new ContainerSdkWebView(controller.get()).getWebView();
    WebView web = (WebView) page.getWebView();

    page.applyToDefaultConfig();
    page.loadUrl("https://pages.example.com/index.html");

    assertTrue(web.getSettings().getJavaScriptEnabled());
    assertTrue(web.getSettings().getDomStorageEnabled());
    assertEquals("https://pages.example.com/index.html", Shadows.shadowOf(web).getLastLoadedUrl());

    List<String> events = new ArrayList<>();
    page.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        events.add("client finished " + url);
      }
    });
    page.setWebViewCallBack(new RecordingCallback(events));
    WebViewClient installed = Shadows.shadowOf(web).getWebViewClient();
    installed.onPageFinished(web, "https://pages.example.com/index.html");
    assertFalse(installed.shouldOverrideUrlLoading(web, "https://pages.example.com/next.html"));
    Shadows.shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Index");

    assertEquals(List.of("client finished https://pages.example.com/index.html",
        "finished https://pages.example.com/index.html", "override https://pages.example.com/next.html",
        "title Index"), events);

    controller.pause().stop().destroy();
    assertTrue(Shadows.shadowOf(web).wasDestroyCalled());
    installed.onPageFinished(web, "https://pages.example.com/late.html");
    assertEquals(4, events.size());
  }

  private static final class RecordingCallback implements IWebViewCallback {
    private final List<String> events;

    RecordingCallback(List<String> events) {
      this.events = events;
    }

    @Override public void onPageCommitVisible(IWebView webView, String url) { }
    @Override public void onPageFinished(IWebView webView, String url) { events.add("finished " + url); }
    @Override public void onPageStarted(IWebView webView, String url, Bitmap favicon) { }
    @Override public void onProgressChanged(IWebView webView, int newProgress) { }
    @Override public void onReceivedError(IWebView webView, int errorCode, String description, String failingUrl, boolean isForMainFrame) { }
    @Override public void onReceivedIcon(IWebView webView, Bitmap icon) { }
    @Override public void onReceivedSslError(IWebView webView, String url) { }
    @Override public void onReceivedTitle(IWebView webView, String title) { events.add("title " + title); }
    @Override public boolean shouldOverrideUrlLoading(IWebView webView, String url) { events.add("override " + url); return false; }
  }
}
