package com.heytap.vip.webview;

import app.shared.support.KeyboardResizeHelper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.heytap.nearx.uikit.utils.NearThemeOverlay;
import com.heytap.webpro.core.WebProActivity;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.tech_support.visit.annotation.VisitPage;
import com.platform.usercenter.tools.device.UCDeviceTypeFactory;
import com.platform.usercenter.tools.log.UCLogUtil;

import java.lang.ref.WeakReference;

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
        // Must be called before super.onCreate() so that it applies to this creation.
        setWebViewToSaveInstanceState(false);
        super.onCreate(savedInstanceState);
        UCLogUtil.e(TAG, "onCreate");
        KeyboardResizeHelper resizeHelper = new KeyboardResizeHelper(this);
        mKeyBoardReSizeUtil = resizeHelper;
        // 监听内容区域的布局变化，以便软键盘弹出时调整高度
        WeakReference<Activity> activityRef = resizeHelper.activityRef;
        if (activityRef != null && activityRef.get() != null) {
            // Assumes that the content frame's first child exists; its layout params are changed
            // when the keyboard resizes the content.
            resizeHelper.contentChild = ((FrameLayout) resizeHelper.activityRef.get()
                    .findViewById(android.R.id.content)).getChildAt(0);
            resizeHelper.contentChild.getViewTreeObserver()
                    .addOnGlobalLayoutListener(resizeHelper.layoutListener);
            resizeHelper.contentLayoutParams = (FrameLayout.LayoutParams) resizeHelper.contentChild.getLayoutParams();
        }
        NearThemeOverlay.getInstance().applyThemeOverlays(getApplicationContext());
        if (UCDeviceTypeFactory.isPad(this)){
            // Tablets follow the orientation of the activity beneath; other devices ignore the
            // sensor.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }

    }

    public KeyboardResizeHelper mKeyBoardReSizeUtil;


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
        // Relies on onCreate having set contentChild; if the activity reference was empty there,
        // this throws.
        mKeyBoardReSizeUtil.contentChild.getViewTreeObserver()
                .removeOnGlobalLayoutListener(mKeyBoardReSizeUtil.layoutListener);
        super.onDestroy();
    }

}
