/*
 * Builds and drives one mini-program page: a PageCore web layout wrapped by a navigation bar with
 * capsule buttons, an optional tab bar hosted in a top or bottom slot, and a lazily added
 * more-menu. The constructor inflates the layout, creates the PageCore and picks the tab bar slot;
 * showPage then moves the host's tab bar into that slot and loads or reloads the page. Navigation
 * bar style, colors, title and back/home buttons are resolved per page path from AppConfig, and
 * refreshNavigationBar is the shared routine that openPage, showPage and the web-view callbacks
 * re-run; colors set by animateNavigationBar are kept in navColorState and take precedence over
 * config afterwards. Tab changes go through "switchTab" ApiEvents that end in
 * PageManager.navigateTo, and the static helpers let other callers reuse the status-bar and theme
 * logic.
 */
package com.syvonix.lib.applet.apppage;

import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.api.WebApisManager;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.client.FinAppProcessClient;
import com.syvonix.lib.applet.config.AppConfig;
import com.syvonix.lib.applet.gesture.swipeback.SwipeBackHandler;
import com.syvonix.lib.applet.gesture.swipeback.SwipeBackLayout;
import com.syvonix.lib.applet.main.FinAppHomeActivity;
import com.syvonix.lib.applet.main.PageManager;
import com.syvonix.lib.applet.main.events.ApiEvent;
import com.syvonix.lib.applet.main.events.EventHandler;
import com.syvonix.lib.applet.main.events.EventHandler.EventResult;
import com.syvonix.lib.applet.main.host.AppHost;
import com.syvonix.lib.applet.main.host.Host;
import app.core.TabItemInfo;
import com.syvonix.lib.applet.modules.ext.ActivityUtils;
import com.syvonix.lib.applet.modules.ext.ContextKt;
import com.syvonix.lib.applet.modules.log.FLog;
import com.syvonix.lib.applet.page.view.CapsuleView;
import com.syvonix.lib.applet.page.view.NavigationBar;
import com.syvonix.lib.applet.page.view.NavigationColorState;
import com.syvonix.lib.applet.page.view.TabBar;
import com.syvonix.lib.applet.page.view.TabItemView;
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuView;
import com.syvonix.lib.applet.page.view.vconsole.VConsoleManager;
import com.syvonix.lib.applet.page.view.webview.HtmlWebLayout;
import com.syvonix.lib.applet.sdk.api.CapsuleHandler;
import com.syvonix.lib.applet.sdk.api.IAppletProcessHandler;
import com.syvonix.lib.applet.service.ServiceView;
import com.syvonix.lib.applet.utils.AnimUtils;
import com.syvonix.lib.applet.utils.ColorUtil;
import com.syvonix.lib.applet.utils.KeyboardUtils;
import com.syvonix.lib.applet.utils.Reflections;
import com.syvonix.lib.applet.webview.WebView;
import com.syvonix.lib.applet.widget.ConfirmDialog;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per opened page, used as the tab bar's click listener from the moment showPage
 * registers it until onDetachedFromWindow clears it through removeTabBar.
 */
@SuppressLint("ViewConstructor")
public class AppPage extends BasePageView implements TabBar.TabBarListener {

    /**
     * Used for keyboard hiding, dialogs, tablet checks and status-bar styling.
     */
    private final FinAppHomeActivity homeActivity;
    /**
     * Obtained from the AppHost rather than created here; updateNavigationBar restyles it and
     * re-attaches it to the navigation bar on each refresh.
     */
    private final CapsuleView capsuleView;//胶囊按钮view
    @NonNull
    private final PageManager pageManager;
    /**
     * Created for every page, but only added to pageLayout on first use by addMoreMenu.
     */
    private final MoreMenuView moreMenuView;
    private final NavigationBar navigationBar;
    /**
     * Slot that receives tabBarView in showPage when isTopTabBarShown is true; its layout rule
     * relative to the navigation bar is set by setTopLayout.
     */
    private FrameLayout topLayout;
    /**
     * Slot that receives tabBarView in showPage for a bottom tab bar.
     */
    private FrameLayout bottomLayout;
    @Nullable
    private TabBar tabBarView; //标签栏的view
    /**
     * Set by animateNavigationBar; once present, its colors win over the configured ones in the
     * color getters unless they equal the marker constant.
     */
    private NavigationColorState navColorState;
    /**
     * Re-applied at the end of refreshNavigationBar so a later refresh keeps a frozen bar frozen.
     */
    private boolean navBarFrozen;
    private SwipeBackHandler swipeBackHandler;
    /**
     * Set by the first switchToTabPage call that has a tab bar; after that every switchToTabPage
     * call returns at once and onTabItemClick routes clicks through the "switchTab" event.
     */
    private boolean tabSwitchPending;
    /**
     * Kept so a running color animation can be cancelled before animateNavigationBar starts
     * another.
     */
    private ValueAnimator navAnimator;

    /**
     * Both hide flags come from setHideButtons and are handed to applyStatusBarStyle by
     * applyPageConfig.
     */
    private boolean hideHomeButton = false;
    private boolean hideCloseButton = false;
    /**
     * Guards addMoreMenu so the menu view is added to pageLayout once; updateMoreMenu is a no-op
     * until then.
     */
    private boolean moreMenuAdded;

    /**
     * When non-empty, setRequestedOrientation uses this instead of the orientation configured for
     * the page.
     */
    public String orientationOverride;//方向
    /**
     * When non-empty, decides capsule visibility in updateCapsuleVisibility instead of the
     * resolved navigation style.
     */
    public String navigationStyleOverride;

    /**
     * A non-null value means a confirm dialog is pending; setDialogMessage keeps it null on the
     * root page.
     */
    private String dialogMessage = null;
    private ConfirmDialog dialog = null;

    /**
     * The order matters: pageLayout and webLayout must be looked up before addPageView adds the
     * PageCore to webLayout, and initLayouts must run before any refresh reads tabBarView or
     * topLayout.
     */
    public AppPage(FinAppHomeActivity activity, String pagePath, PageManager activityPageManager,
                            WebApisManager webApisManager, ServiceView appService,
                            String openType) {
        super(activity, activity.getAppHost(), pagePath, webApisManager, appService);
        homeActivity = activity;
        capsuleView = ((AppHost) host).getCapsuleView();
        pageManager = activityPageManager;
        moreMenuView = MoreMenuView.create((AppHost) host);
        inflate(activity, R.layout.fin_applet_page, this);
        pageLayout = findViewById(R.id.pageLayout);
        webLayout = findViewById(R.id.webLayout);
        // With clipping off, children of webLayout may draw outside its bounds and inside its
        // padding.
        webLayout.setClipChildren(false);
        webLayout.setClipToPadding(false);
        coverLayout = findViewById(R.id.coverLayout);
        navigationBar = findViewById(R.id.navigationBar);
        navigationBar.setAdaptToCapsule(true);
        // Turns the top system inset into the navigation bar's top padding so its content sits
        // below the status bar, except in the two cases below where the padding is zero.
        ViewCompat.setOnApplyWindowInsetsListener(navigationBar, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                int top = insets.getSystemWindowInsetTop();

                // When the UI config hides the status bar in landscape, no space is reserved for
                // it.
                boolean landscapeStatusBarHidden = ContextKt.isHideLandscapeStatusBar(
                        activity, finAppConfig.getUiConfig());
                if (landscapeStatusBarHidden) {
                    top = 0;
                }

                boolean tablet = ContextKt.isTablet(activity);
                // On a tablet whose host orientation mode is 1, the padding is also dropped while
                // the orientation last stored by setRequestedOrientation is "landscape".
                if (tablet && host.getOrientationMode() == 1
                        && "landscape".equals(PageManager.requestedOrientation)) {
                    top = 0;
                }

                v.setPadding(v.getPaddingLeft(), top, v.getPaddingRight(), v.getPaddingBottom());
                return insets;
            }
        });
        // Config flags are "hide" flags, so they are negated: the first argument is the more
        // button's visibility, the second the close button's.
        capsuleView.setButtonsVisible(!appConfig.isHideNavigationBarMoreButton(pagePath),
                !appConfig.isHideNavigationBarCloseButton(pagePath));

        // 设置导航栏的胶囊按钮
        navigationBar.setCapsuleView(capsuleView, null);
        // Creates the PageCore that the swipe callbacks below and every resolveNavigationStyle
        // call depend on.
        addPageView(openType);
        initLayouts(pagePath);
        initPageContent();

        // Swipe-back decisions and handling are both delegated to the PageCore.
        setSwipeBackInterceptCallback(new SwipeBackLayout.SwipeBackInterceptCallback() {
            @Override
            public void onIntercept() {
                pageCore.handleSwipeBack();
            }

            @Override
            public boolean shouldIntercept() {
                return pageCore.shouldInterceptSwipeBack();
            }
        });
    }

    private void flushPageQueue() {
        // Lets PageManager process pages that were queued before this page reported DOM ready.
        pageManager.flushPendingPages();
    }

    /**
     * Navigates to the page of the tab that is currently selected, once, when this page's DOM is
     * ready; does nothing if this page already is that tab's page.
     */
    private void switchToTabPage() {
        TabBar tabBar = tabBarView;
        if (tabBar == null) {
            return;
        }
        if (tabSwitchPending) {
            return;
        }
        // Once set, every later call returns at the check above, even when this call returns early
        // below.
        tabSwitchPending = true;
        if (getVisibility() != VISIBLE) {
            return;
        }
        TabItemView item = tabBar.getCurrentTabItemView();
        if (item == null) {
            return;
        }
        String path = item.getPagePath();
        // Paths are normalized with AppConfig.getPath before comparing, so two spellings of the
        // same page count as equal.
        if (AppConfig.getPath(path, true).equals(AppConfig.getPath(pagePath, true))) {
            return;
        }
        // An already open page is preferred so navigation reuses its exact stored path.
        BasePageView pageView = pageManager.findPage(path);
        if (pageView != null) {//优先取缓存，没有在查询
            path = pageView.pagePath;
        }
        final String targetPath = path;
        // The handler navigates and answers WAIT_FOR_SIGNAL; the callback passed alongside also
        // navigates, whatever Boolean it receives.
        host.dispatchEvent(new ApiEvent("switchTab",
                targetPath, false, false, new EventHandler() {
            @NotNull
            @Override
            public EventResult handleEvent(@NotNull ApiEvent event) {
                getPageManager(AppPage.this).navigateTo(targetPath, "switchTab");
                return EventResult.WAIT_FOR_SIGNAL;
            }
        }), new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                getPageManager(AppPage.this).navigateTo(targetPath, "switchTab");
                return null;
            }
        });
    }

    /**
     * Adds the more-menu on first use and gives it a listener that reads the current page state on
     * each call, so later page changes are reflected.
     */
    private void addMoreMenu() {
        if (moreMenuAdded) {
            return;
        }
        moreMenuAdded = true;

        // Full-size and aligned to the bottom of pageLayout, so the menu overlays the whole page.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        pageLayout.addView(moreMenuView, layoutParams);

        moreMenuView.setMoreMenuListener(new MoreMenuView.MoreMenuListener() {
            @Override
            public String getHtmlUrl() {
                // Only a visible HTML web layout contributes its URL; otherwise the menu gets
                // null.
                HtmlWebLayout webLayout = pageCore.getHtmlWebLayout();
                if (webLayout.getVisibility() != View.VISIBLE) {
                    return null;
                } else {
                    return webLayout.getUrl();
                }
            }

            @Override
            public int getWebViewId() {
                return AppPage.this.getWebViewId();
            }

            @Override
            public String getPagePath() {
                return pagePath;
            }
        });

        // Syncs the freshly added menu with the current screen orientation, since earlier
        // updateMoreMenu calls were skipped.
        int orientation = ContextKt.screenOrientation(getContext());
        updateMoreMenu(orientation);
    }

    private void initPageContent() {
        setContentView(pageLayout);
        // Kept in a field so onDetachedFromWindow removes the same listener instance that was
        // added here.
        swipeBackHandler = new SwipeBackHandler(this);
        addSwipeListener(swipeBackHandler);
    }

    private boolean hasCustomTabBar() {
        return appConfig.isCustomTabBar();
    }

    private void showTabBar() {
        if (!hasTabBar()) {
            return;
        }
        tabBarView.show();
    }

    private void removeTabBar() {
        // Clearing the listener first stops this detached page from receiving tab clicks before
        // the view is removed from its parent.
        if (tabBarView == null) {
            return;
        }
        tabBarView.setTabBarListener(null);
        removeTabBarView(tabBarView);
    }

    /**
     * Acts only on a page event whose JSON has the form {"data":{"eventName":"__DOMReady"}} and
     * only for an attached page with a tab bar; other event names are ignored and bad JSON is
     * logged.
     */
    private void handlePageEvent(String eventData) {
        if (!isAttachedToWindow()) {
            return;
        }
        if (TextUtils.isEmpty(eventData)) {
            return;
        }
        if (!hasTabBar()) {
            return;
        }

        try {
            JSONObject eventObject = new JSONObject(eventData);
            JSONObject dataObject = eventObject.optJSONObject("data");
            if (dataObject == null) {
                return;
            }

            String eventName = dataObject.optString("eventName");
            if (eventName.equals("__DOMReady")) {
                // Order: queued pages are flushed first, then the selected tab's page is opened,
                // and only then is the tab bar shown.
                flushPageQueue();
                switchToTabPage();
                showTabBar();
            }
        } catch (JSONException e) {
            FLog.e("AppPage", "", e);
        }
    }

    private int getNavigationBarBackgroundColor(String path) {
        // The constant acts as a marker: with no navColorState, or with that exact value stored in
        // it, the color is read from AppConfig for the path instead.
        int color = navColorState != null ? navColorState.getBackgroundColor()
                : -2147483647;
        if (color == -2147483647) {
            color = parseNavigationBarBackgroundColor(appConfig, path);
        }
        return color;
    }

    /**
     * Compares the resolved style, so an HTML web view or a hidden bar can make this differ from
     * the configured style.
     */
    private Boolean isDefaultNavigationStyle(String pagePath) {
        return "default".equals(resolveNavigationStyle(pagePath));
    }

    private int getNavigationBarTextColor(String path) {
        // Same marker fallback as for the background: stored animation color first, configured
        // text style otherwise.
        int color = navColorState != null ? navColorState.getFrontColor()
                : -2147483647;
        if (color == -2147483647) {
            color = parseNavigationBarTextColor(appConfig, path);
        }
        return color;
    }

    private void addPageView(String openType) {
        // The PageCore fills webLayout completely; every method that reads pageCore relies on this
        // having run in the constructor.
        pageCore = createPageWebLayout(pagePath, openType);
        webLayout.addView(pageCore,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initLayouts(String pagePath) {
        // Both slots are looked up for every page, but only tab bar pages pick a slot; other pages
        // keep both containers as inflated.
        topLayout = findViewById(R.id.topLayout);
        bottomLayout = findViewById(R.id.bottomLayout);
        // isTabBarPage checks the field while setTopLayout receives the parameter; in the
        // constructor both hold the same path.
        if (!appConfig.isTabBarPage(this.pagePath)) {
            return;
        }

        tabBarView = ((AppHost) host).getTabBar();
        if (isTopTabBarShown()) {
            // For a top tab bar the page background is set to white, the bottom slot is hidden and
            // the top slot is placed relative to the navigation bar.
            pageLayout.setBackgroundColor(Color.WHITE);
            bottomLayout.setVisibility(View.GONE);
            setTopLayout(pagePath);
        } else {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新导航条
     */
    private void updateNavigationBar(String path) {
        // The capsule's button style follows the navigation text color, then its buttons and
        // visibility are re-read from config for this path before it is re-attached to the bar.
        int color = getNavigationBarTextColor(path);
        setCapsuleStyle(capsuleView, color);
        capsuleView.setButtonsVisible(!appConfig.isHideNavigationBarMoreButton(path),
                !appConfig.isHideNavigationBarCloseButton(path));
        updateCapsuleVisibility(resolveNavigationStyle(path));
        navigationBar.setCapsuleView(capsuleView, null);
    }

    /**
     * A light text color gets the "light" capsule style, any other color the "dark" style, so the
     * buttons match the title.
     */
    public static void setCapsuleStyle(CapsuleView capsuleView, int color) {
        if (ColorUtil.isLightColor(color)) {
            capsuleView.setButtonStyle("light");
        } else {
            capsuleView.setButtonStyle("dark");
        }
    }

    /**
     * Precedence: an HTML web view turns a configured "custom" into "default"; otherwise a bar
     * hidden by the PageCore yields "hide"; otherwise the configured style is returned. Example:
     * config "default" with a hidden bar gives "hide", config "custom" with an HTML web view gives
     * "default".
     */
    private String resolveNavigationStyle(String pagePath) {
        String navigationStyle = appConfig.getNavigationStyle(pagePath);
        if (pageCore.hasHtmlWebView() && "custom".equals(navigationStyle)) {
            return "default";
        } else if (pageCore.isNavigationBarHidden()) {
            return "hide";
        }
        return navigationStyle;
    }

    private void setHomeButtonVisible(int color) {
        // Passes TRUE in the second slot with the text color, where hideHomeButtonNav passes FALSE
        // and no color.
        navigationBar.updateLeftButtons(null, Boolean.TRUE, color);
    }

    private void setNavigationBarBackgroundColor(String pagePath) {
        int color = getNavigationBarBackgroundColor(pagePath);
        navigationBar.setBackgroundColor(color);
    }

    /**
     * "black", "white" and any non-null value not starting with '#' are replaced with an empty
     * string before parsing; a null value reaches parseRGBA unchanged, and the parsed color is
     * composed over a fixed base color.
     */
    public static int parseNavigationBarBackgroundColor(AppConfig appConfig, String pagePath) {
        String color = appConfig.getNavigationBarBackgroundColor(pagePath);
        if ("black".equals(color)) {
            color = "";
        } else if ("white".equals(color)) {
            color = "";
        } else if (color != null && !color.startsWith("#")) {
            color = "";
        }
        return ColorUtil.composeColor(ColorUtil.parseRGBA(color), 0xFFFFFFFF);
    }

    /**
     * Only "black" and "white" are replaced before parsing; every other configured value,
     * including hex strings, goes to parseColor unchanged.
     */
    public static int parseNavigationBarTextColor(AppConfig appConfig, String pagePath) {
        String color = appConfig.getNavigationBarTextStyle(pagePath);
        if ("black".equals(color)) {
            color = "";
        } else if ("white".equals(color)) {
            color = "";
        }
        return ColorUtil.parseColor(color);
    }

    private void setNavigationBarLayout(String pagePath) {
        // Compares the bar's current style with the newly resolved one and returns when they
        // match, so repeated refreshes do not reset visibility.
        String currentStyle = navigationBar.getNavigationStyle();
        String newStyle = resolveNavigationStyle(pagePath);

        if ((!TextUtils.isEmpty(currentStyle) && currentStyle.equals(newStyle))) {
            return;
        }

        // Custom styles hide the built-in bar; with a top tab bar it becomes INVISIBLE so it still
        // takes its space and the top slot, laid out below it, keeps its position.
        if ("custom".equals(newStyle)
                || "customV2".equals(newStyle)) {
            navigationBar.setNavigationStyle(newStyle);
            if (isTopTabBarShown()) {
                navigationBar.setVisibility(View.INVISIBLE);
            } else {
                navigationBar.setVisibility(View.GONE);
            }
        } else if ("default".equals(newStyle)) {
            navigationBar.setNavigationStyle("default");
            navigationBar.setVisibility(View.VISIBLE);
        } else {
            navigationBar.setNavigationStyle("hide");
            navigationBar.setVisibility(View.GONE);
            capsuleView.setVisibility(View.GONE);
        }

        // A top tab bar page keeps its top slot visible whatever style was applied above.
        if (topLayout.getVisibility() != View.VISIBLE && isTopTabBarShown()) {
            topLayout.setVisibility(View.VISIBLE);
        }

        // The console is told the new style only while its view is attached to this page's layout,
        // so another page's console state is left alone.
        if (vConsoleEnabled) {
            final VConsoleManager console = host.getVConsoleManager();
            if (console.getView().getParent() == pageLayout) {
                String style = navigationBar.getNavigationStyle();
                Objects.requireNonNull(style);
                console.setNavigationStyle(style);
            }
        }
    }

    /**
     * Only acts for top tab bars: the top slot sits below the navigation bar unless the resolved
     * style is "hide", where removing the rule lets it move to the top edge.
     */
    private void setTopLayout(String pagePath) {
        if (!appConfig.isTopTabBar()) {
            return;
        }
        final RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        if (!"hide".equals(resolveNavigationStyle(pagePath))) {
            params.addRule(RelativeLayout.BELOW, R.id.navigationBar);
        } else {
            params.removeRule(RelativeLayout.BELOW);
        }
        // Setting the params back makes the changed rule take effect on the next layout pass.
        topLayout.setLayoutParams(params);
    }

    public void refreshPageNavigation() {
        applyPageSettings(pagePath);
    }

    public void applyPageConfig() {
        // Collects this page's resolved style, text color and hide flags into one
        // applyStatusBarStyle call, so every caller styles the status bar the same way.
        String navigationStyle = resolveNavigationStyle(pagePath);
        int textColor = getNavigationBarTextColor(pagePath);
        applyStatusBarStyle(
                homeActivity,
                finAppConfig,
                appConfig,
                navigationStyle,
                hideHomeButton,
                hideCloseButton,
                pagePath,
                textColor
        );
    }

    public static void applyHostStatusBar(final Host host, final String navigationStyle,
                                           final boolean hideHomeButton, @ColorInt final int textColor) {
        // For callers with a host but no page: the page path is null, so the background lookup in
        // applyStatusBarStyle runs without a page.
        applyStatusBarStyle(
                host.getActivity(),
                host.getFinAppConfig(),
                host.getAppConfig(),
                navigationStyle,
                hideHomeButton,
                hideHomeButton,
                null,
                textColor
        );
    }

    public static void applyStatusBarStyle(Activity activity,
                                            FinAppConfig finAppConfig,
                                            AppConfig appConfig,
                                            String navigationStyle,
                                            boolean hideHomeButton,
                                            boolean hideCloseButton,
                                            String pagePath,
                                            @ColorInt int textColor) {
        // In float mode the status bar is left untouched.
        if (finAppConfig.isFloatMode()) {
            return;
        }

        // The default style passes no background color; other styles pass the page background from
        // config. hideHomeButton then selects setStatusBarStyle, which also receives
        // hideCloseButton, over the UI-config variant.
        boolean isDefaultNavStyle = "default".equals(navigationStyle);
        if (isDefaultNavStyle) {
            if (hideHomeButton) {
                ActivityUtils.setStatusBarStyle(activity,
                        textColor,
                        null,
                        hideCloseButton
                );
            } else {
                ActivityUtils.setStatusBarStyleWithConfig(activity,
                        finAppConfig.getUiConfig(),
                        textColor,
                        null
                );
            }
        } else {
            int backgroundColor = appConfig.getBackgroundColor(activity, pagePath);
            if (hideHomeButton) {
                ActivityUtils.setStatusBarStyle(activity,
                        textColor,
                        backgroundColor,
                        hideCloseButton
                );
            } else {
                ActivityUtils.setStatusBarStyleWithConfig(activity,
                        finAppConfig.getUiConfig(),
                        textColor,
                        backgroundColor
                );
            }
        }
    }

    public static void applyNavigationTheme(final FinAppConfig finAppConfig, NavigationBar navigationBar, int textColor) {
        // A light text color selects the configured light title and back-button colors, any other
        // the dark ones; see the getters below for fallbacks.
        if (ColorUtil.isLightColor(textColor)) {
            navigationBar.setTitleTextColor(getTitleColor(finAppConfig, true));
            navigationBar.setLeftBtnColor(getButtonColor(finAppConfig, true));
        } else {
            navigationBar.setTitleTextColor(getTitleColor(finAppConfig, false));
            navigationBar.setLeftBtnColor(getButtonColor(finAppConfig, false));
        }
    }

    @ColorInt
    private static int getButtonColor(final FinAppConfig finAppConfig, boolean white) {
        final FinAppConfig.UIConfig uiConfig = finAppConfig.getUiConfig();
        if (white) {
            Integer color = uiConfig.getNavigationBarBackBtnLightColor();
            return color != null ? color : Color.WHITE;
        } else {
            Integer color = uiConfig.getNavigationBarBackBtnDarkColor();
            return color != null ? color : Color.BLACK;
        }
    }

    @ColorInt
    private static int getTitleColor(final FinAppConfig finAppConfig, boolean white) {
        final FinAppConfig.UIConfig uiConfig = finAppConfig.getUiConfig();
        if (white) {
            Integer color = uiConfig.getNavigationBarTitleLightColor();
            return color != null ? color : Color.WHITE;
        } else {
            Integer color = uiConfig.getNavigationBarTitleDarkColor();
            return color != null ? color : Color.BLACK;
        }
    }

    public void hideHomeButtonNav() {
        // Hides the home button; refreshNavigationBar calls this through updateHomeButton whenever
        // the home button must not show.
        navigationBar.updateLeftButtons(null, Boolean.FALSE, null);
    }

    public void freezeNavigationBar() {
        // The flag is stored as well so refreshNavigationBar re-freezes the bar after redrawing
        // it.
        navBarFrozen = true;
        navigationBar.freeze();
    }

    public void refreshNavigationIcon() {
        // Passes FALSE in the first slot with the current text color, leaving the second slot
        // null.
        navigationBar.updateLeftButtons(Boolean.FALSE,
                null,
                getNavigationBarTextColor(pagePath));
    }

    public String getPageOrientation() {
        return appConfig.getPageOrientation(pagePath);
    }

    /**
     * Returns the tab bar's measured height only when the page has a tab bar, the slot it lives in
     * is visible and the bar itself is visible; any other case gives 0. Example: a top tab bar
     * measured at 120 px inside a gone top slot returns 0.
     */
    public int getRealTabBarHeight() {
        if (hasTabBar()) {
            if (appConfig.isTopTabBar()) {
                if (topLayout.getVisibility() != View.VISIBLE) {
                    return 0;
                }
            } else {
                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    return 0;
                }
            }

            if (tabBarView.getVisibility() != View.VISIBLE) {
                return 0;
            }

            return getTabBarHeight();
        } else {
            return 0;
        }
    }

    public int getTabBarHeight() {
        if (tabBarView == null) {
            return 0;
        } else {
            // Measured height regardless of visibility; this is 0 until the bar has been measured.
            return tabBarView.getMeasuredHeight();
        }
    }

    @Override
    public boolean handleBackPress() {
        // While the more-menu is on screen the back press is consumed here instead of reaching the
        // base class.
        if (moreMenuView.isShown()) {
            onShow();
            return true;
        }
        return super.handleBackPress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page state is refreshed before the capsule is updated, and the vConsole is attached with
        // the style the bar holds after that update.
        refreshPageState();
        updateNavigationBar(pagePath);
        String navigationStyle = navigationBar.getNavigationStyle();
        attachVConsoleView(navigationStyle);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A root page has nowhere to go back to, so its back button is hidden as soon as it is
        // attached.
        if (pageManager.isRootPage(this)) {
            navigationBar.hideBackButton();
        }
        onHide();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the tab bar from its parent here lets the next page's showPage add it to its
        // own slot.
        removeSwipeListener(swipeBackHandler);
        removeTabBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Status bar styling is reapplied when the window regains focus, but only by the host's
        // current page.
        if (hasWindowFocus && host.getCurrentPage() == this) {
            applyPageConfig();
        }
    }

    public void onShow() {
        // Adds the menu on first use, then shows it.
        addMoreMenu();
        moreMenuView.show();
    }

    public void onHide() {
        // Swipe-back is always off on the root page; elsewhere it follows the page's back-gesture
        // config.
        if (pageManager.isRootPage(this)) {
            setEnableGesture(false);
        } else {
            setEnableGesture(!isBackGestureDisabled());
        }
    }

    public void restoreNavigationBar() {
        navBarFrozen = false;
        navigationBar.unfreeze();
    }

    public void setNavigationBarTitle(String title) {
        titleText = title;
        navigationBar.setTitle(title);
    }

    public void setRequestedOrientation(String pagePath) {
        // Only the top page may change orientation; a covered page just logs and returns.
        if (!pageManager.isTopPage(this)) {
            FLog.d("AppPage", "setRequestedOrientation isTopPage false");
            return;
        }
        final String orientation;
        if (TextUtils.isEmpty(orientationOverride)) {
            orientation = appConfig.getPageOrientation(pagePath);
        } else {
            orientation = orientationOverride;
        }
        // Skips everything when the orientation equals the one PageManager last stored. Example:
        // config "portrait" with stored "portrait" does nothing.
        if (TextUtils.equals(orientation, pageManager.orientation)) {
            return;
        }
        pageManager.orientation = orientation;
        // The static copy is what the navigation bar insets listener reads when it decides on a
        // tablet whether to drop the top padding.
        PageManager.requestedOrientation = orientation;
        // Every host event listener receives the new orientation together with this page.
        host.forEachHostEvent(new Function1<Host.HostEvent, Unit>() {
            @Override
            public Unit invoke(Host.HostEvent hostEvent) {
                hostEvent.onOrientationRequested(orientation, AppPage.this);
                return null;
            }
        });
    }

    public void setHideButtons(boolean hideHomeButton, boolean hideCloseButton) {
        this.hideHomeButton = hideHomeButton;
        this.hideCloseButton = hideCloseButton;
        // Hiding the home button hides the tab bar; otherwise the built-in tab bar shows unless a
        // custom tab bar is configured. Neither change is animated.
        if (hasTabBar()) {
            if (hideHomeButton) {
                setTabBarVisible(false, false);
            } else {
                setTabBarVisible(!hasCustomTabBar(), false);
            }
        }
        applyPageConfig();
    }

    /**
     * 是否为默认导航栏样式
     */
    public Boolean isDefaultNavigationBar() {
        // Boxed result of comparing the resolved navigation style with "default".
        return isDefaultNavigationStyle(pagePath);
    }

    public boolean isBackGestureDisabled() {
        return appConfig.isPageDisableBackForwardGesture(pagePath);
    }

    public boolean isTopTabBarShown() {
        // True only for tab bar pages when AppConfig places the tab bar at the top.
        return appConfig.isTopTabBar() && hasTabBar();
    }

    /**
     * 更多按钮点击事件
     */
    public void onMoreButtonClicked() {
        // The keyboard is hidden first. Then the capsule handler wins if present and implementing
        // onMoreButtonClick; otherwise the process handler may consume the click by returning
        // true; in all remaining cases the built-in menu is shown.
        KeyboardUtils.hideKeyboard(homeActivity, null);
        FinAppProcessClient processClient = FinAppProcessClient.INSTANCE;
        CapsuleHandler handler = processClient.getCapsuleHandler();
        boolean canCall = Reflections.isMethodImplemented(handler,
                "onMoreButtonClick");
        if (handler != null && canCall) {
            handler.onMoreButtonClick(homeActivity, appConfig.getAppId(),
                    new CapsuleHandler.MoreButtonClickHandler(host));
        } else {
            IAppletProcessHandler appletProcessHandler =
                    processClient.getAppletProcessHandler();
            if (appletProcessHandler != null) {
                if (!appletProcessHandler.onNavigationBarMoreButtonClicked(
                        homeActivity, appConfig.getAppId())) {
                    onShow();
                }
            } else {
                onShow();
            }
        }
    }

    public void refreshCapsule() {
        updateNavigationBar(pagePath);
    }

    public boolean hasTabBar() {
        return tabBarView != null;
    }

    public boolean hasPendingDialog() {
        // Pending means a message was stored by setDialogMessage and not cleared since.
        return dialogMessage != null;
    }

    /**
     * Slides the top slot so the tab bar appears to move in from above or out upwards; it returns
     * when the bar is already in the requested state.
     */
    private void animateTopLayout(boolean animateIn) {
        if (tabBarView == null) {
            return;
        }

        if (tabBarView.getVisibility() == View.VISIBLE && animateIn) {
            return;
        }
        if (tabBarView.getVisibility() != View.VISIBLE && !animateIn) {
            return;
        }
        // The offset is the bar's full height, negated. Example: a 120 px bar gives moveY -120.
        int moveY = -tabBarView.getHeight();
        if (animateIn) {
            // For slide-in the slot starts shifted up by the bar height through its top margin,
            // and the bar becomes visible as the animation starts.
            final ViewGroup.LayoutParams lp = topLayout.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = moveY;
                topLayout.requestLayout();
            }
            AnimUtils.INSTANCE.slideIn(topLayout, moveY, 200L, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    getTabBarView(AppPage.this).setVisibility(VISIBLE);
                }
            });
        } else {
            AnimUtils.INSTANCE.slideOut(topLayout, moveY, 200L, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // After slide-out the margin is reset to 0 and the bar is gone, so the slot no
                    // longer reserves its height.
                    final ViewGroup.LayoutParams lp = getTopLayout(AppPage.this).getLayoutParams();
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) lp).topMargin = 0;
                        getTopLayout(AppPage.this).requestLayout();
                    }
                    getTabBarView(AppPage.this).setVisibility(GONE);
                }
            });
        }
    }

    public void setTabBarVisible(boolean visible, boolean animated) {
        if (this.tabBarView == null) {
            return;
        }
        // Animated changes pick the top or bottom animation by where the bar is; non-animated
        // changes just set visibility.
        if (animated) {
            if (isTopTabBarShown()) {
                animateTopLayout(visible);
            } else {
                animateTabBar(visible);
            }
        } else {
            tabBarView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Bottom tab bar version: returns when the bar is already in the requested state, otherwise
     * starts a 200 ms show or hide animation.
     */
    private void animateTabBar(boolean animateIn) {
        if (tabBarView == null) {
            return;
        }

        if (tabBarView.getVisibility() == VISIBLE && animateIn) {
            return;
        }
        if (tabBarView.getVisibility() != VISIBLE && !animateIn) {
            return;
        }

        //执行动画
        AnimUtils animHelper = AnimUtils.INSTANCE;
        Animation inAnimation = animHelper.showAnimation(200L);
        Animation outAnimation = animHelper.hideAnimation(200L);

        Animation animation = animateIn ? inAnimation : outAnimation;
        tabBarView.startAnimation(animation);
        // Hiding first leaves the bar INVISIBLE so it keeps its space while the hide animation
        // runs; the listener below then makes it GONE.
        tabBarView.setVisibility(animateIn ? VISIBLE : INVISIBLE);

        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getTabBarView(AppPage.this).setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void removeTabBarView(@NonNull TabBar tabBar) {
        // A view can only be added to a new parent after leaving its old one, so this runs before
        // showPage adds the bar to a slot.
        ViewParent parent = tabBar.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(tabBar);
        }
    }

    @Override
    public boolean canSwipeBack() {
        // Swipe-back is also blocked while an HTML web layout is shown or the host's loading
        // layout is visible.
        return super.canSwipeBack() && !isHtmlWebLayoutShown()
                && !host.getLoadingLayout().isShowing();
    }

    @Override
    public boolean isRootPage() {
        return pageManager.isRootPage(this);
    }

    @Override
    public void openPage(@NotNull String pagePath, @NotNull String openType) {
        // Status bar and navigation bar are refreshed for the new path before the base class opens
        // it.
        applyPageConfig();
        applyPageSettings(pagePath);
        updateNavigationBar(pagePath);
        // On a phone at appLaunch the orientation is not set here; onWebEvent applies it once
        // DOMContentLoaded arrives.
        if (!"appLaunch".equals(openType) || ContextKt.isTablet(homeActivity)) {
            setRequestedOrientation(pagePath);
        }
        super.openPage(pagePath, openType);
    }

    @Override
    public void redirectTo(@NonNull String pagePath) {
        // The tab bar is hidden before redirecting; a later showPage can place it again.
        if (tabBarView != null) {
            tabBarView.setVisibility(GONE);
        }
        super.redirectTo(pagePath);
    }

    @Override
    public void onNavigateBack() {
        super.onNavigateBack();

        // After going back to this page its status bar and orientation are applied again.
        applyPageConfig();
        setRequestedOrientation(pagePath);
    }

    public void showPage(String pagePath, String openType) {
        // Moves the tab bar into this page's slot with the tapped path selected, then either loads
        // the page or reuses the already loaded web view.
        String fullPath = AppConfig.getPath(pagePath, true);
        if (tabBarView != null) {
            tabBarView.setTabBarListener(this);
            // The item is selected by the normalized path computed above, so both path spellings
            // match.
            tabBarView.selectItem(fullPath);
            removeTabBarView(tabBarView);
            if (isTopTabBarShown()) {
                // The bar fills the slot's width and wraps its own height.
                topLayout.addView(tabBarView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                setTopLayout(pagePath);
            } else {
                bottomLayout.addView(tabBarView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        if (vConsoleEnabled) {
            toggleVConsole(host.getVConsoleManager());
        }
        // An empty URL means nothing was loaded yet, so loadUrl2 does the full load; otherwise the
        // existing web view is pointed at the new path and reloaded.
        String path = pageCore.pageWebView.getUrl();
        if (TextUtils.isEmpty(path)) {
            loadUrl2(pagePath, openType);
        } else {
            this.pagePath = pagePath;
            pageCore.setPath(pagePath);
            pageCore.setOpenType(openType);
            // Background, navigation bar and orientation are all re-applied because this instance
            // may now show a different path than it was built for.
            setBackground(appConfig.getBackgroundColor(getContext(), pagePath));
            setBackgroundTextStyle(appConfig.getBackgroundTextStyle(getContext(), pagePath));
            applyPageConfig();
            applyPageSettings(pagePath);
            updateNavigationBar(pagePath);
            setRequestedOrientation(pagePath);
            pageCore.reloadPage();
            // If the DOM has already loaded, no DOMContentLoaded event will arrive for this
            // reload, so the host is told the page is shown here.
            if (pageCore.pageWebView.isDomContentLoaded()) {
                host.notifyPageShown(pagePath);
            }
        }
    }

    public void updateCapsuleVisibility(String navigationStyle) {
        // A non-empty override wins: "hide" hides the capsule, any other value shows it; without
        // an override the passed style decides in the same way.
        if (!TextUtils.isEmpty(navigationStyleOverride)) {
            if ("hide".equals(navigationStyleOverride)) {
                capsuleView.setVisibility(View.GONE);
            } else {
                capsuleView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if ("hide".equals(navigationStyle)) {
            capsuleView.setVisibility(View.GONE);
        } else {
            capsuleView.setVisibility(View.VISIBLE);
        }
    }

    public void setTabItemText(int index, String text) {
        // Tab item changes are ignored on pages without a tab bar.
        if (tabBarView == null) {
            return;
        }
        tabBarView.setItemText(index, text);
    }

    public void setTabItemVisible(int index, boolean visible) {
        if (tabBarView == null) {
            return;
        }
        tabBarView.setItemVisible(index, visible);
    }

    /**
     * Style values are passed to the tab bar as given.
     */
    public void setTabBarStyle(String color, String selectedColor, String bgColor, String borderStyle) {
        if (tabBarView == null) {
            return;
        }
        tabBarView.setStyle(color, selectedColor, bgColor, borderStyle);
    }

    public void setTabItemStyle(int index, String iconPath, String selectedIconPath, String text) {
        if (tabBarView == null) {
            return;
        }
        tabBarView.setItemStyle(index, iconPath, selectedIconPath, text);
    }

    //标签栏点击回调
    @Override
    public void onTabItemClick(int position, TabItemInfo item) {
        // Clicking the tab that is already selected only sends the tap event to the page, with no
        // navigation.
        if (item == null) {
            return;
        }
        if (tabBarView == null) {
            return;
        }
        TabItemView currentView = tabBarView.getCurrentTabItemView();
        if (currentView != null && currentView.getInfo() == item) {
            sendTabItemEvent(position, item);
            return;
        }
        final String itemPagePath = item.pagePath;
        // After switchToTabPage has run, the switch goes through a "switchTab" event; before that,
        // the bar is updated locally and only the tap event is sent.
        if (tabSwitchPending) {
            BasePageView pageView = pageManager.findPage(itemPagePath);
            final String targetPath;
            // An already open page is preferred so its exact stored path is used.
            if (pageView != null) {// 优先取缓存，没有再查询
                targetPath = pageView.pagePath;
            } else {
                targetPath = itemPagePath;
            }
            host.dispatchEvent(new ApiEvent("switchTab",
                    targetPath, false, true, new EventHandler() {
                @NotNull
                @Override
                public EventResult handleEvent(@NotNull ApiEvent event) {
                    getPageManager(AppPage.this).navigateTo(targetPath, "switchTab");
                    // Each switch path both navigates and reports the tap, so the page sees the
                    // same event as for a local selection.
                    selectTabItem(AppPage.this, position, item);
                    return EventResult.WAIT_FOR_SIGNAL;
                }
            }), new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean enforce) {
                    // The callback navigates only when it receives false.
                    if (!enforce) {
                        getPageManager(AppPage.this).navigateTo(targetPath, "switchTab");
                        selectTabItem(AppPage.this, position, item);
                    }
                    return null;
                }
            });
        } else {
            tabBarView.selectItem(itemPagePath);
            sendTabItemEvent(position, item);
        }
    }

    private void sendTabItemEvent(int position, @NonNull TabItemInfo item) {
        // Builds the tap payload. Example: position 1 and path "pages/list.html" send
        // {"index":1,"pagePath":"pages/list","text":...} to this page's web view id.
        JSONObject params = new JSONObject();
        String fullPath = StringsKt.removeSuffix(item.pagePath, ".html");
        try {
            params.put("index", position);
            params.put("pagePath", fullPath);
            params.put("text", item.text);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        sendJsBridgeEvent("", params.toString(), getWebViewId());
    }

    private void sendJsBridgeEvent(String event, String params, int webViewId) {
        // Goes through the host to the service JS bridge, with no callback.
        host.sendToServiceJSBridge(event, params, webViewId, null);
    }

    public static void selectTabItem(AppPage appPage, int index, TabItemInfo info) {
        // Static entry used from the anonymous event handlers in onTabItemClick.
        appPage.sendTabItemEvent(index, info);
    }

    private void applyPageSettings(String pagePath) {
        // Full refresh, including the home button.
        refreshNavigationBar(pagePath, true);
    }

    private void refreshNavigationBar(String pagePath, boolean updateHome) {
        // Order: layout and style first so visibility is settled, then title and back-button
        // colors, background, optional home button, back button, title, and last the freeze state.
        setNavigationBarLayout(pagePath);
        int color = getNavigationBarTextColor(pagePath);
        applyNavigationTheme(finAppConfig, navigationBar, color);
        setNavigationBarBackgroundColor(pagePath);
        if (updateHome) {
            updateHomeButton(pagePath);
        }
        applyNavigationColor(color);
        NavigationBar bar = navigationBar;
        String title = titleText;
        // A title stored from setNavigationBarTitle or a web page wins over the configured title
        // text.
        bar.setTitle(title == null ? appConfig.getNavigationBarTitleText(pagePath) : title);
        if (navBarFrozen) {
            navigationBar.freeze();
        } else {
            navigationBar.unfreeze();
        }
    }

    @Override
    public void invokeOnWebViews(@NotNull String event, @NotNull String params, int[] webProcessIds) {
        super.invokeOnWebViews(event, params, webProcessIds);
        // When "custom_event_pageonshow" targets this page's web view id, the left buttons are
        // refreshed; the loop stops at the first match.
        if ("custom_event_pageonshow".equals(event) && webProcessIds != null && webProcessIds.length != 0) {
            WebView webView = pageCore.getPageWebView();
            for (int processId : webProcessIds) {
                if (processId == webView.getViewId()) {
                    refreshNavigationIcon();
                    break;
                }
            }
        }
    }

    @Override
    public void onCallback(@NotNull PageCore pageCore, String event, String params, String viewIds) {
        super.onCallback(pageCore, event, params, viewIds);
        // Adding an HTML web view can turn "custom" into "default" in resolveNavigationStyle, so
        // the status bar, bar, capsule and top slot are all refreshed; the home button is left as
        // is.
        if ("insertHTMLWebView".equals(event)) {
            applyPageConfig();
            refreshNavigationBar(pagePath, false);
            updateNavigationBar(pagePath);
            setTopLayout(pagePath);
        } else if ("removeHTMLWebView".equals(event)) {
            // Removing it only needs layout, capsule visibility and top slot, since the style may
            // fall back to the configured one.
            setNavigationBarLayout(pagePath);
            updateCapsuleVisibility(resolveNavigationStyle(pagePath));
            setTopLayout(pagePath);
        }
    }

    @Override
    public void onWebEvent(@NotNull PageCore pageCore, String event, String params, String viewIds) {
        super.onWebEvent(pageCore, event, params, viewIds);
        if ("custom_event_DOMContentLoaded".equals(event)) {
            // Completes the deferral from openPage: phones at appLaunch set orientation only after
            // DOMContentLoaded.
            if ("appLaunch".equals(pageCore.getOpenType())) {
                if (!ContextKt.isTablet(homeActivity)) {
                    setRequestedOrientation(pagePath);
                }
            }
        } else if ("custom_event_PAGE_EVENT".equals(event)) {
            // Page events carry the JSON payload handled by handlePageEvent.
            handlePageEvent(params);
        }
    }

    @Override
    public void onSystemBarChanged(int systemBarColor) {
        super.onSystemBarChanged(systemBarColor);
        updateMoreMenu(systemBarColor);
    }

    private void updateMoreMenu(int screenOrientation) {
        // No-op until addMoreMenu has added the menu.
        if (!moreMenuAdded) {
            return;
        }
        moreMenuView.onOrientationChanged(screenOrientation);
    }

    private void applyNavigationColor(Integer color) {
        FinAppConfig.UIConfig uiConfig = finAppConfig.getUiConfig();
        // With the always-show option set, the back button is left as it is.
        if (uiConfig != null && uiConfig.isAlwaysShowBackInDefaultNavigationBar()) {
            return;
        }

        // A root page without an HTML web layout shows no back button; everywhere else it shows,
        // colored by the light or dark button color for the given text color, or with no color
        // when null is passed.
        if (pageManager.isRootPage(this) && !isHtmlWebLayoutShown()) {
            navigationBar.hideBackButton();
        } else {
            Integer leftBtnColor = null;
            if (color != null) {
                leftBtnColor = getButtonColor(finAppConfig, ColorUtil.isLightColor(color));
            }
            navigationBar.showBackButton(getContext(), leftBtnColor);
        }
    }

    public void showDialog(ConfirmDialog.OnConfirmListener callback) {
        showDialogWithListeners(callback, null, null);
    }

    public void showDialogWithListeners(ConfirmDialog.OnConfirmListener callback, View.OnClickListener listener,
                                          DialogInterface.OnDismissListener onDismissListener) {
        // Nothing happens without a pending message, and no second dialog is created while one is
        // showing.
        if (hasPendingDialog()) {
            if ((dialog == null) || !dialog.isShowing()) {
                dialog = new ConfirmDialog(homeActivity);
                // Non-cancelable, so it closes only through its two buttons: OK runs the callback,
                // cancel the click listener.
                dialog.setCancelable(false);
                dialog.setContent(dialogMessage);
                dialog.setPositiveButton(android.R.string.ok, callback);
                dialog.setNegativeButton(android.R.string.cancel, listener);
                dialog.setOnDismissListener(onDismissListener);
                dialog.show();
            }
        }
    }

    public void setDialogMessage(@NotNull String dialogMessage) {
        // The root page never holds a pending message, so dialogs are never shown there.
        if (pageManager.isRootPage(this)) {
            this.dialogMessage = null;
        } else {
            this.dialogMessage = dialogMessage;
        }
    }

    public void clearDialogMessage() {
        dialogMessage = null;
    }

    public static PageManager getPageManager(AppPage appPage) {
        // Static accessors used from the anonymous classes in this class.
        return appPage.pageManager;
    }

    public static void applyNavigationColorTo(AppPage appPage, Integer color) {
        appPage.applyNavigationColor(color);
    }

    public static NavigationBar getNavigationBar(AppPage appPage) {
        return appPage.navigationBar;
    }

    /**
     * 更新首页按钮
     */
    private void updateHomeButton(String pagePath) {
        // The home button shows only when the resolved style is "default", the path is not the
        // app's root path, there is no tab bar, and either this is PageManager's root page or
        // config enables the home button for the path.
        int color = getNavigationBarTextColor(pagePath);

        String navStyle = resolveNavigationStyle(pagePath);
        boolean shouldShowHome = TextUtils.equals(navStyle, "default")
                && appConfig.isRootPath(pagePath) == false;
        // Any tab bar page hides the home button, since tabs already reach the main pages.
        if (!shouldShowHome || tabBarView != null) {
            shouldShowHome = false;
        }

        if (!shouldShowHome) {
            hideHomeButtonNav();
            return;
        }

        // Example: a detail page that is not PageManager's root and has no home button setting in
        // config hides the button here.
        if (!(pageManager.isRootPage(this) || appConfig.isEnableHomeButton(pagePath))) {
            hideHomeButtonNav();
            return;
        }
        setHomeButtonVisible(color);
    }

    private TimeInterpolator createInterpolator(String timeFunc) {
        // Unknown or null names fall back to a linear interpolator.
        TimeInterpolator interpolator;
        if ("easeInOut".equals(timeFunc)) {
            interpolator = new AccelerateDecelerateInterpolator();
        } else if ("easeIn".equals(timeFunc)) {
            interpolator = new AccelerateInterpolator();
        } else if ("easeOut".equals(timeFunc)) {
            interpolator = new DecelerateInterpolator();
        } else {
            interpolator = new LinearInterpolator();
        }
        return interpolator;
    }

    public void animateNavigationBar(String frontColor, String backgroundColor, int animationDuration, String timingFunc) {
        // A running animation is cancelled first so two animators never write the bar's colors at
        // once.
        if (navAnimator != null) {
            navAnimator.cancel();
        }

        // Target title and button colors come from whether the new front color is light; the
        // background is parsed and composed over the same fixed base as the configured background.
        int frontIntColor = ColorUtil.parseColor(frontColor);
        boolean isFrontLight = ColorUtil.isLightColor(frontIntColor);
        int dstTitleColor = getTitleColor(finAppConfig, isFrontLight);
        int dstLeftBtnColor = getButtonColor(finAppConfig, isFrontLight);
        int dstBackColor = ColorUtil.parseRGBA(backgroundColor);
        dstBackColor = ColorUtil.composeColor(dstBackColor, 0xFFFFFFFF);
        // Animation is used only for the default style with a positive duration; otherwise the
        // else branch applies the colors at once.
        if (isDefaultNavigationStyle(pagePath) && animationDuration > 0) {
            int titleColor = -1;
            NavigationColorState lastState = navColorState;
            // The new state is stored before the animation, so color lookups during it already
            // return the target colors.
            navColorState = new NavigationColorState(frontIntColor, dstBackColor);
            // Start colors come from the previous state when there is one; otherwise from config,
            // where a text style other than "white" starts from black.
            if (lastState != null) {
                titleColor = lastState.getFrontColor();
            } else if (!"white".equals(appConfig.getNavigationBarTextStyle(pagePath))) {
                titleColor = Color.BLACK;
            }
            PropertyValuesHolder titleColorHolder = PropertyValuesHolder.ofInt("titleTextColor",
                    getTitleColor(finAppConfig, ColorUtil.isLightColor(titleColor)), dstTitleColor);
            titleColorHolder.setEvaluator(new ArgbEvaluator());
            PropertyValuesHolder leftBtnColorHolder = PropertyValuesHolder.ofInt("leftBtnColor",
                    getButtonColor(finAppConfig, ColorUtil.isLightColor(titleColor)), dstLeftBtnColor);
            leftBtnColorHolder.setEvaluator(new ArgbEvaluator());
            // Each holder animates a bar property between start and target colors with
            // ArgbEvaluator, so channels blend instead of jumping as plain integers.
            PropertyValuesHolder backColorHolder = PropertyValuesHolder.ofInt("backgroundColor",
                    lastState != null ? lastState.getBackgroundColor() : ColorUtil.parseRGBA(appConfig.getNavigationBarBackgroundColor(pagePath)), dstBackColor);
            backColorHolder.setEvaluator(new ArgbEvaluator());
            navAnimator = ObjectAnimator.ofPropertyValuesHolder(navigationBar,
                    titleColorHolder, leftBtnColorHolder, backColorHolder);
            navAnimator.setDuration(animationDuration);
            navAnimator.setInterpolator(createInterpolator(timingFunc));
            navAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NotNull ValueAnimator animation) {
                    int titleColor = (int) animation.getAnimatedValue("titleTextColor");
                    int backColor = (int) animation.getAnimatedValue("backgroundColor");

                    // While running, the animated title color is pushed to the status bar, but
                    // only for a page that is not paused and a screen orientation of 1.
                    if (!paused
                            && ContextKt.screenOrientation(AppPage.getHomeActivity(AppPage.this)) == 1) {
                        ActivityUtils.setStatusBarColors(
                                AppPage.getHomeActivity(AppPage.this), titleColor, null);
                    }
                }
            });
            navAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NotNull Animator animation) {
                }

                @Override
                public void onAnimationEnd(@NotNull Animator animation) {
                    // A page paused meanwhile skips the final capsule, status bar and home button
                    // updates.
                    if (AppPage.this.paused) {
                        return;
                    }
                    // An empty frontColor selects the "light" capsule style, any other value
                    // "dark", as in the immediate branch below.
                    if ("".equals(frontColor)) {
                        getCapsuleView(AppPage.this).setButtonStyle("light");
                    } else {
                        getCapsuleView(AppPage.this).setButtonStyle("dark");
                    }
                    applyPageConfig();
                    setPageTitle(AppPage.this, pagePath);
                }

                @Override
                public void onAnimationCancel(@NotNull Animator animation) {
                }

                @Override
                public void onAnimationRepeat(@NotNull Animator animation) {
                }
            });
            navAnimator.start();
        } else {
            navigationBar.setTitleTextColor(dstTitleColor);
            navigationBar.setLeftBtnColor(dstLeftBtnColor);
            navigationBar.setBackgroundColor(dstBackColor);
            if ("".equals(frontColor)) {
                capsuleView.setButtonStyle("light");
            } else {
                capsuleView.setButtonStyle("dark");
            }
            // The immediate branch stores the same state as the animated one, so later refreshes
            // keep these colors.
            navColorState = new NavigationColorState(frontIntColor, dstBackColor);
            applyPageConfig();
        }
    }

    public static FinAppHomeActivity getHomeActivity(AppPage appPage) {
        return appPage.homeActivity;
    }

    public static CapsuleView getCapsuleView(AppPage appPage) {
        return appPage.capsuleView;
    }

    public static TabBar getTabBarView(AppPage appPage) {
        return appPage.tabBarView;
    }

    public static FrameLayout getTopLayout(AppPage appPage) {
        return appPage.topLayout;
    }

    public static void setPageTitle(AppPage appPage, String pagePath) {
        appPage.updateHomeButton(pagePath);
    }

    /**
     * HtmlWebLayout 回调：重置导航栏颜色、同步网页标题
     */
    private class HtmlWebLayoutListenerImpl implements HtmlWebLayout.HtmlWebLayoutListener {

        private final String path;

        HtmlWebLayoutListenerImpl(String path) {
            this.path = path;
        }

        @Override
        public void onNavigationColorReset() {
            // Null color means the back button is shown without an explicit color, subject to the
            // root-page and always-show rules.
            applyNavigationColor(null);
        }

        @Override
        public void onReceivedTitle(@NotNull String title) {
            // Web titles are ignored when config fixes the title for this path; otherwise they are
            // stored in titleText so later refreshes keep them.
            if (!appConfig.isNavigationBarTitleFixed(path)) {
                titleText = title;
                final PageCore activePageCore = pageCore;
                WebView webView = activePageCore.getPageWebView();
                // The bar is updated only while the page web view's tag equals this listener's
                // path, so a title for another path is stored but not shown.
                if (Objects.equals(webView.getTag(), path)) {
                    getNavigationBar(AppPage.this).setTitle(title);
                }
            }
        }

    }

    private PageCore createPageWebLayout(final String pagePath, String openType) {
        // The listener is bound to the initial page path, which is what its title check compares
        // against.
        HtmlWebLayout.HtmlWebLayoutListener htmlWebLayoutListener = new HtmlWebLayoutListenerImpl(pagePath);
        return new PageCore(homeActivity, host, appService, webApisManager, this, pagePath, openType, this, htmlWebLayoutListener);
    }

}
