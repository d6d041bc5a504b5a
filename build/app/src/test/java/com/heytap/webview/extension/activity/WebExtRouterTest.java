package com.heytap.webview.extension.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.heytap.nearx.uikit.widget.NearToolbar;
import com.heytap.webpro.core.WebProActivity;
import com.heytap.webpro.core.WebProFragment;
import com.heytap.webview.extension.R;
import com.nearme.common.util.AppUtil;
import com.platform.usercenter.sdk.verifysystembasic.ui.webview.VerifySysBasicWebExtFragment;
import com.platform.usercenter.sdk.verifysystembasic.ui.webview.VerifySysWebExtActivity;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.features.BridgeCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The web extension router opens web pages in the web container's host; its page stack pushes and pops them. */
@RunWith(RobolectricTestRunner.class)
public class WebExtRouterTest {

  private Application app;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    AppUtil.setApplicationContext(app);
    BridgeCall.useSharedPreferencesStore();
    MMKVUtil.getInstance().setWebWhiteHosts("help.example.com");
  }

  private static FragmentActivity caller() {
    return Robolectric.buildActivity(FragmentActivity.class).setup().get();
  }

  @Test
  public void webPageOpensInTheHostWhichLoadsIt() {
    FragmentActivity caller = caller();
    boolean started = new WebExtRouter().setUrl("https://help.example.com/faq").addString("title", "Help")
        .setFragment(WebProFragment.class, WebProActivity.class).startUrl(caller);

    assertTrue(started);
    Intent next = Shadows.shadowOf(caller).getNextStartedActivity();
    assertEquals(WebProActivity.class.getName(), next.getComponent().getClassName());
    WebProActivity host = Robolectric.buildActivity(WebProActivity.class, next).setup().get();
    WebProFragment page = (WebProFragment) host.getSupportFragmentManager()
        .findFragmentById(com.platform.usercenter.sdk.verifysystembasic.R.id.web_frame);
    assertEquals("Help", page.requireArguments().getString("title"));
    WebView web = (WebView) page.getWebView().getWebView();
    assertEquals("https://help.example.com/faq", Shadows.shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void pageWithoutStyleOpensTheDefaultStylePageWhoseUpArrowClosesIt() {
    FragmentActivity caller = caller();
    new WebExtRouter().setUrl("https://help.example.com/about").addString("DefaultStyle.title", "About").start(caller);

    Intent next = Shadows.shadowOf(caller).getNextStartedActivity();
    assertEquals(WebProActivity.class.getName(), next.getComponent().getClassName());
    assertSame(DefaultStyleFragment.class, next.getSerializableExtra("$webext_fragment"));
    WebProActivity host = Robolectric.buildActivity(WebProActivity.class, next).setup().get();
    DefaultStyleFragment page = (DefaultStyleFragment) host.getSupportFragmentManager()
        .findFragmentById(com.platform.usercenter.sdk.verifysystembasic.R.id.web_frame);
    WebView web = page.requireView().findViewById(R.id.webext_webview);
    assertEquals("https://help.example.com/about", Shadows.shadowOf(web).getLastLoadedUrl());
    NearToolbar toolbar = page.requireView().findViewById(R.id.default_style_toolbar);
    assertEquals("About", toolbar.getTitle().toString());

    ImageButton up = null;
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i) instanceof ImageButton) {
        up = (ImageButton) toolbar.getChildAt(i);
      }
    }
    up.performClick();
    assertTrue(host.isFinishing());
  }

  @Test
  public void styleNamesTheFragmentAndItsActivity() {
    FragmentActivity caller = caller();
    new WebExtRouter().setUrl("https://help.example.com/verify").setStyle("verify_sys").start(caller);

    Intent next = Shadows.shadowOf(caller).getNextStartedActivity();
    assertEquals(VerifySysWebExtActivity.class.getName(), next.getComponent().getClassName());
    assertSame(VerifySysBasicWebExtFragment.class, next.getSerializableExtra("$webext_fragment"));
  }

  @Test
  public void linkThatNoActivityTakesStartsNothing() {
    WebExtRouter router = new WebExtRouter().setUrl("nosuchscheme://page");

    router.start(app);

    assertFalse(router.startDeepLink(app));
    assertNull(Shadows.shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void pageStackPushesAndPopsAndTheRootFinishesTheActivity() {
    Intent intent = new Intent(app, FragmentActivity.class)
        .putExtra("$webext_fragment", WebProFragment.class)
        .putExtra("$webext_uri", Uri.parse("https://help.example.com/a"));
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
    FrameLayout decor = new FrameLayout(activity);
    decor.setId(R.id.webext_activity_decor);
    activity.setContentView(decor);
    StyleFragmentManager stack = new StyleFragmentManager(activity);

    stack.onInitInstanceState(null, false);
    activity.getSupportFragmentManager().executePendingTransactions();
    WebProFragment root = stack.top();
    assertEquals("@webext_root_tag", root.getTag());
    assertFalse(root.webViewSaveInstanceState);

    WebProFragment second = new WebProFragment.Builder().setUri(Uri.parse("https://help.example.com/b")).build(activity, WebProFragment.class);
    stack.push(second);
    activity.getSupportFragmentManager().executePendingTransactions();
    assertSame(second, stack.top());

    stack.pop(second);
    assertSame(root, stack.top());
    assertFalse(activity.isFinishing());
    stack.pop(root);
    assertTrue(activity.isFinishing());
  }
}
