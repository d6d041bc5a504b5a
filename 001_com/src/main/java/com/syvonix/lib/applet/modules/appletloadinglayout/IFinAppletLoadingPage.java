package com.syvonix.lib.applet.modules.appletloadinglayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The page an applet shows while it loads: the loading layout, and the failure layout that the
 * failure state shows in its place. Each is inflated from the layout its subclass names; the
 * failure layout starts hidden.
 */
public abstract class IFinAppletLoadingPage extends FrameLayout {

    private final View loadingLayout;

    private final View failureLayout;

    public IFinAppletLoadingPage(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        loadingLayout = inflater.inflate(getLoadingLayoutRes(), this, false);
        failureLayout = inflater.inflate(getFailureLayoutRes(), this, false);
        failureLayout.setVisibility(View.GONE);
        addView(loadingLayout);
        addView(failureLayout);
    }

    public View getLoadingLayout() {
        return loadingLayout;
    }

    public View getFailureLayout() {
        return failureLayout;
    }

    /** The applet's name and icon, once known, handed to the page (missing ones as empty). */
    public void update(String appTitle, String appAvatarUrl) {
        onUpdate(appTitle == null ? "" : appTitle, appAvatarUrl == null ? "" : appAvatarUrl);
    }

    public abstract int getLoadingLayoutRes();

    public abstract int getFailureLayoutRes();

    public abstract void onUpdate(String appTitle, String appAvatarUrl);

    public abstract void onLoadingFailure(String msg);

    public abstract void onLoadingFailure(String title, String msg);
}
