/*
 * WebPro activity used by default for pages opened from VipWebViewChromeClient. It resizes content
 * for the soft keyboard, applies the theme overlays and fixes the orientation by device type. The
 * keyboard helper is created and started in onCreate and released in onDestroy.
 */
package com.heytap.vip.webview;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.heytap.nearx.uikit.utils.NearThemeOverlay;
import com.heytap.webpro.core.WebProActivity;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.sdk.verifysystembasic.utils.KeyBoardReSizeUtil;
import com.platform.usercenter.tech_support.visit.annotation.VisitPage;
import com.platform.usercenter.tools.device.UCDeviceTypeFactory;
import com.platform.usercenter.tools.log.UCLogUtil;

import org.jetbrains.annotations.Nullable;

/**
 * 主要是内容需要进行高度的跳转（为了避免输入框被软键盘挡住）
 */
@Keep
@VisitPage(ignore = true)
public class WebExtCompatActivity extends WebProActivity {

    public String TAG = "WebExtCompatActivity";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setWebViewToSaveInstanceState(false);
        super.onCreate(savedInstanceState);
        UCLogUtil.e(TAG, "onCreate");
        mKeyBoardReSizeUtil = new KeyBoardReSizeUtil(this);
        // 监听内容区域的布局变化，以便软键盘弹出时调整高度
        mKeyBoardReSizeUtil.init();
        NearThemeOverlay.getInstance().applyThemeOverlays(getApplicationContext());
        // Pads follow the orientation of the activity beneath them; other devices get a fixed
        // orientation that ignores the sensor.
        if (UCDeviceTypeFactory.isPad(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }

    }

    /**
     * Created in onCreate and released in onDestroy; null before onCreate runs.
     */
    public KeyBoardReSizeUtil mKeyBoardReSizeUtil;


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        UCLogUtil.e(TAG, "onDestroy");
        // Relies on onCreate having found the content view; if the activity reference was empty
        // there, this throws.
        mKeyBoardReSizeUtil.release();
        super.onDestroy();
    }

}
