package com.oppo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.nearme.instant.R;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.component.utils.TrustLaunchUtil;
import org.brivirel.features.BridgeCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The app's document page: it opens only a trusted launch's or a white-listed host's url. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() throws Exception {
    BridgeCall.useSharedPreferencesStore();
    MMKVUtil.getInstance().setWebWhiteHosts("docs.example.com");
  }

  private static Intent page(String url) {
    Intent intent = new Intent("com.nearme.instant.common.Webview");
    intent.putExtra("url", url);
    intent.putExtra("title", "Privacy");
    return intent;
  }

  @Test
  public void trustedLaunchLoadsItsUrlUnderTheTitle() {
    Intent intent = page("https://static.example/engine/h5/private.html");
    TrustLaunchUtil.markToken(intent);

    WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

    WebView web = activity.findViewById(R.id.web_frame);
    assertEquals("https://static.example/engine/h5/private.html", Shadows.shadowOf(web).getLastLoadedUrl());
    assertEquals("Privacy", ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
    assertEquals(WebSettings.getDefaultUserAgent(app), web.getSettings().getUserAgentString());
    assertFalse(web.getSettings().getAllowFileAccess());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void onlyWhiteListedHostsOpenWithoutAToken() {
    WebViewActivity listed = Robolectric.buildActivity(WebViewActivity.class,
        page("https://docs.example.com/terms.html")).setup().get();
    assertFalse(listed.isFinishing());

    WebViewActivity other = Robolectric.buildActivity(WebViewActivity.class,
        page("https://elsewhere.example.org/")).setup().get();
    assertTrue(other.isFinishing());
    WebView web = other.findViewById(R.id.web_frame);
    assertEquals(null, Shadows.shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void aPageLoadsNoPlainHttpContent() {
    WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
        page("https://docs.example.com/terms.html")).setup().get();
    WebView web = activity.findViewById(R.id.web_frame);
    assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
  }
}
