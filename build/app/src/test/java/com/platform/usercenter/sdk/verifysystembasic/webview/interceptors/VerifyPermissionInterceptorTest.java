package com.platform.usercenter.sdk.verifysystembasic.webview.interceptors;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.heytap.webpro.core.WebProActivity;
import com.heytap.webpro.core.WebProFragment;
import com.nearme.common.util.AppUtil;
import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.model.CommonResponse;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The verify pages' permission request: answered by a web container page, by nothing else. */
@RunWith(RobolectricTestRunner.class)
public class VerifyPermissionInterceptorTest {
  private final String[] camera = {Manifest.permission.CAMERA};

  @Before
  public void setUp() throws Exception {
    AppUtil.setApplicationContext(RuntimeEnvironment.getApplication());
    BridgeCall.useSharedPreferencesStore();
    MMKVUtil.getInstance().setWebWhiteHosts("verify.example.com");
  }

  @Test
  public void aWebContainerPageForwardsTheUsersAnswer() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebProActivity.class)
        .putExtra("$webext_fragment", WebProFragment.class)
        .putExtra("$webext_uri", Uri.parse("https://verify.example.com/id"));
    WebProActivity activity = Robolectric.buildActivity(WebProActivity.class, intent).setup().get();
    WebProFragment page = (WebProFragment) activity.getSupportFragmentManager().findFragmentById(com.platform.usercenter.sdk.verifysystembasic.R.id.web_frame);

    LiveData<CommonResponse<JSONObject>> answer =
        new VerifyPermissionInterceptor().requestPermission(page, camera, new JSONObject());
    page.onRequestPermissionsResult(1, camera, new int[] {0});

    assertTrue(answer.getValue().success);
  }

  @Test
  public void anyOtherPageGetsNoAnswer() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    MutableLiveData<CommonResponse<JSONObject>> granted = new MutableLiveData<>(new CommonResponse<>(true, null, "ok"));
    IJsApiFragment other = new IJsApiFragment() {
      @Override public FragmentActivity getActivity() { return activity; }
      @Override public IWebView getWebView() { return null; }
      @Override public String getProductId() { return null; }
      @Override public LiveData<CommonResponse<JSONObject>> requestPermission(String[] permissions) { return granted; }
    };

    assertNull(new VerifyPermissionInterceptor().requestPermission(other, camera, new JSONObject()).getValue());
  }
}
