/*
 * Abstract activity that shows the subclass's CenterDialogWebFragment as a dialog, passing it the
 * URL from getLoadUrl() and a dialog height, or finishes when the URL is empty. onCreate
 * configures the window, theme overlay and layout, then calls initParams before
 * showWebViewFragment; the height is computed in initParams, so reversing these calls would pass
 * 0. Messages sent to mActivityHandler reach handlerServerMessage only while the handler still
 * supplies the activity.
 */
package com.platform.oms.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.heytap.nearx.uikit.utils.NearThemeOverlay;
import com.platform.oms.oauth.R;
import com.platform.usercenter.tools.handler.WeakHandler;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.DisplayUtil;

public abstract class WebviewLoadingDialogActivity extends AppCompatActivity {
    private static final String TAG = "WebviewLoadingDialogActivity";
    public static final String EXTRA_METHOD_CLASS_NAMES = "method_class_names";
    public static final String EXTRA_BACK_TO_KEYWORD = "back_to_keyword";
    public static final String EXTRA_URL = "extra_url";

    public static int REQUEST_CODE_START_ACTIVITY_DEFAULT = 1101;
    public static int REQUEST_CODE_START_ACTIVITY_BACK_REFRESH = REQUEST_CODE_START_ACTIVITY_DEFAULT + 2;
    /**
     * 默认展示的最小高度
     */
    public int DIALOG_HEIGHT_MIN = 0;

    @SuppressLint("HandlerLeak")
    public final WeakHandler<WebviewLoadingDialogActivity> mActivityHandler = new WeakHandler<WebviewLoadingDialogActivity>(this) {
                @Override
                public void handleMessage(Message msg, WebviewLoadingDialogActivity thisActivity) {
                    // A null activity means there is no live instance, so the message is dropped.
                    if (thisActivity != null) {
                        WebviewLoadingDialogActivity.this.handlerServerMessage(msg);
                    }
                }
            };

    /**
     * Height handed to the dialog fragment; it stays 0 until initParams runs.
     */
    private int mDialogHeight = 0;

    /**
     * 初始化参数
     */
    private void initParams() {
        // The dimension is already in pixels and is used as is.
        DIALOG_HEIGHT_MIN = getResources().getDimensionPixelSize(R.dimen.auth_75_4dp);
        // 80 percent of the minimum, truncated by the cast: a dimension of 301 px gives 240.8, so
        // 240.
        mDialogHeight = (int) (DIALOG_HEIGHT_MIN * 0.8f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout-fullscreen flag lets the content extend behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        NearThemeOverlay.getInstance().applyThemeOverlays(this);
        setContentView(R.layout.auth_fragment_container);
        initParams();
        showWebViewFragment();
    }

    public void showNewFragment(DialogFragment fragment, int containerId,
            Bundle bundle, boolean isAddToBackStack) {
        if (fragment == null) {
            return;
        }
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        try {
            // show() adds the dialog to this transaction and commits it, so containerId and
            // isAddToBackStack have no effect; the tag is empty.
            fragment.show(fragmentTransaction, "");
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
    }

    public abstract String getLoadUrl();

    public abstract CenterDialogWebFragment getFragment();

    public void showWebViewFragment() {
        if (!TextUtils.isEmpty(getLoadUrl())) {
            Bundle bundle = new Bundle();
            bundle.putString(CenterDialogWebFragment.WEB_VIEW_INIT_URL, getLoadUrl());
            // 设置dialog展示的高度
            bundle.putInt(CenterDialogWebFragment.WEB_VIEW_DEFAULT_HEIGHT, mDialogHeight);
            showNewFragment(getFragment(), R.id.activity_fragment_frame_layout, bundle, false);
        } else {
            finish();
        }
    }

    /**
     * Empty hook for subclasses, called from mActivityHandler for each message it forwards.
     */
    public void handlerServerMessage(Message msg) {

    }
}
