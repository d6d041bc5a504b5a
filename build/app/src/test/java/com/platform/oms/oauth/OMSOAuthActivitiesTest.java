package com.platform.oms.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.platform.oms.bean.OMSOAuthRequest;
import com.platform.oms.bean.OMSOAuthResponse;
import com.platform.oms.ui.js.JSCommondMethod;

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
    intent.putExtra("extra_url", "http://localhost/oauth/decision");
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
  public void bottomSheetWithoutUrlReportsNetworkErrorAndCloses() {
    Intent intent = intentFor(AuthBottomWebDialogActivity.class, request("bottom")).putExtra("extra_url", "");
    AuthBottomWebDialogActivity activity =
        Robolectric.buildActivity(AuthBottomWebDialogActivity.class, intent).setup().get();

    OMSOAuthResponse response = onlyResponse();
    assertEquals("1006", response.errorCode);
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

  @Test
  public void backOnADialogWhoseBackKeywordMatchesNoPageCloses() {
    Intent intent = intentFor(AuthCenterDialogActivity.class, request("dialog")).putExtra("back_to_keyword", "elsewhere");
    AuthCenterDialogActivity activity =
        Robolectric.buildActivity(AuthCenterDialogActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    responses.clear();

    activity.onBackPressed();

    assertEquals("1002", onlyResponse().errorCode);
    assertTrue(activity.isFinishing());
  }

  private static Message finishEvent(int tag, boolean success, String result) {
    JSCommondMethod.JSFinishEvent event = new JSCommondMethod.JSFinishEvent();
    event.eventTag = tag;
    event.operate = new JSCommondMethod.JSFinishEvent.JSFinishOperate();
    event.operate.operateType = "authentication";
    event.operate.operateSuccess = success;
    event.operate.operateResult = result;
    return Message.obtain(null, 606, event);
  }

  @Test
  public void pageFinishEventForACodeRequestReturnsTheCode() {
    OAuthPageActivity activity =
        Robolectric.buildActivity(OAuthPageActivity.class, intentFor(OAuthPageActivity.class, request("page")))
            .setup()
            .get();
    shadowOf(Looper.getMainLooper()).idle();
    responses.clear();

    activity.handlerServerMessage(
        finishEvent(
            activity.mPageWebFragment.getWebView().hashCode(),
            true,
            "{\"code\":\"c-42\",\"redirect_uri\":\"app://done\"}"));

    OMSOAuthResponse response = onlyResponse();
    assertTrue(response.success);
    assertEquals("tag-7", response.reuquestTag);
    OMSOAuthResponse.OMSAuthCodeResult result = (OMSOAuthResponse.OMSAuthCodeResult) response.authResult;
    assertEquals("c-42", result.code);
    assertEquals("app://done", result.redirect_uri);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void finishEventsOfAnotherWebViewOrARefusal() {
    OAuthPageActivity page =
        Robolectric.buildActivity(OAuthPageActivity.class, intentFor(OAuthPageActivity.class, request("page")))
            .setup()
            .get();
    AuthCenterDialogActivity dialog =
        Robolectric.buildActivity(
                AuthCenterDialogActivity.class, intentFor(AuthCenterDialogActivity.class, request("dialog")))
            .setup()
            .get();
    shadowOf(Looper.getMainLooper()).idle();
    responses.clear();

    // Another WebView's event: the page stays open and silent, the dialog closes with a cancel.
    page.handlerServerMessage(finishEvent(page.mPageWebFragment.getWebView().hashCode() + 1, true, "{}"));
    dialog.handlerServerMessage(finishEvent(dialog.mCenterDialogWebFragment.getWebView().hashCode() + 1, true, "{}"));
    assertEquals("1002", onlyResponse().errorCode);
    assertFalse(page.isFinishing());
    assertTrue(dialog.isFinishing());
    responses.clear();

    // A refusal on the page is reported as a token failure.
    page.handlerServerMessage(finishEvent(page.mPageWebFragment.getWebView().hashCode(), false, null));
    OMSOAuthResponse response = onlyResponse();
    assertEquals("1004", response.errorCode);
    assertNull(response.authResult);
    assertTrue(page.isFinishing());
  }
}
