package com.syvonix.lib.applet.modules.appletloadinglayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.syvonix.lib.applet.page.view.NavigationBar;

/**
 * The page an applet shows while it loads: the loading layout, and the failure layout that the
 * failure state shows in its place. Each is inflated from the layout its subclass names; the
 * failure layout starts hidden.
 */
public abstract class IFinAppletLoadingPage extends FrameLayout {

    private final View loadingLayout;

    private final View failureLayout;

    /** The bar over the failure layout (the applet's title, a way back); hidden until a failure shows it. */
    private final NavigationBar failedNavigationBar;

    public IFinAppletLoadingPage(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        loadingLayout = inflater.inflate(getLoadingLayoutRes(), this, false);
        failureLayout = inflater.inflate(getFailureLayoutRes(), this, false);
        failureLayout.setVisibility(View.GONE);
        addView(loadingLayout);
        addView(failureLayout);
        failedNavigationBar = new NavigationBar(context);
        failedNavigationBar.setVisibility(View.GONE);
        addView(failedNavigationBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Whether the loading page is on screen (shown in a window). */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE && isAttachedToWindow();
    }

    public View getLoadingLayout() {
        return loadingLayout;
    }

    public View getFailureLayout() {
        return failureLayout;
    }

    public NavigationBar getFailedNavigationBar() {
        return failedNavigationBar;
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
