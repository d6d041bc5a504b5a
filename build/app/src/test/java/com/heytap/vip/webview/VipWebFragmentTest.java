package com.heytap.vip.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.time.Duration;

import androidx.fragment.app.FragmentActivity;

import com.heytap.webpro.core.WebProActivity;
import com.heytap.webview.extension.activity.WebExtRouter;
import com.nearme.common.util.AppUtil;
import com.oplus.web.container.comunication.jsapi.JsApiManager;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** The vip web page, opened through the web extension router into the web container's host. */
@RunWith(RobolectricTestRunner.class)
public class VipWebFragmentTest {

  static class Answer implements IJsApiCallback {
    Object status;

    @Override public void invoke(Object status, String desc, JSONObject any) { this.status = status; }
    @Override public void invoke(Object status, String desc) { this.status = status; }
    @Override public void success() { status = 0; }
    @Override public void success(JSONObject jsonObject) { status = 0; }
    @Override public void fail(Object status, String desc) { this.status = status; }
  }

  private Application app;
  private WebProActivity host;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    AppUtil.setApplicationContext(app);
  }

  private VipWebFragment open(String url) {
    FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    assertTrue(new WebExtRouter().setUrl(url).setFragment(VipWebFragment.class, WebProActivity.class).startUrl(caller));
    Intent next = Shadows.shadowOf(caller).getNextStartedActivity();
    host = Robolectric.buildActivity(WebProActivity.class, next).setup().get();
    // The toolbar (the host's action bar) builds its menu on the next frame.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    return (VipWebFragment) host.top();
  }

  private static Answer call(VipWebFragment page, String method, String param) {
    Answer answer = new Answer();
    new JsApiManager(page).execute(method, param, answer);
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    return answer;
  }

  private static String lastScript(VipWebFragment page) {
    return Shadows.shadowOf(page.mWebView).getLastEvaluatedJavascript();
  }

  @Test
  public void openedPageIsClosedAndTheExitBroadcastResumesThePageBelow() {
    VipWebFragment home = open("https://vip.example.com/home");
    assertEquals("https://vip.example.com/home", Shadows.shadowOf(home.mWebView).getLastLoadedUrl());

    assertEquals(0, call(home, "open", "{\"url\":\"https://vip.example.com/orders\"}").status);
    VipWebFragment orders = (VipWebFragment) host.top();
    assertNotEquals(home, orders);
    assertEquals("https://vip.example.com/orders", Shadows.shadowOf(orders.mWebView).getLastLoadedUrl());
    assertFalse(home.isTop());

    // A title asked for while covered waits until the page is on top again.
    call(home, "vip:setTitle", "{\"title\":\"Member home\"}");
    assertNotEquals("Member home", String.valueOf(home.mToolbar.getTitle()));

    assertEquals(0, call(orders, "close", "{}").status);
    assertSame(home, host.top());
    assertEquals("onResume()", lastScript(home));
    assertEquals("Member home", String.valueOf(home.mToolbar.getTitle()));
    assertFalse(host.isFinishing());

    call(home, "close", "{\"type\":\"all\"}");
    assertTrue(host.isFinishing());
  }

  @Test
  public void titleRequestSetsTheToolbarAndItsNextItemCallsThePage() {
    VipWebFragment page = open("https://vip.example.com/orders");
    assertEquals(0, call(page, "vip:setTitle", "{\"title\":\"Orders\",\"nextText\":\"Done\"}").status);

    assertEquals("Orders", String.valueOf(page.mToolbar.getTitle()));
    assertTrue(page.mMenuItemNext.isVisible());
    assertEquals("Done", String.valueOf(page.mMenuItemNext.getTitle()));
    Shadows.shadowOf(host).clickMenuItem(com.platform.usercenter.bizuws.R.id.menu_next);
    assertEquals("next()", lastScript(page));
  }

  @Test
  public void clientTitleRequestChangesTheToolbarMode() {
    VipWebFragment page = open("https://vip.example.com/home");
    assertEquals(View.VISIBLE, page.mColorAppBarLayout.getVisibility());

    assertEquals(0, call(page, "vip:setClientTitle", "{\"toolbarType\":1}").status);
    assertEquals(View.GONE, page.mColorAppBarLayout.getVisibility());
  }

  @Test
  public void backIsHandedToThePageOnlyWhileItInterceptsIt() {
    VipWebFragment page = open("https://vip.example.com/pay?interruptbackkey=true&isHideToolbar=true");
    assertEquals(View.GONE, page.mColorAppBarLayout.getVisibility());
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    // The key listener the page set on its web view, as View.dispatchKeyEvent calls it.
    Object listeners = ReflectionHelpers.callInstanceMethod(View.class, page.mWebView, "getListenerInfo");
    View.OnKeyListener keys = ReflectionHelpers.getField(listeners, "mOnKeyListener");

    assertTrue(keys.onKey(page.mWebView, KeyEvent.KEYCODE_BACK, back));
    assertEquals("prevExit()", lastScript(page));

    call(page, "vip:setPageConfig", "{\"isInterceptBack\":false}");
    assertFalse(keys.onKey(page.mWebView, KeyEvent.KEYCODE_BACK, back));
  }

  @Test
  public void openWithoutAUrlOrWithALinkNoAppOpensFails() {
    VipWebFragment page = open("https://vip.example.com/home");
    assertEquals(5001, call(page, "open", "{}").status);
    assertEquals(5000, call(page, "open", "{\"url\":\"nosuchapp://pay\"}").status);
    assertSame(page, host.top());
  }
}
