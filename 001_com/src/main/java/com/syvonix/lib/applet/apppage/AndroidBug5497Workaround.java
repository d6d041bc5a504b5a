/*
 * Keeps web page content above the soft keyboard by switching off the window's adjustResize mode
 * and setting bottom padding itself. attach creates one shared instance and registers a global
 * layout listener on the window's content view. When the measured bottom inset changes, the
 * listener works out the keyboard height and pads each page's web layout, or the root view if
 * there is no page manager. unregister removes the listener, clearPagePadding also sets those
 * paddings back to zero, and onActivityResumed registers again after that. The static
 * keyboardHeight carries a baseline from one measurement to the next.
 */
package com.syvonix.lib.applet.apppage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.syvonix.lib.applet.main.PageManager;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.modules.ext.ContextKt;
import com.syvonix.lib.applet.modules.log.FLog;
import com.syvonix.lib.applet.utils.NavigationBarUtil;

public class AndroidBug5497Workaround {

    /**
     * View the listener was added to, kept so unregister removes it from the same
     * ViewTreeObserver.
     */
    private View contentView;
    private boolean registered = false;
    /**
     * Baseline bottom inset (system bars with no keyboard), subtracted from later measurements;
     * static, so it outlives unregister and starts at 0.
     */
    private static int keyboardHeight = 0;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private static AndroidBug5497Workaround instance;
    /**
     * Set in initialize before the listener is added, because both measure methods read the status
     * bar height from it.
     */
    public static Application application;

    /**
     * Does nothing if attach never ran; unregisters first so a later layout pass cannot put the
     * padding back, then zeroes only the bottom padding of each page's web layout.
     */
    public static void clearPagePadding(Activity activity, Host host) {
        if (instance != null) {
            instance.unregister();
            final PageManager pageManager = host.getPageManager();
            if (pageManager != null) {
                ViewGroup pageAdapter = pageManager.getPageContainer();
                int childCount = pageAdapter.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // Assumes every child of the page container is a BasePageView; any other child
                    // type throws ClassCastException.
                    BasePageView pageView = (BasePageView) pageAdapter.getChildAt(i);
                    if (pageView != null) {
                        PageCore pageCore = pageView.getPageCore();
                        if (pageCore != null) {
                            View htmlWebLayout = pageCore.getHtmlWebLayout();
                            htmlWebLayout.setPadding(htmlWebLayout.getPaddingLeft(),
                                    htmlWebLayout.getPaddingTop(), htmlWebLayout.getPaddingRight(), 0);
                        }
                    }
                }
            }
        }
    }

    public static void attach(Activity activity, Host host) {
        if (instance == null) {
            instance = new AndroidBug5497Workaround();
        }
        // Repeat registration is also blocked by the layoutListener null check in
        // registerLayoutListener.
        if (!instance.registered) {
            instance.initialize(activity, host);
        }
    }

    private void initialize(Activity activity, Host host) {
        application = activity.getApplication();
        registerLayoutListener(activity, host);
    }

    /**
     * Only re-registers after attach has created the instance; before that it does nothing.
     */
    public static void onActivityResumed(Activity activity, Host host) {
        if (instance != null &&
                !instance.registered) {
            instance.initialize(activity, host);
        }
    }

    private AndroidBug5497Workaround() {
    }

    private void registerLayoutListener(Activity activity, Host host) {
        // Keeps one listener per instance; unregister clears this field to allow a new
        // registration.
        if (layoutListener != null) return;
        Window window = activity.getWindow();

        //清除软键盘的adjustResize模式
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Clears only the adjustResize bits and keeps the other softInputMode flags, so the window
        // no longer resizes for the keyboard and the padding below makes the room instead.
        window.setSoftInputMode(
                attributes.softInputMode & (~WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        );

        //获取内容区域的根View
        FrameLayout content = window.findViewById(android.R.id.content);
        // Assumes the content frame already has its first child; with none, the padding call below
        // would fail.
        View userRootView = content.getChildAt(0);

        // Captured once, so the fallback padding is always original plus keyboard and does not add
        // up over many keyboard shows.
        int originalPaddingBottom = userRootView.getPaddingBottom();
        // One-element array, so the anonymous listener can update a value that a captured local
        // could not reassign.
        final int lastBottomInset[] = {measureBottomInset(window)};

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 监听底部系统栏的变化，一旦变化就
                // 调整底部的padding值
                int inset = measureBottomInset(window);
                // Works only when the inset changes; padding changes cause new layout passes, and
                // without this check each pass would recompute.
                if (lastBottomInset[0] != inset) {
                    // This local hides the static baseline field and holds the height above the
                    // baseline returned by measureKeyboardHeight.
                    int keyboardHeight = measureKeyboardHeight(window);
                    final PageManager pageManager = host.getPageManager();
                    if (pageManager != null) {
                        ViewGroup pageAdapter = pageManager.getPageContainer();
                        int childCount = pageAdapter.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            BasePageView pageView = (BasePageView) pageAdapter.getChildAt(i);
                            if (pageView != null) {
                                PageCore pageCore = pageView.getPageCore();
                                if (pageCore != null) {
                                    int[] pageViewLocation = new int[2];
                                    pageView.getLocationInWindow(pageViewLocation);
                                    int pageViewBottom = pageViewLocation[1] + pageView.getMeasuredHeight();
                                    int[] pageCoreLocation = new int[2];
                                    pageCore.getLocationInWindow(pageCoreLocation);
                                    int pageCoreBottom = pageCoreLocation[1] + pageCore.getMeasuredHeight();
                                    int pageViewDiff = pageViewBottom - pageCoreBottom;
                                    // Example: page view bottom 2000, page core bottom 1900, so
                                    // the diff is 100; a keyboard of 800 gives padding 700, and
                                    // keyboard 0 is clamped to 0.
                                    int paddingBottom = Math.max(keyboardHeight - pageViewDiff, 0);

                                    View htmlWebLayout = pageCore.getHtmlWebLayout();
                                    htmlWebLayout.setPadding(htmlWebLayout.getPaddingLeft(),
                                            htmlWebLayout.getPaddingTop(), htmlWebLayout.getPaddingRight(),
                                            paddingBottom);
                                }
                            }
                        }
                    } else {
                        // 使用原始的底部padding值加上键盘高度
                        userRootView.setPadding(userRootView.getPaddingLeft(),
                                userRootView.getPaddingTop(), userRootView.getPaddingRight(),
                                originalPaddingBottom + keyboardHeight);
                    }
                    lastBottomInset[0] = inset;
                }
            }
        };

        //设置监听布局
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        contentView = content;
    }

    /**
     * 返回底部系统栏的bottom值
     */
    private int measureBottomInset(Window window) {
        // Returns 0 if the content frame is not found.
        View content = window.findViewById(android.R.id.content);
        if (content == null) return 0;
        Rect r = new Rect();
        //获取应用区域
        content.getWindowVisibleDisplayFrame(r);
        //计算底部控件的bottom值
        int bottomInset = Math.abs(content.getBottom() - r.bottom);
        // 当底部控件的bottom值 小于 系统栏高度 + 底部导航栏的高度（如果有）
        if (bottomInset <= ContextKt.getStatusBarHeightInPixel(application) + NavigationBarUtil.getNavigationBarHeight()) {
            return 0;
        }
        return bottomInset;
    }

    /**
     * 释放监听
     */
    public void unregister() {
        FLog.d("AndroidBug5497Workaround", "unregister");
        // A second call finds both fields null and skips removal; registered is still reset.
        if (contentView != null && layoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            contentView = null;
            layoutListener = null;
        }
        registered = false;
    }

    /**
     * 返回键盘的高度
     */
    private int measureKeyboardHeight(Window window) {
        int i = NavigationBarUtil.getNavigationBarHeight();
        // Sets the baseline to the navigation bar height only the first time, while it is still 0.
        if (keyboardHeight == 0 && NavigationBarUtil.isNavigationBarShown(window)) {
            // 导航栏显示时以其高度作为初始值
            keyboardHeight = i;
        }

        View decorView = window.getDecorView();
        Rect displayFrame = new Rect();
        decorView.getWindowVisibleDisplayFrame(displayFrame);
        int outherInset = Math.abs(decorView.getBottom() - displayFrame.bottom);
        // Example: navigation bar 130, status bar 80. A gap of 130 is at most 210, so the baseline
        // becomes 130 and 0 is returned. A gap of 900 returns 900 - 130 = 770.
        if (outherInset <= i + ContextKt.getStatusBarHeightInPixel(application)) {
            keyboardHeight = outherInset;
            return 0;
        } else {
            return outherInset - keyboardHeight;
        }
    }

    /**
     * Shows the keyboard if it is hidden and hides it if it is shown; returns quietly when no
     * InputMethodManager is available.
     */
    public static void toggleSoftInput(Activity activity){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
