package com.oplus.web.container.jsbridge.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.web.container.comunication.jsapi.JsApiManager;
import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.IJsApiInterceptor;
import com.oplus.web.container.engine.model.CommonResponse;
import com.oplus.web.container.jsbridge.account.model.AccountInfo;
import com.oplus.web.container.safe.model.HostSecurityLevel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account bridge calls answered by the interceptors the host gives the page's web view. */
@RunWith(RobolectricTestRunner.class)
public class AccountInterceptorsTest {

  static class Page implements IJsApiFragment, LifecycleOwner {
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
          return method.getName().equals("getUrl") ? "https://vip.example.com/page" : null;
        });

    @Override public FragmentActivity getActivity() { return activity; }
    @Override public IWebView getWebView() { return webView; }
    @Override public String getProductId() { return "vip"; }
    @Override public LiveData<CommonResponse<JSONObject>> requestPermission(String[] permissions) {
      return new MutableLiveData<>();
    }
    @NonNull @Override public Lifecycle getLifecycle() { return activity.getLifecycle(); }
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
    @Override public void invoke(Object status, String desc) { invoke(status, desc, null); }
    @Override public void success() { invoke(0, "success"); }
    @Override public void success(JSONObject jsonObject) { invoke(0, "success", jsonObject); }
    @Override public void fail(Object status, String desc) { invoke(status, desc); }
  }

  private final Page page = new Page();

  private Answer call(String method) throws Exception {
    Answer answer = new Answer();
    new JsApiManager(page).execute(method, "{}", answer);
    long deadline = System.currentTimeMillis() + 10_000;
    while (answer.done.getCount() > 0 && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      answer.done.await(10, TimeUnit.MILLISECONDS);
    }
    assertEquals(0, answer.done.getCount());
    return answer;
  }

  private static AccountInfo user() {
    AccountInfo info = new AccountInfo();
    info.secondaryToken = "tok-1";
    info.ssoid = "42";
    info.accountName = "ann";
    info.deviceId = "dev-9";
    info.isLogin = true;
    return info;
  }

  @Test
  public void showLoginOpensTheLoginPageForTheHostsUser() throws Exception {
    List<Context> loginPages = new ArrayList<>();
    page.interceptors.add(new GetTokenInterceptor() {
      @Override public LiveData<CommonResponse> getUserEntity(Context ctx) {
        return new MutableLiveData<>(new CommonResponse<>(true, user(), null));
      }
      @Override public boolean intercept(IJsApiFragment f, com.oplus.web.container.engine.jsapi.JsApiObject o,
          IJsApiCallback c) {
        return false;
      }
    });
    page.interceptors.add(new ShowLoginInterceptor() {
      @Override public void jump2LoginPage(Context ctx) { loginPages.add(ctx); }
    });

    assertEquals(0, call("vip:showLogin").status);
    assertEquals(1, loginPages.size());
  }

  @Test
  public void refreshTokenGivesEachHostLevelOnlyItsFields() throws Exception {
    RefreshTokenInterceptor refresh = new RefreshTokenInterceptor() {
      @Override public LiveData<CommonResponse<AccountInfo>> getUserAccountInfo(Context ctx) {
        return new MutableLiveData<>(new CommonResponse<>(true, user(), null));
      }
    };
    page.interceptors.add(refresh);
    Answer answer = call("account:refreshToken"); // no host list loaded: the page's host is trusted fully
    assertEquals(0, answer.status);
    assertEquals("tok-1", answer.data.getString("token"));

    JSONObject medium = refresh.transfer(user(), HostSecurityLevel.MEDIUM);
    assertFalse(medium.has("token"));
    assertEquals("ann", medium.getString("accountName"));
    JSONObject low = refresh.transfer(user(), HostSecurityLevel.LOW);
    assertEquals(2, low.length());
    assertTrue(low.getBoolean("isLogin"));
  }
}
