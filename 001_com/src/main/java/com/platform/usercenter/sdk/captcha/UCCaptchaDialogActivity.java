/*
 * Shows the captcha page in a dialog-style layout with a cancel button, sized from the DialogSize
 * passed in the intent. It extends UCCaptchaVerifyActivity and maps the UCVerifyCaptcha callbacks
 * to that class's success, fail and cancel results.
 */
package com.platform.usercenter.sdk.captcha;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 以对话框形式展示验证页面
 */
@Deprecated
public class UCCaptchaDialogActivity extends UCCaptchaVerifyActivity implements UCVerifyCaptcha.UCCaptchaVerifyLisenter {

    private static final String KEY_SAVEINSTANCE_DIALOGSIZE = "SAVEINSTANCE_DIALOGSIZE";
    private CaptchaPageResponse.DialogSize mDialogSize;


    /**
     * Always rebuilds the size from the intent extra, copying it into a new object so the extra
     * itself is not changed. For example, a height of 300 on a screen with density 2.0 gives 600
     * pixels. A width of 0 falls back to the full screen width in pixels, and a height of 0 falls
     * back to the captcha_dialog_height_default dimension.
     */
    private void initData() {
        CaptchaPageResponse.DialogSize extraSize = getIntent().getParcelableExtra(UCCaptchaConstants.KEY_EXTRA_CAPTCHA_DIALOG_SIZE);
        mDialogSize = new CaptchaPageResponse.DialogSize();
        if (extraSize != null) {
            mDialogSize.dialogHeight = extraSize.dialogHeight;
            mDialogSize.dialogWidth = extraSize.dialogWidth;
        }
        // Height
        if (mDialogSize.dialogHeight <= 0) {
            // 默认Height
            mDialogSize.dialogHeight = getResources().getDimensionPixelOffset(R.dimen.captcha_dialog_height_default);
        } else {
            // 按屏幕密度换算Height
            mDialogSize.dialogHeight = (int) (mDialogSize.dialogHeight * getResources().getDisplayMetrics().density);
        }
        // Width
        if (mDialogSize.dialogWidth <= 0) {
            // 默认Width
            mDialogSize.dialogWidth = getResources().getDisplayMetrics().widthPixels;
        } else {
            // 按屏幕密度换算Width
            mDialogSize.dialogWidth = (int) (mDialogSize.dialogWidth * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    public void initView(String html, int type) {
        setContentView(R.layout.widget_uc_captcha_dialog_layout);
        initData();
        // Only the computed height is handed to the captcha view. Cancel is reported through
        // sendCancelResult.
        findViewById(R.id.tv_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCancelResult();
            }
        });
       ((RelativeLayout) findViewById(R.id.web_container)).addView(UCVerifyCaptcha.getVerifyCaptcha().getCaptchaView(this, html,mDialogSize.dialogHeight,this));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the sizes saved in onSaveInstanceState, which are already in pixels, so
            // they are not scaled again.
            mDialogSize = savedInstanceState.getParcelable(KEY_SAVEINSTANCE_DIALOGSIZE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable(KEY_SAVEINSTANCE_DIALOGSIZE, mDialogSize);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onVerifyFail() {
        sendFailResult();
    }

    @Override
    public void onVerifySuccess(String data) {
        sendSuccessResult(data);
    }
}
