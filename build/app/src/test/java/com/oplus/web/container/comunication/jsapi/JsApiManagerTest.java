package com.oplus.web.container.comunication.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.web.container.engine.model.CommonResponse;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import com.oplus.webcontainer.basic.utils.log.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JsApiManagerTest {

  static class Page implements IJsApiFragment {
    final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Override public FragmentActivity getActivity() { return activity; }
    @Override public IWebView getWebView() { return null; }
    @Override public String getProductId() { return "test"; }
    @Override public LiveData<CommonResponse<JSONObject>> requestPermission(String[] permissions) {
      return new MutableLiveData<>();
    }

    @JsApi(method = "echo", product = "page")
    void echo(JsApiObject params, IJsApiCallback callback) throws Exception {
      callback.success(new JSONObject().put("echo", params.getString("text")));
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

  @Test
  public void toastShowsTheMessageAndAnswersSuccess() throws Exception {
    Answer answer = call("toast", "{\"message\":\"saved\",\"duration\":\"LONG\"}");

    assertEquals(0, answer.status);
    assertEquals("saved", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void missingParametersAndUnknownMethodsAreRefused() throws Exception {
    assertEquals(JsApiResponse.CODE_ILLEGAL, call("toast", "{}").status);
    assertEquals(JsApiResponse.CODE_ILLEGAL, call("call", "{\"number\":\"\"}").status);
    assertEquals(JsApiResponse.CODE_UNSUPPORTED, call("vip:unknown", "{}").status);
  }

  @Test
  public void workerAndFragmentMethodsAnswerTheirData() throws Exception {
    Answer version = call("sdk_version", null);
    assertEquals("1.0.17", version.data.getString("version"));

    Answer echo = call("page:echo", "{\"text\":\"hi\"}");
    assertEquals("hi", echo.data.getString("echo"));
  }

  private static NetworkInfo network(int type, String typeName, String extraInfo) {
    NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    ReflectionHelpers.setField(info, "mTypeName", typeName);
    Shadows.shadowOf(info).setExtraInfo(extraInfo);
    return info;
  }

  @Test
  public void networkStateNamesTheActiveNetworkAndCloseFinishesThePage() throws Exception {
    ConnectivityManager cm = (ConnectivityManager) page.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    Shadows.shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "wifi", "ssid"));
    assertEquals("WIFI", call("network_state", null).data.getString("network_state"));
    Shadows.shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE", "cmnet"));
    assertEquals("CMNET", call("network_state", null).data.getString("network_state"));
    Shadows.shadowOf(cm).setActiveNetworkInfo(null);
    assertEquals("NO", call("network_state", null).data.getString("network_state"));

    assertEquals(0, call("close", null).status);
    assertTrue(page.activity.isFinishing());
  }

  @Test
  public void statusBarSetsOrClearsTheLightStatusBarFlag() throws Exception {
    View decor = page.activity.getWindow().getDecorView();
    assertEquals(0, call("status_bar", "{\"dark_model\":true}").status);
    assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    assertEquals(0, call("status_bar", "{}").status);
    assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
  }

  @Test
  public void reportLogsThePagesParametersAndAnswersSuccess() throws Exception {
    Logger.setDebug(true);
    try {
      assertEquals(0, call("report", "{\"event\":\"pay_click\"}").status);
    } finally {
      Logger.setDebug(false);
    }
    assertEquals("{\"event\":\"pay_click\"}", ShadowLog.getLogsForTag("report").get(0).msg);
  }
}
