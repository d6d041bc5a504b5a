package com.platform.usercenter.sdk.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UCCaptchaVerifyActivityTest {

  private final List<Message> answers = new ArrayList<>();
  private final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override public void handleMessage(Message msg) {
      answers.add(Message.obtain(msg));
    }
  };

  private ActivityController<UCCaptchaVerifyActivity> start(String html, boolean homeKeyFinishes) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), UCCaptchaVerifyActivity.class)
        .putExtra("EXTRA_CALLBACK_MESSENGER", new Messenger(handler))
        .putExtra("EXTRA_CAPTCHA_HOMEKEY_2_FINISH", homeKeyFinishes);
    if (html != null) {
      intent.putExtra("EXTRA_CAPTCHA_HTML", html);
    }
    return Robolectric.buildActivity(UCCaptchaVerifyActivity.class, intent).setup();
  }

  private UCVerifyCaptcha.UCCaptchaVerifyResult onlyAnswer() {
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, answers.size());
    assertEquals(UCVerifyCaptcha.MSG_WHAT_UC_CAPTCHA_CALLBACK, answers.get(0).what);
    return (UCVerifyCaptcha.UCCaptchaVerifyResult) answers.get(0).obj;
  }

  private static WebView findWebView(View view) {
    if (view instanceof WebView) {
      return (WebView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        WebView found = findWebView(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void thePagesVerifyResultIsSentToTheCallerAndTheScreenCloses() {
    UCCaptchaVerifyActivity activity = start("<html><body>captcha</body></html>", false).get();
    WebView webView = findWebView(activity.getWindow().getDecorView());
    assertNotNull(webView);

    shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "", "{\"success\":true,\"result\":\"ticket-7\"}",
        "", new JsPromptResult(answered -> { }));

    UCVerifyCaptcha.UCCaptchaVerifyResult result = onlyAnswer();
    assertTrue(result.success);
    assertTrue(result.result.contains("ticket-7"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aFailedCheckAndMissingHtmlAnswerFailureWithTheirReason() {
    UCCaptchaVerifyActivity activity = start("<html></html>", false).get();
    WebView webView = findWebView(activity.getWindow().getDecorView());
    shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "", "{\"success\":false}", "", new JsPromptResult(answered -> { }));
    UCVerifyCaptcha.UCCaptchaVerifyResult failed = onlyAnswer();
    assertFalse(failed.success);
    assertEquals("CAPTCHA_VERIFY_FAIL_REASON_CHECK_ERROR", failed.failReson);

    answers.clear();
    UCCaptchaVerifyActivity noHtml = start(null, false).get();
    UCVerifyCaptcha.UCCaptchaVerifyResult paramError = onlyAnswer();
    assertEquals("CAPTCHA_VERIFY_FAIL_REASON_PARAM_ERROR", paramError.failReson);
    assertTrue(noHtml.isFinishing());
  }

  @Test
  public void theHomeKeyCancelsOnlyWhenTheCallerAskedForIt() {
    UCCaptchaVerifyActivity activity = start("<html></html>", true).get();

    RuntimeEnvironment.getApplication().sendBroadcast(
        new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));

    assertEquals("CAPTCHA_VERIFY_FAIL_REASON_CANCLE", onlyAnswer().failReson);
    assertTrue(activity.isFinishing());
  }
}
