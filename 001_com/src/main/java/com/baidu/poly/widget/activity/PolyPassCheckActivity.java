/*
 * Hosts a login check on a full-screen page with no dim behind its window. onCreate injects the
 * application context, installs an empty FrameLayout as content and clears the window dim. It then
 * builds a LoginIntercept from the PARAMS bundle and starts it, with a 1.5 s loading toast.
 * Activity results are forwarded to that intercept.
 */
package com.baidu.poly.widget.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.poly.controller.LoginIntercept;
import com.baidu.poly.runtime.inject.RunTimeImpl;
import com.baidu.poly.util.Logger;
import com.baidu.poly.widget.toast.ToastHelper;

public class PolyPassCheckActivity extends Activity {

    public static final String PARAMS = "PARAMS";
    private LoginIntercept mPassCheckIntercept;
    public FrameLayout mContentView;
    private final long duration = 1500L;

    private void doIntercept() {
        Intent intent = getIntent();
        Bundle paramBundle = intent.getBundleExtra(PolyPassCheckActivity.PARAMS);
        mPassCheckIntercept = new LoginIntercept(paramBundle);
        // mContentView is created in onCreate before this runs, so the toast has a parent. The
        // toast is shown before intercept starts.
        showToastLoading();
        mPassCheckIntercept.intercept(this);
    }

    public static Intent openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PolyPassCheckActivity.class);
        intent.putExtra(PARAMS, bundle);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            Logger.info("PolyPassCheckActivity !context instanceof Activity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 带上cmd和taskId启动校验页面
     */
    public static void openPassCheckActivity(Activity activity, Intent intent, String cmd,
            int requestCode) {
        // Adds the command and the caller's task id to the intent before starting it for a result.
        intent.putExtra("cmd", cmd);
        intent.putExtra("taskId", activity.getTaskId());
        activity.startActivityForResult(intent, requestCode);
    }

    private void showToastLoading() {
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        ToastHelper.showToastLoading(mContentView, lp, "正在加载...", duration);
    }

    private void showTranslucentTheme() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sets the dim behind the window to zero, so the screen underneath stays undimmed.
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This guard covers a result that arrives before doIntercept has created the intercept.
        if (mPassCheckIntercept != null) {
            mPassCheckIntercept.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RunTimeImpl.injectPolyAppContext(getApplicationContext());
        mContentView = new FrameLayout(this);
        setContentView(mContentView);
        showTranslucentTheme();
        doIntercept();
    }
}
