package com.oplus.pay.opensdk.taskwall.jsapi;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.pay.opensdk.web.manager.TaskWallInit;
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

/** The pay page's openZoomWindow bridge call: a missing package and an app that can't be opened are refused with their codes. */
@RunWith(RobolectricTestRunner.class)
public class PayOpenZoomWindowExecuteTest {
  private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
  private final IJsApiFragment page = new IJsApiFragment() {
    @Override public FragmentActivity getActivity() { return activity; }
    @Override public IWebView getWebView() {
      return (IWebView) Proxy.newProxyInstance(IWebView.class.getClassLoader(), new Class<?>[] {IWebView.class},
          (proxy, method, args) -> null);
    }
    @Override public String getProductId() { return "pay"; }
    @Override public LiveData<CommonResponse<JSONObject>> requestPermission(String[] permissions) {
      return new MutableLiveData<>();
    }
  };

  private Object call(String param) {
    final Object[] status = {null};
    new JsApiManager(page).execute("pay:openZoomWindow", param, new IJsApiCallback() {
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
  public void missingPackageAndAnAppWithoutLaunchActivityAreRefused() {
    TaskWallInit.INSTANCE.init(); // the pay SDK's bridge registers hand pay:openZoomWindow to the container
    assertEquals(-2, call("{}"));
    assertEquals(-3, call("{\"packageName\":\"com.example.absent\"}"));
  }
}
