package com.platform.usercenter.bizuws.executor.other;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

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

/** The account pages' vip:recover bridge call: its answer carries the recovery's failure code, or 4444 for a snack-bar guide with no link. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryExecutorTest {
  private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
  private final WebView webView = new WebView(activity);
  private final IJsApiFragment page = new IJsApiFragment() {
    @Override public FragmentActivity getActivity() { return activity; }
    @Override public IWebView getWebView() {
      return (IWebView) Proxy.newProxyInstance(IWebView.class.getClassLoader(), new Class<?>[] {IWebView.class},
          (proxy, method, args) -> method.getName().equals("getWebView") ? webView : null);
    }
    @Override public String getProductId() { return "vip"; }
    @Override public LiveData<CommonResponse<JSONObject>> requestPermission(String[] permissions) {
      return new MutableLiveData<>();
    }
  };

  private JSONObject call(String param) {
    final JSONObject[] answer = {null};
    new JsApiManager(page).execute("vip:recover", param, new IJsApiCallback() {
      @Override public void invoke(Object s, String desc, JSONObject any) { }
      @Override public void invoke(Object s, String desc) { }
      @Override public void success() { }
      @Override public void success(JSONObject jsonObject) { answer[0] = jsonObject; }
      @Override public void fail(Object s, String desc) { }
    });
    ShadowLooper.idleMainLooper();
    return answer[0];
  }

  @Test
  public void answersTheRecoveryFailureAndRefusesAGuideWithoutALink() throws Exception {
    assertEquals(5000, call("{\"pkg\":\"com.example.x\"}").getInt("code")); // no recovery service here
    assertEquals(4444, call("{\"type\":\"snack_bar_guide\"}").getInt("code"));
  }
}
