package com.heytap.webpro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.nearme.common.util.AppUtil;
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
import org.robolectric.Shadows;

/** The web container's host shows the fragment it is started with, and that page loads its url. */
@RunWith(RobolectricTestRunner.class)
public class WebProActivityTest {

  @Before
  public void setUp() throws Exception {
    AppUtil.setApplicationContext(RuntimeEnvironment.getApplication());
    BridgeCall.useSharedPreferencesStore();
    MMKVUtil.getInstance().setWebWhiteHosts("help.example.com");
  }

  private static WebProFragment start(String url) {
    Bundle ext = new Bundle();
    ext.putString("title", "Help");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebProActivity.class)
        .putExtra("$webext_fragment", WebProFragment.class)
        .putExtra("$webext_uri", Uri.parse(url))
        .putExtra("$webext_ext_bundle", ext);
    WebProActivity activity = Robolectric.buildActivity(WebProActivity.class, intent).setup().get();
    Fragment fragment = activity.getSupportFragmentManager().findFragmentById(com.platform.usercenter.sdk.verifysystembasic.R.id.web_frame);
    return (WebProFragment) fragment;
  }

  @Test
  public void hostedPageLoadsTheUriItIsStartedWith() {
    WebProFragment page = start("https://help.example.com/faq");

    assertEquals("Help", page.requireArguments().getString("title"));
    WebView web = (WebView) page.getWebView().getWebView();
    assertEquals("https://help.example.com/faq", Shadows.shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void deniedPermissionAnswersUnsuccessful() throws Exception {
    WebProFragment page = start("https://help.example.com/faq");
    String[] camera = {Manifest.permission.CAMERA};

    page.requestPermission(camera);
    page.onRequestPermissionsResult(1, camera, new int[] {-1});

    CommonResponse<JSONObject> answer = page.mLiveDataPermissions.getValue();
    assertFalse(answer.success);
    assertFalse(answer.data.getBoolean("granted"));

    page.onRequestPermissionsResult(1, camera, new int[] {0});
    assertTrue(page.mLiveDataPermissions.getValue().success);
  }
}
