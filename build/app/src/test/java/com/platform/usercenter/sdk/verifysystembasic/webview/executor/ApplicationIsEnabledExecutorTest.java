package com.platform.usercenter.sdk.verifysystembasic.webview.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.web.container.comunication.jsapi.JsApiManager;
import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.model.CommonResponse;
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthorizeConstants;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The verify page asks through the bridge which third-party login apps are installed and enabled. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationIsEnabledExecutorTest {

  static class Page implements IJsApiFragment {
    final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Override public FragmentActivity getActivity() { return activity; }
    @Override public IWebView getWebView() { return null; }
    @Override public String getProductId() { return "verify_sys"; }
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

  private static void install(Page page, String packageName, boolean enabled) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    info.applicationInfo.enabled = enabled;
    Shadows.shadowOf(page.activity.getPackageManager()).installPackage(info);
  }

  @Test
  public void onlyInstalledAndEnabledLoginAppsAreReported() throws Exception {
    Page page = new Page();
    install(page, AuthorizeConstants.PKG_WX, true);
    install(page, AuthorizeConstants.PKG_FB, false);

    Answer answer = new Answer();
    new JsApiManager(page).execute("verify_sys:applicationIsEnabled", "{}", answer);
    assertTrue(answer.done.await(10, TimeUnit.SECONDS));

    assertEquals(0, answer.status);
    assertTrue(answer.data.getBoolean(AuthorizeConstants.AUTH_TYPE_WX));
    assertFalse(answer.data.getBoolean(AuthorizeConstants.AUTH_TYPE_FB));
    assertFalse(answer.data.getBoolean(AuthorizeConstants.AUTH_TYPE_GG));
    assertFalse(answer.data.getBoolean(AuthorizeConstants.AUTH_TYPE_KK));
  }
}
