/*
 * Applies the title-bar styling that a web page sends as a UwsJSSetClientTitleEvent to the host
 * activity's toolbar, app bar, menu items, status bar and navigation bar. The constructor copies
 * views and flags from the fragment and registers for lifecycle events. It then runs
 * initToolBarType, which hooks web view scrolling to the divider alpha and the fading of type 3,
 * and shows the URL title after the first layout. setClientTitleEvent sends each event through
 * updateActionBar. While the fragment is hidden, status bar styling is held in lastStatusBarEvent
 * until setLastStatusBarEvent replays it. After onDestroy, setClientTitleEvent returns at once.
 */
package com.platform.usercenter.uws.view.observer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.garberex.appcompat.tintimageview.COUITintUtil;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.heytap.webview.extension.theme.H5ThemeHelper;
import com.platform.usercenter.bizuws.R;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.uws.util.UwsNavigationUtils;
import com.platform.usercenter.uws.util.UwsTranslucentBarUtil;
import com.platform.usercenter.uws.view.UwsCheckWebView;
import com.platform.usercenter.uws.view.UwsJSSetClientTitleEvent;
import com.platform.usercenter.uws.view.UwsWebExtFragment;

import java.lang.ref.SoftReference;

public class UwsClientTitleObserver extends UwsBaseObserver {
    private static final String TAG = "UwsClientTitleObserver";
    /**
     * Toolbar mode read by setToolBarType(): 1 hides the bar, 2 shows a bar padded below the
     * status bar, 3 fades with scrolling, 4 is transparent, and 0 or any other value changes
     * nothing.
     */
    public int mToolBarType = 2;
    /**
     * Captured in initToolBarType before the icon may be cleared, so setBack can restore it when a
     * later event drops the close icon.
     */
    private Drawable mOriginBackArrow;
    /**
     * Set to null in onDestroy; setClientTitleEvent and setLastStatusBarEvent check for that and
     * return.
     */
    public UwsWebExtFragment mFragment;
    private final Activity mActivity;
    private final COUIToolbar mToolbar;
    private final AppBarLayout mColorAppBarLayout;
    private final UwsCheckWebView mWebView;
    /**
     * Snapshot taken at construction; when false, the navigation icon is removed in
     * initToolBarType and again in every setMenu call.
     */
    private final boolean mCanGoBack;
    /**
     * A non-empty URL title takes precedence over any title the page sends in an event.
     */
    private String mUrlHtTitle;
    private final View mToolbarDivider;
    /**
     * Event whose status bar part was deferred because the fragment was hidden;
     * setLastStatusBarEvent applies it once and clears it.
     */
    private UwsJSSetClientTitleEvent lastStatusBarEvent;
    /**
     * Last 0..255 alpha from changeToolbarByScroll, reused when type 3 is applied; it starts at 0,
     * so a type-3 bar is fully transparent until the page scrolls.
     */
    private int mNewToolbarAlpha;

    /**
     * Reads the fragment's fields directly, so its toolbar, app bar, web view and flags must
     * already be set; later changes to those fragment fields are not seen here. initToolBarType
     * runs last because it uses the copied views.
     */
    public UwsClientTitleObserver(UwsWebExtFragment fragment, int toolBarType) {
        mFragment = fragment;
        mFragment.addLifecycleObserver(this);
        this.mActivity = mFragment.getActivity();
        this.mToolbar = mFragment.mToolbar;
        this.mColorAppBarLayout = mFragment.mColorAppBarLayout;
        this.mWebView = fragment.mWebView;
        this.mCanGoBack = fragment.mCanGoBack;
        this.mUrlHtTitle = fragment.mUrlHtTitle;
        this.mToolbarDivider = fragment.mToolbarDivider;
        initToolBarType(toolBarType);
    }

    /**
     * Maps scroll offset to divider opacity at 0.2 percent per pixel, e.g. newY 250 gives 50, so
     * the alpha is 0.5. An offset that maps outside 0..100 is ignored and the previous alpha
     * stays.
     */
    private void changeDivide(int newY) {
        int alpha = (int) (newY * 0.2);
        if (alpha >= 0 && alpha <= 100) {
            mToolbarDivider.setAlpha(alpha / 100f);
        }
    }

    /**
     * Picks the navigation icon first and only then tints it, so the tint lands on the icon
     * actually shown. A color without a leading "#" gets one, and the prefixed string is written
     * back into the event, e.g. "FF0000" becomes "#FF0000".
     */
    private void setBack(UwsJSSetClientTitleEvent titleEvent, ActionBar actionBar) {
        // 处理返回箭头
        if (UwsJSSetClientTitleEvent.needResetHomeAsUpIndicator(titleEvent.homeAsUpIndicator)) {
            actionBar.setHomeAsUpIndicator(UwsJSSetClientTitleEvent.getHomeAsUpIndicator(titleEvent.homeAsUpIndicator));
        }
        if (titleEvent.isCloseIcon) {
            mToolbar.setNavigationIcon(R.drawable.uws_ic_back_close);
        } else {
            if (mOriginBackArrow != null) {
                mToolbar.setNavigationIcon(mOriginBackArrow);
            }
        }
        //设置返回箭头颜色
        if (!TextUtils.isEmpty(titleEvent.backColor)) {
            if (!titleEvent.backColor.startsWith("#")) {
                titleEvent.backColor = "#" + titleEvent.backColor;
            }
            // Like the toolbar background below, a malformed back color is logged and ignored.
            try {
                COUITintUtil.tintDrawable(mToolbar.getNavigationIcon(), Color.parseColor(titleEvent.backColor));
            } catch (Exception e) {
                UCLogUtil.e(TAG, "setBack backColor error! " + e.getMessage());
            }
        }
        //设置toolbar背景颜色
        if (!TextUtils.isEmpty(titleEvent.toolBarBackColor)) {
            if (!titleEvent.toolBarBackColor.startsWith("#")) {
                titleEvent.toolBarBackColor = "#" + titleEvent.toolBarBackColor;
            }
            try {
                // Any color string that Color.parseColor rejects throws, is logged, and leaves the
                // background as it was.
                mColorAppBarLayout.setBackgroundColor(Color.parseColor(titleEvent.toolBarBackColor));
            } catch (Exception e) {
                UCLogUtil.e(TAG, "setBack error! " + e.getMessage());
            }
        }
    }

    /**
     * Colors the window navigation bar only when the event names a color; an empty value leaves
     * the current color.
     */
    private void setBottomNavigateBarColor(UwsJSSetClientTitleEvent titleEvent, AppCompatActivity activity) {
        if (!TextUtils.isEmpty(titleEvent.navigationBarColor)) {
            if (!titleEvent.navigationBarColor.startsWith("#")) {
                titleEvent.navigationBarColor = "#" + titleEvent.navigationBarColor;
            }
            try {
                activity.getWindow().setNavigationBarColor(Color.parseColor(titleEvent.navigationBarColor));
            } catch (Exception e) {
                UCLogUtil.e(TAG, "setBottomNavigateBarColor failed! " + e.getMessage());
            }
        }
    }

    /**
     * Runs after setBack, so removing the icon here overrides whatever icon setBack chose. The
     * back menu item is shown exactly when the page does not want the back icon, and it carries
     * backText in its place.
     */
    private void setMenu(UwsJSSetClientTitleEvent titleEvent, MenuItem menuItemBack, MenuItem menuItemNext, Menu menu, ActionBar actionBar) {
        // 处理返回文字
        if (!titleEvent.isNeedBackIcon || !mCanGoBack) {
            mToolbar.setNavigationIcon(null);
        }
        if (!(menuItemBack == null)) {
            menuItemBack.setVisible(!titleEvent.isNeedBackIcon);
            menuItemBack.setTitle(titleEvent.backText);
        }

        // 处理右边文字
        setMenuItemNext(titleEvent, menuItemNext, menu);
    }

    /**
     * Three-way choice for the right item: an icon from rightIconID, optionally tinted; otherwise
     * setMenuRightIcon decides between an icon keyed by nextText and plain text. The item is made
     * visible first; the text path may hide it again.
     */
    private void setMenuItemNext(UwsJSSetClientTitleEvent titleEvent, MenuItem menuItemNext, Menu menu) {
        // 处理右边文字
        if (null == menuItemNext) {
            return;
        }
        menuItemNext.setVisible(true);

        //使用挂件在右边的情况
        if (!TextUtils.isEmpty(titleEvent.rightIconID)) {
            menuItemNext.setIcon(UwsJSSetClientTitleEvent.getRigitIconResId(titleEvent.rightIconID));
            if (TextUtils.isEmpty(titleEvent.rightIconColor)) {
                // No icon color given, so the icon is kept untinted.
                return;
            }
            if (!titleEvent.rightIconColor.startsWith("#")) {
                titleEvent.rightIconColor = "#" + titleEvent.rightIconColor;
            }
            try {
                COUITintUtil.tintDrawable(menuItemNext.getIcon(), Color.parseColor(titleEvent.rightIconColor));
            } catch (Exception e) {
                UCLogUtil.e(TAG, "setMenuItemNext error! " + e.getMessage());
            }

        } else {//使用菜单文字在右边的情况
            setMenuRightIcon(titleEvent, menuItemNext, menu);
        }
    }

    /**
     * With isNeedRightIcon, nextText is used as the icon key rather than as text.
     */
    private void setMenuRightIcon(UwsJSSetClientTitleEvent titleEvent, MenuItem menuItemNext, Menu menu) {
        if (titleEvent.isNeedRightIcon) {
            menuItemNext.setIcon(UwsJSSetClientTitleEvent.getRigitIconResId(titleEvent.nextText));
            if (!TextUtils.isEmpty(titleEvent.rightIconColor)) {
                if (!titleEvent.rightIconColor.startsWith("#")) {
                    titleEvent.rightIconColor = "#" + titleEvent.rightIconColor;
                }
                try {
                    COUITintUtil.tintDrawable(menuItemNext.getIcon(), Color.parseColor(titleEvent.rightIconColor));
                } catch (Exception e) {
                    UCLogUtil.e(TAG, "setMenuRightIcon error! " + e.getMessage());
                }
            }
        } else {
            setMenuTextColor(titleEvent, menuItemNext, menu);
        }
    }

    /**
     * Priority is menuTextColor, then nextTextColor, then plain text. The menuTextColor branch
     * styles the item found by R.id.menu_next in the menu and leaves the event unchanged. The
     * nextTextColor branch styles menuItemNext and writes the "#" prefix back into the event. The
     * span covers the whole text, from 0 to its length.
     */
    private void setMenuTextColor(UwsJSSetClientTitleEvent titleEvent, MenuItem menuItemNext, Menu menu) {
        // 设置menu文字颜色
        if (!TextUtils.isEmpty(titleEvent.menuTextColor)) {//吸底的写法
            MenuItem menuNextItem = menu.findItem(R.id.menu_next);
            SpannableString spannableString = new SpannableString(titleEvent.nextText);
            String menuTextColor = titleEvent.menuTextColor.startsWith("#") ? titleEvent.menuTextColor : "#" + titleEvent.menuTextColor;
            try {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(menuTextColor)), 0, spannableString.length(), 0);
                menuNextItem.setTitle(spannableString);
            } catch (Exception e) {
                UCLogUtil.e(TAG, "setMenuTextColor menuTextColor error! " + e.getMessage());
            }
        } else if (!TextUtils.isEmpty(titleEvent.nextTextColor)) {
            //设置menu文字颜色
            if (!titleEvent.nextTextColor.startsWith("#")) {
                titleEvent.nextTextColor = "#" + titleEvent.nextTextColor;
            }
            try {
                int nextTextColor = Color.parseColor(titleEvent.nextTextColor);
                SpannableString spannableString = new SpannableString(titleEvent.nextText);
                spannableString.setSpan(new ForegroundColorSpan(nextTextColor), 0, spannableString.length(), 0);
                menuItemNext.setTitle(spannableString);
            } catch (Exception e) {
                UCLogUtil.e(TAG, "setMenuTextColor error! " + e.getMessage());
            }
        } else {
            // No text and no color means nothing to show, so the item is hidden.
            if (TextUtils.isEmpty(titleEvent.nextText)) {
                menuItemNext.setVisible(false);
            } else {
                menuItemNext.setTitle(titleEvent.nextText);
            }
        }
        // Runs on every path, so an icon set by an earlier event does not remain over the text.
        menuItemNext.setIcon(null);
    }

    /**
     * When H5ThemeHelper.c returns false, toStatusbarLight is used whatever modelFlag is. Only
     * when it returns true does modelFlag choose between light and dark.
     */
    private void setStatusBarModel(AppCompatActivity activity, boolean modelFlag) {
        boolean isLightTheme = !H5ThemeHelper.c(activity);
        Window window = activity.getWindow();

        if (isLightTheme) {
            UwsTranslucentBarUtil.toStatusbarLight(window);
        } else if (modelFlag) {
            UwsTranslucentBarUtil.toStatusbarLight(window);
        } else {
            UwsTranslucentBarUtil.toStatusbarDark(window);
        }
    }

    /**
     * The page title applies only while there is no URL title. titleSize must parse as a plain
     * integer; a value such as "18sp" throws, is logged, and keeps the current size.
     */
    private void setTitleText(UwsJSSetClientTitleEvent titleEvent) {
        // 已有url指定的标题时，忽略h5传过来的title
        if (TextUtils.isEmpty(mUrlHtTitle) && !TextUtils.isEmpty(titleEvent.title)) {
            mToolbar.setTitle(titleEvent.title);
        }
        // 设置标题字体大小
        if (!TextUtils.isEmpty(titleEvent.titleSize)) {
            try {
                int titleSize = Integer.parseInt(titleEvent.titleSize);
                mToolbar.setTitleTextSize(titleSize);
            } catch (Exception e) {
                UCLogUtil.e(TAG, "setTitleText failed! " + e.getMessage());
            }
        }
    }

    /**
     * Holds the observer through a SoftReference, so the listener registered on the view tree does
     * not keep it strongly reachable. If the reference has been cleared, the callback does
     * nothing.
     */
    public static class TitleGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        SoftReference<UwsClientTitleObserver> mSoftReference;

        public TitleGlobalLayoutListener(UwsClientTitleObserver clientTitleObserver) {
            mSoftReference = new SoftReference<>(clientTitleObserver);
        }

        @Override
        public void onGlobalLayout() {
            if (mSoftReference != null && mSoftReference.get() != null) {
                // Unregistered before setting the title, so the URL title is applied on the first
                // layout only.
                mSoftReference.get().mColorAppBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 显示url指定的标题
                if (!TextUtils.isEmpty(mSoftReference.get().mUrlHtTitle)) {
                    mSoftReference.get().mToolbar.setTitle(mSoftReference.get().mUrlHtTitle);
                }
            }
        }
    }

    /**
     * Only type 3 fades. Alpha is clamp(newY, 0, height) / height * 255; with height 200, newY 50
     * gives 63 and newY 300 gives 255. If height is 0 the division yields NaN, which the int cast
     * turns into 0. A ColorDrawable background keeps its RGB and takes the new alpha; any other
     * background fades the whole view instead.
     */
    public void changeToolbarByScroll(int toolBarType, int newY) {
        if (toolBarType != 3) {
            return;
        }
        int height = mColorAppBarLayout.getMeasuredHeight();
        mNewToolbarAlpha = (int) (Math.min(Math.max(newY, 0), height) / (float) height * 255);
        if (mColorAppBarLayout.getBackground() instanceof ColorDrawable) {
            int toolbarColor = ((ColorDrawable) mColorAppBarLayout.getBackground()).getColor();
            mColorAppBarLayout.setBackgroundColor(
                    //大于255 无效
                    Color.argb(mNewToolbarAlpha, Color.red(toolbarColor), Color.green(toolbarColor), Color.blue(toolbarColor)));
        } else {
            // View alpha takes 0..1, so the 0..255 value is scaled down.
            mColorAppBarLayout.setAlpha(mNewToolbarAlpha / 255f);
        }
    }

    /**
     * Order matters: the type is stored before the original back arrow is captured and possibly
     * cleared. Then the scroll and layout hooks are attached, and last the type is applied. With a
     * host that is not an AppCompatActivity, the hooks are skipped but the type is still applied.
     * With no toolbar, only the status text color and the stored type take effect.
     */
    public void initToolBarType(final int toolbarType) {
        UwsTranslucentBarUtil.setStatusBarTextColor(mActivity.getWindow(), H5ThemeHelper.c(mActivity));
        // 初始化toolbar
        setToolBarType(toolbarType);

        if (null != mToolbar) {
            mOriginBackArrow = mToolbar.getNavigationIcon();
            if (mActivity instanceof AppCompatActivity) {
                if (!mCanGoBack) {
                    mToolbar.setNavigationIcon(null);
                }
                // 监听webview滚动变化，对toolbar的底线进行alpha值设置
                mWebView.setOnScrollListener((l, t, oldl, oldt) -> {
                    changeDivide(t);
                    changeToolbarByScroll(mToolBarType, t);
                });
                // 布局完成后设置url指定的标题
                mColorAppBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TitleGlobalLayoutListener(this));
            } else {
                UCLogUtil.e(TAG, "UcWebExtFragment's container mActivity must be AppCompatActivity");
            }
            setToolBarType();
            UwsNavigationUtils.scrollPageNoNeedPadding(mActivity);
        }
    }

    /**
     * The scroll listener is removed first, so the web view no longer calls into this observer.
     * The fragment reference is dropped last, after super runs.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        mWebView.setOnScrollListener(null);
        super.onDestroy(owner);
        mFragment = null;
    }

    /**
     * 应用h5设置的标题栏样式
     */
    public void setClientTitleEvent(UwsJSSetClientTitleEvent titleEvent) {
        if (null == titleEvent || mFragment == null) {
            return;
        }
        if (!(mFragment.getActivity() instanceof AppCompatActivity)) {
            UCLogUtil.e(TAG, "activity of web must be AppCompatActivity");
            return;
        }
        // The activity is read from the fragment on each call instead of using the copy taken at
        // construction.
        final AppCompatActivity activity = (AppCompatActivity) mFragment.getActivity();
        final MenuItem menuItemBack = mFragment.mMenuItemBack;
        final MenuItem menuItemNext = mFragment.mMenuItemNext;
        final Menu menu = mFragment.mMenu;
        if (null == mToolbar) {
            return;
        }
        updateActionBar(activity, titleEvent, menuItemBack, menuItemNext, menu);
    }

    /**
     * reset content view's padding
     *
     * @param shouldReset whether to pad the content below the app bar
     */
    public void setContainerPadding(boolean shouldReset) {
        // measure(0, 0) passes unspecified specs, so the bar reports its natural height. The
        // content top padding is then set to that height, keeping content below the bar. false
        // removes the padding, so content sits under the bar; types 1, 3 and 4 use this.
        View contentLayout = mFragment.mContentLayout;
        if (shouldReset) {
            mColorAppBarLayout.measure(0, 0);
            contentLayout.setPadding(0, mColorAppBarLayout.getMeasuredHeight(), 0, 0);
        } else {
            contentLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Replays the status bar styling that updateActionBar deferred while isFragmentHide was set.
     * It runs at most once per deferred event.
     */
    public void setLastStatusBarEvent() {
        if (mFragment == null || mFragment.getActivity() == null || mFragment.mToolbar == null) {
            return;
        }
        if (lastStatusBarEvent != null) {
            setStatusBarColor((AppCompatActivity) mFragment.getActivity(), lastStatusBarEvent);
            lastStatusBarEvent = null;
        }
    }

    /**
     * An empty titleColor restores the resource default. A statusbarTint that matches neither dark
     * nor light leaves the text color as it is. statusBarModel must equal "light" exactly; any
     * other value, including null, passes false.
     */
    public void setStatusBarColor(AppCompatActivity activity, UwsJSSetClientTitleEvent titleEvent) {
        //titleColor:十六进制码,例如：#FF0000
        if (!TextUtils.isEmpty(titleEvent.titleColor)) {
            if (!titleEvent.titleColor.startsWith("#")) {
                titleEvent.titleColor = "#" + titleEvent.titleColor;
            }
            try {
                mToolbar.setTitleTextColor(Color.parseColor(titleEvent.titleColor));
            } catch (Exception e) {
                UCLogUtil.e(TAG, "setStatusBarColor titleColor failed! " + e.getMessage());
            }
        } else {
            mToolbar.setTitleTextColor(activity.getResources().getColor(R.color.uws_toolbar_title_text_color));
        }

        //设置标题电池栏字体颜色
        if (UwsJSSetClientTitleEvent.statusbarToDark(titleEvent.statusbarTint)) {
            // 把状态栏设置为深色模式，是深色时间，深色电量，深色运营商
            UwsTranslucentBarUtil.setStatusBarTextColor(activity.getWindow(), false);
        } else if (UwsJSSetClientTitleEvent.statusbarToLight(titleEvent.statusbarTint)) {
            // 把状态栏设置为白色模式，是白色时间，白色电量，白色运营商
            UwsTranslucentBarUtil.setStatusBarTextColor(activity.getWindow(), true);
        }
        //model
        if (TextUtils.equals("light", titleEvent.statusBarModel)) {
            setStatusBarModel(activity, true);
        } else {
            setStatusBarModel(activity, false);
        }

        //颜色
        if (!TextUtils.isEmpty(titleEvent.statusBarBackColor)) {
            if (!titleEvent.statusBarBackColor.startsWith("#")) {
                titleEvent.statusBarBackColor = "#" + titleEvent.statusBarBackColor;
            }
            try {
                activity.getWindow().setStatusBarColor(Color.parseColor(titleEvent.statusBarBackColor));
            } catch (Exception e) {
                UCLogUtil.e(TAG, "setStatusBarColor failed! " + e.getMessage());
            }
        }
    }

    /**
     * Only stores the type; the no-argument setToolBarType() applies it.
     */
    public void setToolBarType(int toolbarType) {
        mToolBarType = toolbarType;
    }

    /**
     * A toolbarType of 0 in the event keeps the current mode. Title, back and menu run in that
     * order so setMenu can clear the icon setBack chose. The status bar is deferred while the
     * fragment is hidden, but the navigation bar color is always applied at once.
     */
    public void updateActionBar(AppCompatActivity activity, UwsJSSetClientTitleEvent titleEvent, MenuItem menuItemBack,
                                MenuItem menuItemNext, Menu menu) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (titleEvent.toolbarType != 0) {
            mToolBarType = titleEvent.toolbarType;
        }
        // 设置标题
        setTitleText(titleEvent);
        // 返回键相关
        setBack(titleEvent, actionBar);
        // 菜单键相关
        setMenu(titleEvent, menuItemBack, menuItemNext, menu, actionBar);
        setToolBarType();
        mToolbarDivider.setBackgroundColor(ContextCompat.getColor(activity,
                R.color.uws_toolbar_divide_color));
        if (titleEvent.isImmerseNavigation) {
            UwsNavigationUtils.scrollPageNoNeedPadding(activity);
        }

        //状态栏颜色，页面隐藏时先保存，之后再设置
        if (mFragment == null || mFragment.isFragmentHide) {
            lastStatusBarEvent = titleEvent;
        } else {
            setStatusBarColor(activity, titleEvent);
        }
        //底部导航栏颜色
        setBottomNavigateBarColor(titleEvent, activity);
    }

    /**
     * Applies mToolBarType to the app bar, the status bar and the content padding.
     */
    public void setToolBarType() {
        if (mColorAppBarLayout == null) {
            return;
        }
        if (mToolBarType == 0) {
            return ;
        }
        if (mToolBarType == 1) {
            mColorAppBarLayout.setVisibility(View.GONE);
            setContainerPadding(false);
            // 置灰透明状态栏
            boolean isStatusTextLight = UwsTranslucentBarUtil.isStatusBarTextColorLight(mActivity.getWindow());
            UwsTranslucentBarUtil.generateTranslucentBar(mActivity);
            if (isStatusTextLight) {
                UwsTranslucentBarUtil.setStatusBarTextColor(mActivity.getWindow(), true);
            }
        } else if (mToolBarType == 2) {
            // 不用变化，直接透明状态栏
            UwsTranslucentBarUtil.generateTranslucentBar(mActivity);
            boolean isLightTheme = H5ThemeHelper.c(mActivity);
            UwsTranslucentBarUtil.setStatusBarTextColor(mActivity.getWindow(), isLightTheme);
            // Pads the bar by the status bar height, so the toolbar sits below the translucent
            // status bar.
            int windowTopPadding = UwsTranslucentBarUtil.getStatusBarHeight(mActivity);
            mColorAppBarLayout.setPadding(0, windowTopPadding, 0, 0);
            mColorAppBarLayout.setVisibility(View.VISIBLE);
            setContainerPadding(true);
        } else if (mToolBarType == 3) {//滚动时标题栏透明度线性变化
            UwsTranslucentBarUtil.generateTranslucentBar(mActivity);
            mColorAppBarLayout.setVisibility(View.VISIBLE);
            int windowTopPadding = UwsTranslucentBarUtil.getStatusBarHeight(mActivity);
            mColorAppBarLayout.setPadding(0, windowTopPadding, 0, 0);
            // Applies the alpha from the last scroll, so re-applying type 3 after an event keeps
            // the current fade.
            if (mColorAppBarLayout.getBackground() instanceof ColorDrawable) {
                int toolbarColor = ((ColorDrawable) mColorAppBarLayout.getBackground()).getColor();
                mColorAppBarLayout
                        .setBackgroundColor(Color.argb(mNewToolbarAlpha,
                                Color.red(toolbarColor),
                                Color.green(toolbarColor),
                                Color.blue(toolbarColor)));
            } else {
                mColorAppBarLayout.setAlpha(mNewToolbarAlpha / 255f);
            }
            setContainerPadding(false);
        } else if (mToolBarType == 4) {//透明标题栏
            UwsTranslucentBarUtil.generateTranslucentBar(mActivity);
            mColorAppBarLayout.setVisibility(View.VISIBLE);
            int windowTopPadding = UwsTranslucentBarUtil.getStatusBarHeight(mActivity);
            mColorAppBarLayout.setPadding(0, windowTopPadding, 0, 0);
            mColorAppBarLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.uws_color_transparent));
            setContainerPadding(false);
        }
    }

    public int getToolBarType() {
        return mToolBarType;
    }

}
