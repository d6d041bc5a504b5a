package com.oplus.pay.opensdk.taskwall.jsapi;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.web.container.comunication.jsapi.BaseJsApiInterceptor;
import com.oplus.web.container.comunication.jsapi.JsApiManager;
import com.oplus.web.container.comunication.jsapi.JsApiResponse;
import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.IJsApiInterceptor;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import com.oplus.web.container.engine.model.CommonResponse;

import java.lang.reflect.Proxy;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pay page's syncPackageStatus bridge call ({@link PaySyncPackageStatusExecute}, registered by the container):
 * the interceptor the page's web view holds for it answers; a page without one is told it is unsupported.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySyncPackageStatusExecuteTest {
  private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
  private IJsApiInterceptor interceptor;
  private final IJsApiFragment page = new IJsApiFragment() {
    @Override public FragmentActivity getActivity() { return activity; }
    @Override public IWebView getWebView() {
      return (IWebView) Proxy.newProxyInstance(IWebView.class.getClassLoader(), new Class<?>[] {IWebView.class},
          (proxy, method, args) -> method.getName().equals("getJsApiInterceptor") && "pay".equals(args[1])
              && "syncPackageStatus".equals(args[2]) ? interceptor : null);
    }
    @Override public String getProductId() { return "pay"; }
    @Override public LiveData<CommonResponse<JSONObject>> requestPermission(String[] permissions) {
      return new MutableLiveData<>();
    }
  };

  private Object[] call(String param) {
    final Object[] answer = {null, null};
    new JsApiManager(page).execute("pay:syncPackageStatus", param, new IJsApiCallback() {
      @Override public void invoke(Object s, String desc, JSONObject any) { answer[0] = s; answer[1] = any; }
      @Override public void invoke(Object s, String desc) { answer[0] = s; }
      @Override public void success() { answer[0] = 0; }
      @Override public void success(JSONObject jsonObject) { invoke(0, "success", jsonObject); }
      @Override public void fail(Object s, String desc) { answer[0] = s; }
    });
    ShadowLooper.idleMainLooper();
    return answer;
  }

  @Test
  public void thePagesInterceptorAnswersTheCall() throws Exception {
    assertEquals(JsApiResponse.CODE_UNSUPPORTED, call("{\"packageName\":\"com.example.game\",\"type\":\"1\"}")[0]);

    interceptor = new BaseJsApiInterceptor("pay", "syncPackageStatus") {
      @Override public boolean intercept(IJsApiFragment fragment, JsApiObject request, IJsApiCallback callback)
          throws Throwable {
        onSuccess(callback, new JSONObject().put("started", request.getString("packageName")));
        return true;
      }
    };
    Object[] answer = call("{\"packageName\":\"com.example.game\",\"type\":\"1\"}");

    assertEquals(0, answer[0]);
    assertEquals("com.example.game", ((JSONObject) answer[1]).getString("started"));
  }
}
