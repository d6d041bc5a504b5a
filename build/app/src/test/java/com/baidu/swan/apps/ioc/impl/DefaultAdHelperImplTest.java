package com.baidu.swan.apps.ioc.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultAdHelperImplTest {

  @Test
  public void theAdSdkGetsTheWebViewCookiesAndNoAppDataWhileNoAppRuns() throws Exception {
    CookieManager.getInstance().setCookie("https://ad.example.com", "BAIDUID=abc");
    DefaultAdHelperImpl helper = new DefaultAdHelperImpl();

    assertEquals("BAIDUID=abc", helper.getCookieFromDomain("https://ad.example.com"));
    assertEquals("", helper.getAppId());
    assertEquals("", helper.getAppKey());
    assertEquals("", helper.getScene());
    assertEquals(0, helper.getExtJSon().length());
    assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels,
        helper.getScreenDisplayWidth());
    assertFalse(helper.openApp(RuntimeEnvironment.getApplication(), new Intent(), "", "", ""));
  }
}
