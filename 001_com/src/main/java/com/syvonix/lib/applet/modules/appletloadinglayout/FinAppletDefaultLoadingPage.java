package com.syvonix.lib.applet.modules.appletloadinglayout;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvonix.lib.applet.R;

/**
 * The loading page an applet gets when its host names none: the applet's icon and name over a
 * progress ring while it loads; the failure's title and message when loading fails.
 */
public class FinAppletDefaultLoadingPage extends IFinAppletLoadingPage {

    public FinAppletDefaultLoadingPage(Context context) {
        super(context);
    }

    @Override
    public int getLoadingLayoutRes() {
        return R.layout.fin_applet_default_loading_layout;
    }

    @Override
    public int getFailureLayoutRes() {
        return R.layout.fin_applet_fin_applet_default_failure_layout;
    }

    @Override
    public void onUpdate(String appTitle, String appAvatarUrl) {
        ((TextView) getLoadingLayout().findViewById(R.id.tvLoadingTitle)).setText(appTitle);
        if (!TextUtils.isEmpty(appAvatarUrl)) {
            Glide.with(getContext()).load(appAvatarUrl).into((ImageView) getLoadingLayout().findViewById(R.id.finIvAvatar));
        }
    }

    @Override
    public void onLoadingFailure(String msg) {
        onLoadingFailure("", msg);
    }

    @Override
    public void onLoadingFailure(String title, String msg) {
        ((TextView) getFailureLayout().findViewById(R.id.tvLoadingFailedTitle)).setText(title);
        ((TextView) getFailureLayout().findViewById(R.id.tvLoadingFailed)).setText(msg);
    }
}
