package com.platform.usercenter.bizuws.executor.jump;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.web.container.comunication.jsapi.JsApiManager;
import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.model.CommonResponse;

import java.lang.reflect.Proxy;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The account pages' vip:openWebView bridge call opens the page's link with a view intent. */
@RunWith(RobolectricTestRunner.class)
public class OpenWebViewExecutorTest {
  private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
  private final IJsApiFragment page = new IJsApiFragment() {
    @Override public FragmentActivity getActivity() { return activity; }
    @Override public IWebView getWebView() {
      return (IWebView) Proxy.newProxyInstance(IWebView.class.getClassLoader(), new Class<?>[] {IWebView.class},
          (proxy, method, args) -> null);
    }
    @Override public String getProductId() { return "vip"; }
    @Override public LiveData<CommonResponse<JSONObject>> requestPermission(String[] permissions) {
      return new MutableLiveData<>();
    }
  };

  @Test
  public void opensTheLink() {
    final Object[] status = {null};
    new JsApiManager(page).execute("vip:openWebView", "{\"url\":\"https://example.com/help\"}", new IJsApiCallback() {
      @Override public void invoke(Object s, String desc, JSONObject any) { status[0] = s; }
      @Override public void invoke(Object s, String desc) { status[0] = s; }
      @Override public void success() { status[0] = 0; }
      @Override public void success(JSONObject jsonObject) { status[0] = 0; }
      @Override public void fail(Object s, String desc) { status[0] = s; }
    });
    ShadowLooper.idleMainLooper();
    assertEquals(0, status[0]);
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals("https://example.com/help", opened.getDataString());
  }
}
