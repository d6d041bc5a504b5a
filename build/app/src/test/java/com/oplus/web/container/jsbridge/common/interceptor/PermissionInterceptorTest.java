package com.oplus.web.container.jsbridge.common.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.web.container.comunication.jsapi.JsApiManager;
import com.oplus.web.container.comunication.jsapi.JsApiResponse;
import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.model.CommonResponse;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionInterceptorTest {

  /** A page whose web view holds the permission interceptor and whose permission requests the test answers. */
  static class Page implements IJsApiFragment {
    final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    final PermissionInterceptor interceptor = new PermissionInterceptor();
    final MutableLiveData<CommonResponse<JSONObject>> permissionAnswer = new MutableLiveData<>();
    final IWebView webView = (IWebView) Proxy.newProxyInstance(IWebView.class.getClassLoader(),
        new Class<?>[] {IWebView.class}, (proxy, method, args) ->
            method.getName().equals("getJsApiInterceptor")
                && interceptor.getJsApiProduct().equals(args[1])
                && interceptor.getJsApiMethod().equals(args[2]) ? interceptor : null);

    @Override public FragmentActivity getActivity() { return activity; }
    @Override public IWebView getWebView() { return webView; }
    @Override public String getProductId() { return "test"; }
    @Override public LiveData<CommonResponse<JSONObject>> requestPermission(String[] permissions) {
      return permissionAnswer;
    }
  }

  static class Answer implements IJsApiCallback {
    final CountDownLatch done = new CountDownLatch(1);
    Object status;
    String desc;
    JSONObject data;

    @Override public void invoke(Object status, String desc, JSONObject any) {
      this.status = status;
      this.desc = desc;
      this.data = any;
      done.countDown();
    }
    @Override public void invoke(Object status, String desc) { invoke(status, desc, null); }
    @Override public void success() { invoke(0, "success"); }
    @Override public void success(JSONObject jsonObject) { invoke(0, "success", jsonObject); }
    @Override public void fail(Object status, String desc) { invoke(status, desc); }
  }

  private final Page page = new Page();
  private final JsApiManager manager = new JsApiManager(page);

  private Answer call(String param) throws Exception {
    Answer answer = new Answer();
    manager.execute("vip:managePermission", param, answer);
    for (int i = 0; i < 100 && answer.done.getCount() > 0; i++) {
      ShadowLooper.idleMainLooper();
      answer.done.await(50, TimeUnit.MILLISECONDS);
    }
    assertTrue(answer.done.await(30, TimeUnit.SECONDS));
    return answer;
  }

  @Test
  public void isGrantedAnswersWhetherEveryAskedPermissionIsHeld() throws Exception {
    shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    Answer answer = call("{\"type\":\"isGranted\",\"permissions\":[\"" + Manifest.permission.CAMERA + "\","
        + "\"com.example.permission.OWN\"]}");
    assertEquals(0, answer.status);
    assertTrue(answer.data.getBoolean("hasPermission"));
  }

  @Test
  public void requestPermissionAnswersWithThePagesResult() throws Exception {
    String request = "{\"type\":\"requestPermission\",\"permissions\":[\"" + Manifest.permission.CAMERA + "\"]}";
    page.permissionAnswer.setValue(new CommonResponse<>(true, new JSONObject().put("granted", true), "ok"));
    Answer granted = call(request);
    assertEquals(0, granted.status);
    assertTrue(granted.data.getBoolean("granted"));

    page.permissionAnswer.setValue(new CommonResponse<>(false, new JSONObject().put("code", 4001), "denied"));
    Answer denied = call(request);
    assertEquals(4001, denied.status);
    assertEquals("denied", denied.desc);

    page.permissionAnswer.setValue(new CommonResponse<>(false, null, "no data"));
    assertEquals(JsApiResponse.CODE_FAILED, call(request).status);
  }

  @Test
  public void missingOrUnknownTypeIsAnsweredAsIllegal() throws Exception {
    assertEquals(JsApiResponse.CODE_ILLEGAL, call("{\"type\":\"\",\"permissions\":[\"a\"]}").status);
    assertEquals(JsApiResponse.CODE_ILLEGAL, call("{\"type\":\"isGranted\",\"permissions\":[]}").status);
    assertEquals(JsApiResponse.CODE_ILLEGAL, call("{\"type\":\"revoke\",\"permissions\":[\"a\"]}").status);
  }
}
