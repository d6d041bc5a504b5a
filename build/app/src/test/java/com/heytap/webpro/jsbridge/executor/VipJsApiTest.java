package com.heytap.webpro.jsbridge.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.web.container.comunication.jsapi.JsApiManager;
import com.oplus.web.container.comunication.jsapi.JsApiResponse;
import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.model.CommonResponse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

/** The vip page's JS APIs, called by name through the web container's bridge. */
@RunWith(RobolectricTestRunner.class)
public class VipJsApiTest {

  static class Page implements IJsApiFragment {
    final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Override public FragmentActivity getActivity() { return activity; }
    @Override public IWebView getWebView() { return null; }
    @Override public String getProductId() { return "vip"; }
    @Override public LiveData<CommonResponse<JSONObject>> requestPermission(String[] permissions) {
      return new MutableLiveData<>();
    }
  }

  static class Answer implements IJsApiCallback {
    final CountDownLatch done = new CountDownLatch(1);
    Object status;
    JSONObject data;

    @Override public void invoke(Object status, String desc, JSONObject any) {
      this.status = status;
      this.data = any;
      done.countDown();
    }
    @Override public void invoke(Object status, String desc) { invoke(status, desc, new JSONObject()); }
    @Override public void success() { invoke(0, "success"); }
    @Override public void success(JSONObject jsonObject) { invoke(0, "success", jsonObject); }
    @Override public void fail(Object status, String desc) { invoke(status, desc); }
  }

  private final Page page = new Page();
  private final JsApiManager manager = new JsApiManager(page);

  private Answer call(String method, String param) throws Exception {
    Answer answer = new Answer();
    manager.execute(method, param, answer);
    assertTrue(answer.done.await(10, TimeUnit.SECONDS));
    return answer;
  }

  private String clipboardText() {
    ClipboardManager clipboard =
        (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
    return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
  }

  @Test
  public void copyCodePutsTheCodeOnTheClipboard() throws Exception {
    Answer answer = call("vip:copyCode", "{\"code\":\"VIP-2026\"}");

    assertEquals(0, answer.status);
    assertEquals("VIP-2026", answer.data.getString("content"));
    assertEquals("VIP-2026", clipboardText());
  }

  @Test
  public void operateClipboardSetsTextAndRefusesOtherTypes() throws Exception {
    Answer set = call("vip:operateClipboard", "{\"type\":\"set\",\"content\":\"abc\"}");
    assertEquals(0, set.status);
    assertEquals("abc", clipboardText());

    assertEquals(JsApiResponse.CODE_UNSUPPORTED, call("vip:operateClipboard", "{\"type\":\"get\"}").status);
    assertEquals(JsApiResponse.CODE_ILLEGAL, call("vip:operateClipboard", "{\"type\":\"cut\"}").status);
  }

  @Test
  public void openAppStartsTheLauncherActivityOrFails() throws Exception {
    ShadowPackageManager packages = Shadows.shadowOf(page.activity.getPackageManager());
    ComponentName main = new ComponentName("com.example.shop", "com.example.shop.Main");
    packages.addActivityIfNotPresent(main);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    packages.addIntentFilterForActivity(main, filter);

    assertEquals(0, call("vip:openApp", "{\"pkgName\":\"com.example.shop\"}").status);
    Intent started = Shadows.shadowOf(page.activity).getNextStartedActivity();
    assertEquals("com.example.shop", started.getComponent().getPackageName());

    assertEquals(JsApiResponse.CODE_FAILED, call("vip:openApp", "{\"pkgName\":\"com.example.none\"}").status);
  }
}
