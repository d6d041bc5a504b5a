package com.oplus.web.container.comunication.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.web.container.engine.model.CommonResponse;

import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.IJsApiInterceptor;
import com.oplus.web.container.jsbridge.common.interceptor.LaunchInterceptor;
import com.oplus.web.container.jsbridge.common.interceptor.LogInterceptor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseJsApiExecutorTest {

  /** A page whose web view holds the interceptors added to it, keyed by product and method. */
  static class Page implements IJsApiFragment {
    final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    final List<IJsApiInterceptor> interceptors = new ArrayList<>();
    final IWebView webView = (IWebView) Proxy.newProxyInstance(IWebView.class.getClassLoader(),
        new Class<?>[] {IWebView.class}, (proxy, method, args) -> {
          if (method.getName().equals("getJsApiInterceptor")) {
            for (IJsApiInterceptor interceptor : interceptors) {
              if (interceptor.getJsApiProduct().equals(args[1]) && interceptor.getJsApiMethod().equals(args[2])) {
                return interceptor;
              }
            }
          }
          return null;
        });

    @Override public FragmentActivity getActivity() { return activity; }
    @Override public IWebView getWebView() { return webView; }
    @Override public String getProductId() { return "test"; }
    @Override public LiveData<CommonResponse<JSONObject>> requestPermission(String[] permissions) {
      return new MutableLiveData<>();
    }
  }

  static class Answer implements IJsApiCallback {
    final CountDownLatch done = new CountDownLatch(1);
    Object status;

    @Override public void invoke(Object status, String desc, JSONObject any) {
      this.status = status;
      done.countDown();
    }
    @Override public void invoke(Object status, String desc) { invoke(status, desc, null); }
    @Override public void success() { invoke(0, "success"); }
    @Override public void success(JSONObject jsonObject) { invoke(0, "success", jsonObject); }
    @Override public void fail(Object status, String desc) { invoke(status, desc); }
  }

  private final Page page = new Page();
  private final JsApiManager manager = new JsApiManager(page);

  private Object call(String method, String param) throws Exception {
    Answer answer = new Answer();
    manager.execute(method, param, answer);
    assertTrue(answer.done.await(10, TimeUnit.SECONDS));
    return answer.status;
  }

  @Test
  public void printLogIsAnsweredByTheWebViewsInterceptor() throws Exception {
    page.interceptors.add(new LogInterceptor());

    assertEquals(0, call("vip:printLog", "{\"log\":\"page loaded\"}"));
    assertEquals(JsApiResponse.CODE_ILLEGAL, call("vip:printLog", "{}"));
  }

  @Test
  public void executorsWithoutInterceptorUseTheirOwnHandler() throws Exception {
    assertEquals(0, call("vip:getHeaderJson", "{}"));
    assertEquals(JsApiResponse.CODE_UNSUPPORTED, call("vip:makeToast", "{}"));
    assertEquals(JsApiResponse.CODE_UNSUPPORTED, call("vip:getToken", "{}"));
  }

  @Test
  public void launchActivityAnswersWhatTheHostsLaunchInterceptorLaunched() throws Exception {
    page.interceptors.add(new LaunchInterceptor());
    assertEquals(5000, call("vip:launchActivity", "{}"));

    page.interceptors.set(0, new LaunchInterceptor() {
      @Override public Map<String, String> handleLaunch(Context context, JSONObject params) {
        return Collections.singletonMap("launched", params.optString("action"));
      }
    });
    assertEquals(0, call("vip:launchActivity", "{\"action\":\"open\"}"));
  }
}
