/*
 * Abstract base activity whose init shows the subclass's PageWebFragment in its container with the
 * URL from getLoadUrl(), or finishes when that URL is empty. Subclasses supply the URL and the
 * fragment; messages sent to mActivityHandler are passed to handlerServerMessage, which does
 * nothing unless overridden.
 */
package com.platform.oms.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.platform.oms.oauth.R;
import com.platform.usercenter.tools.handler.WeakHandler;
import com.platform.usercenter.tools.log.UCLogUtil;

public abstract class WebviewLoadingActivity extends BasicToolBarActivity {
    private static final String TAG = "WebviewLoadingActivity";
    public static final String EXTRA_METHOD_CLASS_NAMES = "method_class_names";
    public static final String EXTRA_BACK_TO_KEYWORD = "back_to_keyword";
    public static final String EXTRA_URL = "extra_url";

    public static int REQUEST_CODE_START_ACTIVITY_DEFAULT = 1101;
    /**
     * Evaluates to 1103.
     */
    public static int REQUEST_CODE_START_ACTIVITY_BACK_REFRESH = REQUEST_CODE_START_ACTIVITY_DEFAULT + 2;

    @SuppressLint("HandlerLeak")
    public final WeakHandler<WebviewLoadingActivity> mActivityHandler = new WeakHandler<WebviewLoadingActivity>(this) {
                @Override
                public void handleMessage(Message msg, WebviewLoadingActivity thisActivity) {
                    WebviewLoadingActivity.this.handlerServerMessage(msg);
                }
            };

    /**
     * A null fragment is ignored; a null bundle leaves existing arguments untouched.
     */
    public void showNewFragment(Fragment fragment, int containerId,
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
            // The fragment goes on the back stack only when isAddToBackStack asks for it, so a
            // root page is not popped by back before the activity closes.
            fragmentTransaction.replace(containerId, fragment);
            if (isAddToBackStack) {
                fragmentTransaction.addToBackStack(null);
            }
            // commitAllowingStateLoss avoids an exception when committing after state is saved,
            // but the change can be lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
    }

    public abstract String getLoadUrl();

    public abstract PageWebFragment getFragment();

    public void showWebViewFragment() {
        // getLoadUrl is called twice, so it must return the same value on each call.
        if (!TextUtils.isEmpty(getLoadUrl())) {
            Bundle bundle = new Bundle();
            bundle.putString(PageWebFragment.WEB_VIEW_INIT_URL, getLoadUrl());
            // Not added to the back stack, so back reaches the activity rather than popping this
            // root page.
            showNewFragment(getFragment(), R.id.activity_fragment_frame_layout, bundle, false);
        } else {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.auth_fragment_container;
    }

    @Override
    public void init() {
        showWebViewFragment();
    }

    public void handlerServerMessage(Message msg) {

    }
}
