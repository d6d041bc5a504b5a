package com.platform.usercenter.sdk.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UCCaptchaDialogActivitiesTest {

  @Test
  public void theDialogsButtonIsNamedByTheCallerAndCancelsTheCheck() {
    List<Message> answers = new ArrayList<>();
    Handler handler = new Handler(Looper.getMainLooper()) {
      @Override public void handleMessage(Message msg) {
        answers.add(Message.obtain(msg));
      }
    };
    Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    UCVerifyCaptcha.getVerifyCaptcha().startCaptchaDialogActivity(caller, handler,
        new CaptchaPageResponse.DialogSize(), "<html></html>", false, 1, "Later", false);
    Intent started = shadowOf(caller).getNextStartedActivity();
    assertEquals(UCCaptchaDialogActivity3.class.getName(), started.getComponent().getClassName());

    UCCaptchaDialogActivity3 activity =
        Robolectric.buildActivity(UCCaptchaDialogActivity3.class, started).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
        .findFragmentByTag("captcha")).getDialog();
    Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    assertEquals("Later", cancel.getText().toString());

    cancel.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, answers.size());
    assertEquals("CAPTCHA_VERIFY_FAIL_REASON_CANCLE",
        ((UCVerifyCaptcha.UCCaptchaVerifyResult) answers.get(0).obj).failReson);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void theOlderDialogScreensCancelTextCancelsTheCheck() {
    List<Message> answers = new ArrayList<>();
    Handler handler = new Handler(Looper.getMainLooper()) {
      @Override public void handleMessage(Message msg) {
        answers.add(Message.obtain(msg));
      }
    };
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), UCCaptchaDialogActivity.class)
        .putExtra("EXTRA_CALLBACK_MESSENGER", new Messenger(handler))
        .putExtra("EXTRA_CAPTCHA_HTML", "<html></html>");
    UCCaptchaDialogActivity activity =
        Robolectric.buildActivity(UCCaptchaDialogActivity.class, intent).setup().get();

    activity.findViewById(R.id.tv_dialog_cancle).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("CAPTCHA_VERIFY_FAIL_REASON_CANCLE",
        ((UCVerifyCaptcha.UCCaptchaVerifyResult) answers.get(0).obj).failReson);
    assertTrue(activity.isFinishing());
  }
}
