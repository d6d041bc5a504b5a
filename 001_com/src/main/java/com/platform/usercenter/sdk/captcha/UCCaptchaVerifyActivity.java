/*
 * Hosts a captcha check started by another component and reports its outcome through a Messenger
 * passed in the intent. onCreate checks the extras and then calls initView to put the captcha view
 * on screen; subclasses can override initView to present it differently. Each outcome is built
 * into a result object and sent by sendResult, which then finishes the activity: success, check
 * failure, bad parameters, or a cancel by back, up or home key. An optional home-key helper is
 * registered in onStart and unregistered in onStop.
 */
package com.platform.usercenter.sdk.captcha;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.garberex.appcompat.theme.COUIThemeOverlay;

public class UCCaptchaVerifyActivity extends AppCompatActivity  implements HomeKeyDispacherHelper.HomeKeyDispatcherListener{
    private static final String TAG = "UCCaptchaVerifyActivity";
    /**
     * The reply channel supplied by the caller. It is cleared in onDestroy, after which sendResult
     * sends nothing but still finishes.
     */
    private Messenger mRemoteMessenger;
    /**
     * Created only when the intent asks for home-key finishing. It stays null otherwise, which
     * makes the onStart and onStop registration do nothing.
     */
    private HomeKeyDispacherHelper mHomeKeyDispatcherHelper;
    public void initView(String html, int dialogType) {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Default presentation: the captcha view sits in a plain layout that becomes the whole
        // content view, with an anonymous listener that forwards to the result methods.
        View captchaView = UCVerifyCaptcha.getVerifyCaptcha().getCaptchaView(this, html, 1920,(new UCVerifyCaptcha.UCCaptchaVerifyLisenter() {
            @Override
            public void onVerifyFail() {
                sendFailResult();
            }

            @Override
            public void onVerifySuccess(String ret) {
                sendSuccessResult(ret);
            }
        }));
        relativeLayout.addView(captchaView);
        setContentView(relativeLayout);
    }

    @Override
    public void onBackPressed() {
        // The cancel is sent after super handles back. sendResult only needs the messenger, so the
        // report still goes out while the activity is closing.
        super.onBackPressed();
        sendCancelResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        // Runs only above API level M (N and later). The window draws its own system bar
        // background, and the tint flag is ORed into the existing visibility bits so flags already
        // set are kept.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int systemUiVisibility = decorView.getSystemUiVisibility();
            systemUiVisibility |= SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
        try {
            Intent intent = getIntent();
            if (intent.getBooleanExtra("EXTRA_CAPTCHA_HOMEKEY_2_FINISH", false)) {
                mHomeKeyDispatcherHelper = new HomeKeyDispacherHelper(this);
            }
            mRemoteMessenger = intent.getParcelableExtra("EXTRA_CALLBACK_MESSENGER");
            String html = intent.getStringExtra("EXTRA_CAPTCHA_HTML");
            int dialogType = intent.getIntExtra("dialog_type", 0);

            // A missing messenger or empty HTML ends setup with a parameter-error result. Without
            // a messenger that result cannot be delivered, but sendResult still finishes the
            // activity.
            if (mRemoteMessenger == null || TextUtils.isEmpty(html)) {
                UCVerifyCaptcha.UCCaptchaVerifyResult result = new UCVerifyCaptcha.UCCaptchaVerifyResult();
                result.success = false;
                result.failReson = "CAPTCHA_VERIFY_FAIL_REASON_PARAM_ERROR";
                sendResult(result);
                return;
            }
            initView(html, dialogType);
        } catch (Exception e) {
            // Any setup exception is logged and reported as a failed check, which finishes the
            // activity.
            Log.e(TAG, "catch exception:" + e.toString());
            sendFailResult();
        }
    }

    @Override
    public void onDestroy() {
        // The messenger is dropped after the static cleanup call, so any later sendResult sends
        // nothing.
        UCVerifyCaptcha.onDestory();
        mRemoteMessenger = null;
        super.onDestroy();
    }

    public void sendCancelResult() {
        UCVerifyCaptcha.UCCaptchaVerifyResult result = new UCVerifyCaptcha.UCCaptchaVerifyResult();
        result.success = false;
        result.failReson = "CAPTCHA_VERIFY_FAIL_REASON_CANCLE";
        sendResult(result);
    }

    public void sendFailResult() {
        UCVerifyCaptcha.UCCaptchaVerifyResult result = new UCVerifyCaptcha.UCCaptchaVerifyResult();
        result.success = false;
        result.failReson = "CAPTCHA_VERIFY_FAIL_REASON_CHECK_ERROR";
        sendResult(result);
    }

    public void sendSuccessResult(String ret) {
        UCVerifyCaptcha.UCCaptchaVerifyResult result = new UCVerifyCaptcha.UCCaptchaVerifyResult();
        result.success = true;
        result.result = ret;
        sendResult(result);
    }

    /**
     * Sends the result as the object of a pooled Message with code 111 and then always finishes,
     * even if the send failed or no messenger was set. Because of this, every result method also
     * ends the activity.
     */
    public void sendResult(UCVerifyCaptcha.UCCaptchaVerifyResult result) {
        Message msg = Message.obtain();
        msg.what = 111;
        msg.obj = result;
        try {
            if (mRemoteMessenger != null) {
                mRemoteMessenger.send(msg);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "catch exception:" + e.toString());
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation counts as a cancel, and super still handles the item afterwards.
        if (item.getItemId() == android.R.id.home) {
            sendCancelResult();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregistration in onStop, so home presses are only
        // reported while the activity is started.
        if(mHomeKeyDispatcherHelper != null) {
            mHomeKeyDispatcherHelper.registerHomeKeyPress(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mHomeKeyDispatcherHelper != null) {
            mHomeKeyDispatcherHelper.unRegisterHomeKeyPress(this);
        }
    }

    @Override
    public void onHomeKeyPress() {
        sendCancelResult();
    }
    // Status bar tint flag added to the decor view's system UI visibility
    public static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 16;

}
