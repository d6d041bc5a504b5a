package com.platform.usercenter.bizuws.executor.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

/** The account pages' vip:openOapsUrl bridge call: an oaps link is opened with a view intent; a call without one is refused. */
@RunWith(RobolectricTestRunner.class)
public class OpenOapsUrlExecutorTest {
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

  private Object call(String param) {
    final Object[] status = {null};
    new JsApiManager(page).execute("vip:openOapsUrl", param, new IJsApiCallback() {
      @Override public void invoke(Object s, String desc, JSONObject any) { status[0] = s; }
      @Override public void invoke(Object s, String desc) { status[0] = s; }
      @Override public void success() { status[0] = 0; }
      @Override public void success(JSONObject jsonObject) { status[0] = 0; }
      @Override public void fail(Object s, String desc) { status[0] = s; }
    });
    ShadowLooper.idleMainLooper();
    return status[0];
  }

  @Test
  public void opensTheLinkAndRefusesACallWithoutOne() {
    assertEquals(0, call("{\"oapsUrl\":\"oaps://mk/dt?pkg=com.example.x\"}"));
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals("oaps://mk/dt?pkg=com.example.x", opened.getDataString());

    assertEquals(5001, call("{}")); // illegal params
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
