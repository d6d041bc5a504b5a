package com.platform.oms.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.platform.oms.bean.OMSOAuthRequest;
import com.platform.oms.bean.OMSOAuthResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OMSOAuthActivitiesTest {

  private final List<OMSOAuthResponse> responses = new ArrayList<>();
  private final Messenger caller =
      new Messenger(
          new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
              if (msg.what == OMSOAuthResponse.OAUTH_RESULT_MSG_WHAT) {
                msg.getData().setClassLoader(OMSOAuthResponse.class.getClassLoader());
                responses.add(msg.getData().getParcelable(OMSOAuthResponse.KEY_OAUTH_RESULT_DATA));
              }
            }
          });

  private Intent intentFor(Class<?> activity, OMSOAuthRequest request) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
    intent.putExtra("EXTRA_AUTH_REQUET_ENTITY", request);
    intent.putExtra("EXYRA_THIRDPART_HANDLER", caller);
    return intent;
  }

  private static OMSOAuthRequest request(String display) {
    OMSOAuthRequest request = new OMSOAuthRequest();
    request.appId = "app-1";
    request.scope = "profile";
    request.display = display;
    request.responseType = "code";
    request.requestTag = "tag-7";
    return request;
  }

  private OMSOAuthResponse onlyResponse() {
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, responses.size());
    return responses.get(0);
  }

  @Test
  public void pageWithoutScopeReportsTokenFailureAndCloses() {
    OMSOAuthRequest request = request("page");
    request.scope = "";
    OAuthPageActivity activity =
        Robolectric.buildActivity(OAuthPageActivity.class, intentFor(OAuthPageActivity.class, request))
            .create()
            .get();

    OMSOAuthResponse response = onlyResponse();
    assertFalse(response.success);
    assertEquals("1004", response.errorCode);
    assertEquals("tag-7", response.reuquestTag);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void dialogWithoutRequestReportsUnavailable() {
    AuthCenterDialogActivity activity =
        Robolectric.buildActivity(
                AuthCenterDialogActivity.class, intentFor(AuthCenterDialogActivity.class, null))
            .create()
            .get();

    OMSOAuthResponse response = onlyResponse();
    assertFalse(response.success);
    assertEquals("1003", response.errorCode);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void backOnTheDialogIsReportedAsUserCancel() {
    AuthCenterDialogActivity activity =
        Robolectric.buildActivity(
                AuthCenterDialogActivity.class, intentFor(AuthCenterDialogActivity.class, request("dialog")))
            .setup()
            .get();
    shadowOf(Looper.getMainLooper()).idle();
    responses.clear();

    activity.onBackPressed();

    OMSOAuthResponse response = onlyResponse();
    assertEquals("1002", response.errorCode);
    assertEquals("tag-7", response.reuquestTag);
    assertTrue(activity.isFinishing());
  }
}
