package com.baidu.poly.widget.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.baidu.poly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PolyWebViewActivityTest {

  @Test
  public void thePageOfTheIntentIsLoadedAndAPickedPictureGoesBackToIt() {
    Intent intent = PolyWebViewActivity.openActivity(RuntimeEnvironment.getApplication(), "https://pay.test/order");
    ActivityController<PolyWebViewActivity> controller = Robolectric.buildActivity(PolyWebViewActivity.class, intent).setup();
    PolyWebViewActivity activity = controller.get();
    WebView webView = activity.findViewById(R.id.poly_web_view);
    assertEquals("https://pay.test/order", shadowOf(webView).getLastLoadedUrl());

    AtomicReference<Uri[]> received = new AtomicReference<>();
    assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, received::set, null));
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(PolyWebViewActivity.REQUEST_CODE_OPENPIC, pick.requestCode);
    assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

    Uri picture = Uri.parse("content://media/external/images/1");
    activity.onActivityResult(PolyWebViewActivity.REQUEST_CODE_OPENPIC, Activity.RESULT_OK, new Intent().setData(picture));
    assertArrayEquals(new Uri[] {picture}, received.get());

    activity.findViewById(R.id.poly_back_icon).performClick();
    assertTrue(activity.isFinishing());
  }
}
