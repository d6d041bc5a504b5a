/*
 * Hosts one hybrid page: a web view container inside an AbsoluteLayout, wrapped by a
 * pull-to-refresh layout, plus either a full navigation bar or a floating capsule menubar button.
 * After inflation, onFinishInflate wires the refresh layout, and bindPage then attaches the host,
 * page and container. After that, setNavigationStyle picks the bar or the capsule, and both paths
 * call ensureMenuBarView to read the provider flags and install the menubar handlers. Pull-down
 * refresh and title-bar double taps reach the host as JSON messages with type, action and pageId
 * keys. Share data from refreshMenubarShareData, the page config or a network request is merged
 * into shareParamsMap for the menu dialogs. The static pointCount, rpkShareRequested and
 * lastRuntimeSession fields are shared by every instance.
 */
package org.brivirel.webviewapp.view;

import app.core.common.RefreshLayout;
import app.core.common.NetResponse;
import app.core.WebViewContainer;
import app.core.MenubarItem;
import app.core.WebExtensionManager;
import app.core.ActivityNavigator;
import app.core.WebAppInfo;
import app.core.PageConfig;
import app.core.common.HybridContextProvider;
import app.core.PageManager;
import app.core.ShortcutController;
import app.core.HybridHost;
import org.brivirel.model.AppInfo;
import app.core.common.OnRefreshListener;
import app.core.common.BackgroundView;
import app.core.SystemOperationProvider;
import app.core.Page2;
import app.core.common.NetLoaderProvider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.utils.HmacUtils;
import org.brivirel.common.utils.MenubarUtils;
import org.brivirel.component.view.MenubarView;
import org.brivirel.launch.LaunchUtils;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.RuntimeActivity;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.brivirel.webappdynamic.R;
import org.brivirel.webviewapp.app.QaWebView;
import org.brivirel.webviewapp.component.NativeComponent;
import org.brivirel.webviewapp.component.web.WebViewImpl;
import org.brivirel.webviewapp.view.refreshlayout.SmartRefreshLayout;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its layout must supply page_content and page_refresh_layout. Depending on the navigation style,
 * it must also supply page_titlebar, or pageview_capsule_button and pageview_viewstub. All are
 * looked up by id, so a missing id shows up as a null view on first use.
 */
public class PageView extends LinearLayout {
    public static final String TAG = "PageView";
    /**
     * Set in bindPage. It is null before that, and the click handlers, refresh listener and
     * showMenubarDialog use it without a null check.
     */
    public HybridHost hybridManager;
    public Page2 page;
    /**
     * Set in bindPage and attached to absoluteLayout there. Pause, resume, destroy, messaging,
     * logging and scrollPage all go through it.
     */
    public WebViewContainer webview;
    /**
     * Looked up in initPageContent. bindPage gives it a BackgroundView as header and
     * absoluteLayout as content.
     */
    public SmartRefreshLayout refreshLayout;
    public AbsoluteLayout absoluteLayout;
    /*
        scrollPage event will change the scroll position of the pageContent.
    */
    public FrameLayout pageContent;
    /**
     * Assigned by initNavigationBar, and again by checkRedPointStatus in bar style. When it is
     * non-null, the title, colour and loading setters act on it; otherwise setNavigationTextStyle
     * falls back to window flags.
     */
    public NavigationBar navigationBar;
    /**
     * Assigned only by initCustomNavigationBar. recoverNavigationOrCapsule and
     * removeNavigationOrCapsule check it before navigationBar, so once set it takes precedence.
     */
    public MenubarView capsuleButton;
    //if Build.VERSION.SDK_INT < Build.VERSION_CODES.M, use View to set captrue_button background color.
    public View viewStub;
    /**
     * The three rpk fields stay empty until bindPage copies them from appInfo. They then act as
     * the share title and icon defaults, and as the package key for requests and permission
     * checks.
     */
    public String rpkName = "";
    public String rpkIcon = "";
    public String rpkPackage = "";
    /**
     * The share fields use empty to mean unset. showMenubarDialog fills empty ones from the page
     * config, and the network request or refreshMenubarShareData may overwrite them. When they are
     * copied into shareParamsMap, empty values are replaced by defaults.
     */
    public String shareName = ""; // 分享标题
    public String shareDescription = ""; // 分享描述
    public String shareIcon = ""; // 分享图标
    public String shareCurrentPage = ""; // 是否分享当前页面
    public String shareUrl = ""; // 当前页面分享地址
    public String shareParams = ""; // 当前页面分享参数
    public WebAppInfo appInfo = null;
    /**
     * Filled from the "sysop" provider in ensureMenuBarView. It stays false when there is no
     * provider, which skips the lifecycle callback and the shortcut status queries.
     */
    public boolean shortcutEnabled = false;
    /**
     * Filled from the same provider. It decides whether the red point is toggled on the capsule
     * and in the menu items.
     */
    public boolean showPointTip = false;
    public MenubarView.MenubarLifeCycleCallback lifeCycleCallback = null;
    /**
     * Written asynchronously by the MenubarUtils status callback. showMenuDialog reads it to
     * choose between the create-shortcut and already-added labels.
     */
    public boolean shortcutInstalled = false;
    /**
     * Shared by all pages. A value of -1 means not yet counted, so showMenuDialog asks
     * MenubarUtils.updateMenubarData for a new count. At 0 every item's point is cleared. Any
     * other negative value is only logged.
     */
    public static int pointCount = -1; // 厂商红点数量

    /** An item's red point was seen: one fewer left to show. */
    public static void decrementPointCount() {
        // There is no lower bound. Decrementing from 0 gives -1, so the next menu dialog recounts
        // through updateMenubarData.
        pointCount--;
    }
    /**
     * Alpha out of 255 for the black overlay painted under the status bar on devices below Android
     * M.
     */
    public static final int overlayAlpha = 60;
    /**
     * True means the full NavigationBar is in use, false the capsule. getMenubarView and
     * checkRedPointStatus pick their view by this flag.
     */
    public boolean navigationBarStyle = false;

    public PageView(@NonNull Context context) {
        this(context, null);
    }

    public PageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // This runs once the children exist, so the refresh layout lookup succeeds. bindPage
        // relies on refreshLayout being set here.
        initPageContent();
    }

    public final void initPageContent() {
        pageContent = findViewById(R.id.page_content);

        refreshLayout = findViewById(R.id.page_refresh_layout);
        // Refresh starts off here. bindPage later enables pull-down and load-more only when the
        // page config allows it.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Sends {"type":"page-eventhandle","action":"onPullDownRefresh","pageId":N} to the
                // host. getPage() must be non-null, so bindPage has to have run. If a put fails,
                // the trace is printed and the partial object is still dispatched.
                JSONObject pullDownRefreshParams = new JSONObject();
                int pageId = getPage().getPageId();
                try {
                    pullDownRefreshParams.put(typeKey, pageEventHandleType);
                    pullDownRefreshParams.put(actionKey, pullDownRefreshAction);
                    pullDownRefreshParams.put(pageIdKey, pageId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getHybridManager().dispatchMessage(pullDownRefreshParams.toString());
            }
        });

        // FrameLayout params sized to fill the parent in both directions.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout.setLayoutParams(layoutParams);
    }

    public final void initCustomNavigationBar() {
        capsuleButton = findViewById(R.id.pageview_capsule_button);
        // The capsule shows when no page is bound yet or the page asks for a menubar. Otherwise it
        // is hidden and the status-bar adjustment below is skipped.
        if (page == null || page.isShowMenubar()) {
            capsuleButton.setVisibility(View.VISIBLE);
            capsuleButton.setRpkName(rpkName);
            capsuleButton.setIsNeedMove(false);
            // Applies the title style, provider flags, click handlers and red point to this
            // capsule.
            ensureMenuBarView(capsuleButton);
        } else {
            if (capsuleButton != null) {
                capsuleButton.setVisibility(View.GONE);
            }
            Log.w(TAG, "initCustomNavigationBar mPage null or mPage no show menubar");
            return;
        }

        // Below M, the overlay view is sized to exactly the status bar height and tinted black at
        // overlayAlpha, so the capsule area has a dark strip behind the status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            viewStub = findViewById(R.id.pageview_viewstub);
            viewStub.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, NavigationBar.getStatusBarHeight(getContext()));
            viewStub.setLayoutParams(layoutParams);
            viewStub.setBackgroundColor(Color.argb(overlayAlpha, 0, 0, 0));
        } else {
            // From M on, the capsule's top margin grows by the status bar height so it sits below
            // the bar. The cast requires the capsule's parent to use FrameLayout params. Each call
            // adds the height on top of the current margin.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) capsuleButton.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + NavigationBar.getStatusBarHeight(getContext()),
                    layoutParams.rightMargin, layoutParams.bottomMargin);
            capsuleButton.setLayoutParams(layoutParams);
        }
    }

    public final void initNavigationBar() {
        navigationBar = findViewById(R.id.page_titlebar);
        // This local shadows the capsuleButton field: bar style uses the capsule embedded in the
        // NavigationBar and leaves the field untouched.
        MenubarView capsuleButton = navigationBar.getCapsuleButton();
        if (page == null || page.isShowMenubar()) {
            if (capsuleButton != null) {
                capsuleButton.setRpkName(rpkName);
                capsuleButton.setIsNeedMove(false);
                capsuleButton.setVisibility(View.VISIBLE);
                ensureMenuBarView(capsuleButton);
            }
            navigationBar.setVisibility(View.VISIBLE);
        } else {
            // The bar and its capsule are hidden only if they are currently visible. Because the
            // method returns here, no click or gesture listener is installed.
            if (capsuleButton != null && capsuleButton.getVisibility() == View.VISIBLE) {
                capsuleButton.setVisibility(View.GONE);
            }
            if (navigationBar != null && navigationBar.getVisibility() == View.VISIBLE) {
                navigationBar.setVisibility(View.GONE);
            }
            Log.w(TAG, "initNavigationBar mPage null or mPage no show menubar");
            return;
        }

        navigationBar.setOnButtonClickListener(new NavigationBar.NavigationButtonListener() {
            @Override
            public void onNavigationButtonClick(View view, int type) {
                // 1: back button, 3: home button
                if (1 == type) {
                    // The back button first tries the embedded web component's own history. The
                    // page is popped through the page manager only when there is nothing to go
                    // back to.
                    if (goBackInWebView()) {
                        Log.d(TAG, "do WebView Component Back.");
                        return;
                    }
                    hybridManager.getPageManager().navigateBack();
                } else if (3 == type) {
                    hybridManager.getPageManager().navigateHome();
                } else {
                    Log.e(TAG, "Unsupport type of NavigationBar.");
                }
            }
        });
        // onDown returns true so the touch listener consumes ACTION_DOWN and keeps receiving the
        // rest of the gesture. Without that, the detector would never see a second tap.
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            //双击后发消息，通知应用层
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // Same message shape as pull-down refresh, but with action onDoubleTapTitleBar.
                // Here the dispatch sits inside the try, so a JSON failure skips sending.
                JSONObject doubleTapParams = new JSONObject();
                int pageId = getPage().getPageId();
                try {
                    doubleTapParams.put(typeKey, pageEventHandleType);
                    doubleTapParams.put(actionKey, doubleTapAction);
                    doubleTapParams.put(pageIdKey, pageId);
                    getHybridManager().dispatchMessage(doubleTapParams.toString());
                    Log.d(TAG, "onDoubleTap pageId=" + pageId);
                } catch (JSONException e) {
                    Log.e(TAG, "Post DoubleTap message fail : " + e.getMessage());
                }
                // The super call returns false, so the double tap is reported as unhandled to the
                // detector.
                return super.onDoubleTap(event);
            }
        });
        // Every touch on the bar goes to the detector, and the detector's result decides whether
        // the touch is consumed.
        navigationBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Must run after inflation, because refreshLayout is looked up in onFinishInflate. The app
     * info is read here before the page config lookup, and appInfo, when present, supplies the page
     * map and window background.
     */
    public void bindPage(HybridHost hybridHost, Page2 page, WebViewContainer webview) {
        this.hybridManager = hybridHost;
        this.page = page;
        // The app info is read before the page config lookup below; the rpk fields keep their
        // empty defaults when it is null.
        this.appInfo = hybridHost.getAppInfo();
        if (appInfo != null) {
            rpkName = appInfo.getName();
            rpkPackage = appInfo.getPackage();
            rpkIcon = appInfo.getIcon();
        }
        // The page name keys the page config map. A missing appInfo or missing entry leaves
        // refresh disabled. getPage() returns the page just stored, which must be non-null.
        PageConfig pageConfig = appInfo != null ? appInfo.getPageConfigs().get(getPage().getPageName()) : null;
        boolean isRefreshEnabled = false;
        if (pageConfig != null) {
            isRefreshEnabled = pageConfig.isRefreshEnabled();
        }
        refreshLayout.setEnablePullDown(isRefreshEnabled);
        refreshLayout.setEnableLoadMore(isRefreshEnabled);

        // The refresh header is a BackgroundView tinted with the global background colour. Without
        // appInfo it keeps its default background.
        BackgroundView backgroundView = new BackgroundView(getContext());
        if (appInfo != null) {
            backgroundView.setBackgroundColor(appInfo.getGlobalConfig().getBackgroundColor());
        }
        refreshLayout.setRefreshHeader(backgroundView);

        this.webview = webview;

        // A fresh AbsoluteLayout, built on the host activity, becomes the refresh content. The web
        // container then attaches into it with MATCH_PARENT params.
        this.absoluteLayout = new AbsoluteLayout(hybridManager.getActivity());
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout.setRefreshContent(absoluteLayout);
        webview.attachTo(absoluteLayout, layoutParams);
    }

    /**
     * Steps: apply the page's title style, read the provider flags, install the lifecycle and
     * click handlers, set the red point, and finally query the shortcut state. The flags must be
     * read before the branches that test them.
     */
    public final void ensureMenuBarView(final MenubarView menubarView) {
        if (page != null) {
            menubarView.updateTitlebarStyle(page.getTitlebarStyle(page.getPageName()));
        }
        // Clears the shared in-flight flag, so the next share dialog may start a fresh rpk info
        // request even if an earlier one never returned.
        rpkShareRequested = false;
        final Context context = getContext();
        if (context == null) {
            Log.e(TAG, "ensureMenuBarView context is null.");
            return;
        }
        // 1、读取配置信息
        // 读取是否需要展示菜单栏红点
        // 读取是否需要展示创建图标
        SystemOperationProvider sysop = ProviderManager.getDefault().getProvider("sysop");
        if (sysop != null) {
            showPointTip = sysop.isPointTipEnabled(context, appInfo, null);
            shortcutEnabled = sysop.isShortcutEnabled(context, appInfo, null);
        }
        // 2、设置入口显示，获得对应的回调函数
        // 添加短方生命周期回调
        if (shortcutEnabled) {
            // On resume the callback marks the activity resumed. Only when this page is the page
            // manager's current page does it clear the shared resume flag and refresh the menubar
            // data. On pause it sets the shared flag again so a later update can run.
            lifeCycleCallback = new MenubarView.MenubarLifeCycleCallback() {
                @Override
                public void onActivityResume() {
                    activityResumed = true;
                    boolean isShow = isCurrentPage();
                    SystemOperationProvider sysop = ProviderManager.getDefault().getProvider("sysop");
                    if (sysop != null && isShow) {
                        MenubarUtils.mIsNeedResumeUpdate = false;
                        sysop.refreshMenubarData(appInfo, getHybridContext(), menubarView != null ? menubarView.getContext() : null, null);
                    }
                }

                @Override
                public void onActivityPause() {
                    MenubarUtils.mIsNeedResumeUpdate = true;
                    activityResumed = false;
                }
            };

            menubarView.setOnMenubarLifeCycleCallback(lifeCycleCallback);
        }
        if (sysop != null) {
            // The static flag is consumed before updateMenubarData runs, so only one menubar set
            // up while it is true triggers the update.
            if (MenubarUtils.mIsNeedResumeUpdate) {
                MenubarUtils.mIsNeedResumeUpdate = false;
                sysop.updateMenubarData(1, appInfo, getHybridContext(), menubarView != null ? menubarView.getContext() : null, null);
            }
        }
        // 转角左侧回调
        menubarView.setOnLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenubarDialog(menubarView);
            }
        });
        // 转角右侧回调
        menubarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right half acts only when hosted by RuntimeActivity. The provider may show
                // its own confirm dialog. If it does not, or there is no provider, the activity
                // finishes when the stack count is 10 or more. Otherwise the task moves to the
                // back and the close time is stored under the provider's task key.
                if (context instanceof RuntimeActivity) {
                    SystemOperationProvider sysop = ProviderManager.getDefault().getProvider("sysop");
                    String text = context.getResources().getString(org.brivirel.runtime.R.string.menubar_dlg_background_run);
                    //run on background confirmdialog
                    if (sysop == null || !sysop.showConfirmDialog(context, -1, text, null, appInfo, null, null, hybridManager.getExtensionManager(), null)) {
                        if (LaunchUtils.getStackCount(context) >= 10) {
                            LogUtility.w(TAG, "menubar close on stack  activity finish");
                            ((RuntimeActivity) context).finish();
                        } else {
                            ((RuntimeActivity) context).moveTaskToBack(true);
                            if (sysop != null) {
                                String bright_key = sysop.getTaskKey();
                                MMKVUtil.getInstance().setLastCloseTime(bright_key, System.currentTimeMillis());
                            }
                        }
                    }
                }
            }
        });
        // 判断是否需要展示红点
        if (showPointTip) {
            // 展示红点逻辑
            boolean isNeedShowRedPoint = MenubarUtils.getMenuPointStatus(getHybridContext(), context, getMenubarHideItemList());
            // 获得红点布局
            ImageView ivRedPoint = menubarView.findViewById(org.brivirel.runtime.R.id.menubar_point_iv);
            if (isNeedShowRedPoint) {
                if (ivRedPoint != null) {
                    ivRedPoint.setVisibility(View.VISIBLE);
                }
            } else {
                if (ivRedPoint != null) {
                    ivRedPoint.setVisibility(View.GONE);
                }
            }
        }
        // 3、获得短方当前状态，是否已经安装过短方
        if (shortcutEnabled) {
            WebExtensionManager extensionManager = hybridManager != null ? hybridManager.getExtensionManager() : null;
            if (extensionManager == null) {
                Log.e(TAG, "ensureMenuBarView mIsConfigShortCutStatus extensionManager is null.");
                return;
            }
            MenubarUtils.isShortCutInstalled(context, appInfo != null ? appInfo.getPackage() : "", null, new MenubarUtils.MenubarStatusCallback() {
                @Override
                public void onMenubarStatusCallback(HashMap<String, Object> menubarStatusMaps) {
                    Object objectValue;
                    if (menubarStatusMaps != null) {
                        // shortcutInstalled changes only when the map holds a Boolean under
                        // has_shortcut_installed. A null map, missing key or other type leaves the
                        // previous value.
                        objectValue = menubarStatusMaps.containsKey("has_shortcut_installed") ? menubarStatusMaps.get("has_shortcut_installed") : null;
                        if (objectValue instanceof Boolean) {
                            shortcutInstalled = (Boolean) objectValue;
                        }
                    }

                }
            }, extensionManager);
        }
    }


    /**
     * Copy-on-write lets listeners add or remove themselves while the notify loops iterate. A set
     * ignores duplicate registrations. It is cleared when the view detaches.
     */
    public Set<PageLifecycleListener> listeners = new CopyOnWriteArraySet<PageLifecycleListener>();

    public void addListener(PageLifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PageLifecycleListener listener) {
        listeners.remove(listener);
    }

    /**
     * Wraps the view context through the host's provider. It returns null when there is no host,
     * provider or context, for example before bindPage.
     */
    public Context getHybridContext() {
        Context baseContext = getContext();
        HybridContextProvider hybridContextProvider = hybridManager != null ? hybridManager.getHybridContextProvider() : null;
        return hybridContextProvider != null && baseContext != null ? hybridContextProvider.wrapContext(baseContext) : null;
    }

    /**
     * onActivityResume onActivityPause update
     */
    public boolean activityResumed = false;

    /**
     * Share data priority: fields already set (by refreshMenubarShareData or an earlier fetch)
     * first, then the page config, then a network request. The request is asynchronous, so the
     * dialog opened now uses defaults for anything still empty. The method returns false only when
     * there is no context.
     */
    public boolean showMenubarDialog(MenubarView menubarView) {
        final Context context = getContext();
        if (context == null) {
            Log.e(TAG, "initShowMenubarDialog context is null.");
            return false;
        }
        // The fallbacks are consulted only when title, description and icon are all empty. A
        // single non-empty field keeps all three as they are.
        if (TextUtils.isEmpty(shareName) && TextUtils.isEmpty(shareDescription) && TextUtils.isEmpty(shareIcon)) {
            if (page != null) {
                String pageName = page.getPageName();
                if (TextUtils.isEmpty(page.getShareName(pageName))
                        && TextUtils.isEmpty(page.getShareDescription(pageName))
                        && TextUtils.isEmpty(page.getShareIconPath(pageName))) {
                    getRpkShareInfo();
                } else {
                    shareName = page.getShareName(pageName);
                    shareDescription = page.getShareDescription(pageName);
                    shareIcon = page.getShareIconPath(pageName);
                }
            } else {
                getRpkShareInfo();
            }
        }
        String pageName = "";
        // 设置分享当前页面
        if (page != null) {
            pageName = page.getPageName();
            // The current-page flag comes from the page config only while it is still empty and
            // the page has a name. Url and params follow the same rule below.
            if (!TextUtils.isEmpty(shareCurrentPage) || TextUtils.isEmpty(pageName)) {
                //do nothing
            } else {
                shareCurrentPage = page.getShareCurrentPage(pageName);
            }
            if (TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(pageName)) {
                shareUrl = page.getShareUrl(pageName);
            }
            if (TextUtils.isEmpty(shareParams) && !TextUtils.isEmpty(pageName)) {
                shareParams = page.getShareParams(pageName);
            }
        }
        // 有站桩提供的实现，这直接调用实现方法
        SystemOperationProvider sysop = ProviderManager.getDefault().getProvider("sysop");
        String menuName = context.getResources().getString(org.brivirel.runtime.R.string.menubar_dlg_menu);
        String descriptionText = context.getResources().getString(org.brivirel.runtime.R.string.menubar_share_default_description);

        // Empty values get defaults: title becomes rpkName, description the localized default
        // text, icon rpkIcon, current page "false", and url and params "". For example, an empty
        // shareName with rpkName "Foo" gives shareTitle "Foo".
        shareParamsMap.put("shareTitle", TextUtils.isEmpty(shareName) ? rpkName : shareName);
        shareParamsMap.put("shareDescription", TextUtils.isEmpty(shareDescription) ? descriptionText : shareDescription);
        shareParamsMap.put("shareIcon", TextUtils.isEmpty(shareIcon) ? rpkIcon : shareIcon);
        shareParamsMap.put("shareCurrentPage", TextUtils.isEmpty(shareCurrentPage) ? "false" : shareCurrentPage);
        shareParamsMap.put("shareUrl", TextUtils.isEmpty(shareUrl) ? "" : shareUrl);
        shareParamsMap.put("shareParams", TextUtils.isEmpty(shareParams) ? "" : shareParams);
        shareParamsMap.put("package", rpkPackage);
        JSONObject paramObjects = new JSONObject();
        String pageString = "";
        // A named page is split by MenubarUtils.parse into base path and parameters, and the
        // parameters are copied into paramObjects. Without parameters page_params stays "{}", and
        // without a page name page_path stays "".
        if (!TextUtils.isEmpty(pageName)) {
            MenubarUtils.UrlData urlData = MenubarUtils.parse(pageName);
            pageString = urlData.baseUrl;
            Map<String, String> params = urlData.params;
            if (params != null && params.size() > 0) {
                try {
                    HmacUtils.mapToJSONObject(paramObjects, urlData.params);
                } catch (JSONException e) {
                    Log.e(TAG, "initShowMenubarDialog  mapToJSONObject error : " + e.getMessage());
                }
            }
        }
        shareParamsMap.put("page_path", TextUtils.isEmpty(pageString) ? "" : pageString);
        shareParamsMap.put("page_params", paramObjects.toString());

        // The provider's dialog is tried first. When it reports false, the built-in menu dialog is
        // shown instead. Both branches return true.
        if (sysop.showConfirmDialog(context, -1, menuName, null, appInfo, null, shareParamsMap, hybridManager.getExtensionManager(), null)) {
            return true;
        } else {
            // else default impl
            showMenuDialog(menubarView);
            return true;
        }
    }

    /**
     * The message type and actions, plus the key names, form the JSON sent to the host for refresh
     * and double tap.
     */
    public final String pageEventHandleType = "page-eventhandle";
    public final String pullDownRefreshAction = "onPullDownRefresh";
    public final String doubleTapAction = "onDoubleTapTitleBar";
    public final String typeKey = "type";
    public final String actionKey = "action";
    public final String pageIdKey = "pageId";

    /**
     * setNavigationStyle compares against this value ignoring case.
     */
    public final String customStyle = "custom";

    /**
     * onPause is fired from onPageLeave and onResume from refreshMenubar. Listeners are registered
     * through addListener.
     */
    public interface PageLifecycleListener {
        void onResume();

        void onPause();
    }

    public WebViewContainer getWebview() {
        return webview;
    }

    /**
     * Both size getters dereference webview directly, so they are valid only after bindPage.
     */
    public int getWebviewHeight() {
        return webview.getHeight();
    }

    public int getWebviewWidth() {
        return webview.getWidth();
    }

    public HybridHost getHybridManager() {
        return hybridManager;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * An identity comparison with the page manager's current page. It is false when the host,
     * manager or current page is missing.
     */
    public final boolean isCurrentPage() {
        PageManager pm = hybridManager != null ? hybridManager.getPageManager() : null;
        Page2 currentPage = pm != null ? pm.getCurrentPage() : null;
        return currentPage != null && currentPage == page;
    }

    /**
     * The web container is paused before listeners hear onPause.
     */
    public void onPageLeave() {
        if (webview != null) {
            webview.pause();
        }
        notifyListenersOnPause();
    }

    public void startRefreshing() {
        refreshLayout.autoRefresh();
    }

    public void finishRefreshing() {
        refreshLayout.finishRefresh();
    }

    /**
     * Resume order: web container, red point, shortcut status, then listeners. Unlike onPageLeave,
     * webview is not null-checked here.
     */
    public void refreshMenubar() {
        webview.resume();
        checkRedPointStatus();
        checkShortCutInstalled(getContext());
        notifyListenersOnResume();
    }

    /**
     * get current runtime native component
     */
    public NativeComponent getNativeComponent(String componentId) {
        return webview != null ? webview.getNativeComponent(componentId) : null;
    }

    /**
     * The bar's colour animation is stopped before the container is destroyed. webview must be
     * bound, since it is not null-checked.
     */
    public void destroy() {

        Log.d(TAG, "destory");
        if (navigationBar != null) {
            Log.d(TAG, "stop Navigation animator");
            navigationBar.stopColorAnimation();
        }
        webview.destroy();
    }

    public void notifyListenersOnPause() {
        for (PageLifecycleListener listener : listeners) {
            listener.onPause();
        }
    }

    public void notifyListenersOnResume() {
        for (PageLifecycleListener listener : listeners) {
            listener.onResume();
        }
    }

    public Page2 getPage() {
        return page;
    }


    /**
     * First non-zero y of the current scroll request. It stays set until a call with y == 0 resets
     * it.
     */
    public int lastScrollY = 0;
    /**
     * How far the WebView was scrolled on behalf of scrollPage. It is scrolled back by this amount
     * when y returns to 0.
     */
    public int pendingScrollOffset = 0;

    // Scrolls the WebView content first while it can still scroll; the remaining distance scrolls pageContent.
    public void scrollPage(int x, int y) {
        QaWebView webView = webview.getWebView();
        if (webView == null) {
            Log.e(TAG, "page webview is null do not need to Post Scroll ");
            return;
        }
        // y == 0 resets: the WebView is scrolled back by the pending amount, pageContent returns
        // to (x, 0) and both counters clear.
        if (y == 0) {
            if (pendingScrollOffset != 0) {
                webView.scrollBy(0, -pendingScrollOffset);
            }
            pendingScrollOffset = 0;
            pageContent.scrollTo(x, y);
            lastScrollY = 0;
        } else if (lastScrollY == 0) {
            lastScrollY = y;
            int nativeScrollY = webView.getScrollY();
            // Remaining room below the viewport is scaled content height minus view height minus
            // current scroll. For example, content 2000 at scale 1.0, height 800 and scrollY 1000
            // leave 200. With y = 300 the WebView moves to 1200, pending becomes 200 and
            // pageContent scrolls to 100. With y = 150 the WebView moves to 1150 and pageContent
            // stays put.
            int scrollOffset = (int) (webView.getContentHeight() * webView.getScale()) - webView.getHeight() - nativeScrollY;
            if (scrollOffset > 0) {
                if (lastScrollY > scrollOffset) {
                    pendingScrollOffset += scrollOffset;
                    webView.scrollTo(x, nativeScrollY + scrollOffset);
                    pageContent.scrollTo(x, lastScrollY - scrollOffset);
                } else {
                    pendingScrollOffset += y;
                    webView.scrollTo(x, nativeScrollY + lastScrollY);
                }
            } else {
                // With no room left, pageContent takes the whole distance minus what is pending.
                // For example, y = 300 with pending 0 scrolls pageContent to 300.
                pageContent.scrollTo(x, lastScrollY - pendingScrollOffset);
            }
        }
    }

    /**
     * When both are set, the capsule wins and the bar is left untouched. The remove method below
     * uses the same order.
     */
    public void recoverNavigationOrCapsule() {
        if (capsuleButton != null) {
            capsuleButton.setVisibility(View.VISIBLE);
        } else if (navigationBar != null) {
            navigationBar.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "fail to recoverNavigationOrCapsule");
        }
    }

    public void removeNavigationOrCapsule() {
        if (capsuleButton != null) {
            capsuleButton.setVisibility(View.GONE);
        } else if (navigationBar != null) {
            navigationBar.setVisibility(View.GONE);
        } else {
            Log.e(TAG, "fail to remove navigationOrCapsule.");
        }
    }

    /**
     * Returns the menubar for the current style. It is null when that style's view was never
     * initialized.
     */
    public MenubarView getMenubarView() {
        MenubarView resultButton = null;
        if (navigationBarStyle) {
            resultButton = navigationBar != null ? navigationBar.getCapsuleButton() : null;
        } else {
            resultButton = capsuleButton;
        }
        return resultButton;
    }

    public void setNavigationStyle(String type) {
        Log.d(TAG, "setNavigationStyle type" + type);
        // Any other value, including null, selects the full navigation bar.
        if (customStyle.equalsIgnoreCase(type)) {
            navigationBarStyle = false;
            initCustomNavigationBar();
        } else {
            navigationBarStyle = true;
            initNavigationBar();
        }
    }

    public void setNavigationTitle(String title) {
        Log.d(TAG, "setNavigationTitle title=" + title);
        if (navigationBar != null) {
            navigationBar.setNavigationTitle(title);
        } else {
            //For custom navigation Component
            Log.d(TAG, "setNavigationTitle fail : no NavigationBar");
        }
    }

    /**
     * With a bar, the bar handles the style. Without one, the context must be an Activity. "white"
     * clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for light icons, and "black" sets it for dark icons,
     * keeping the other flags.
     */
    public void setNavigationTextStyle(String style) {
        Log.d(TAG, "setNavigationTextStyle " + style);
        if (navigationBar != null) {
            //For Navigation Component
            navigationBar.setNavigationTextStyle(style);
        } else {
            //For custom navigation Component
            View decorView = ((Activity) this.getContext()).getWindow().getDecorView();
            if ("white".equals(style)) {
                int oldFlag = decorView.getSystemUiVisibility();
                decorView.setSystemUiVisibility(oldFlag & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            } else if ("black".equals(style)) {
                int oldFlag = decorView.getSystemUiVisibility();
                decorView.setSystemUiVisibility(oldFlag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                Log.e(TAG, "setNavigationTextStyle only support white & black");
            }
        }
    }

    public void setNavigationBackgroundColor(int backgroundColor, int buttonColor, String type) {
        Log.d(TAG, "setNavigationBackgroundColor backgroundColor=" + backgroundColor);
        if (navigationBar != null) {
            // Colour changes animate. The type string is passed through to the bar unchanged.
            navigationBar.setBackgroundColorWithAnimation(backgroundColor, buttonColor, type);
        } else {
            //For custom navigation Component
            Log.d(TAG, "setNavigationBackgroundColor fail : no NavigationBar");
        }
    }

    public void showNavigationBarLoading() {
        Log.d(TAG, "showNavigationBarLoading");
        if (navigationBar != null) {
            navigationBar.showLoading();
        } else {
            //For custom navigation Component
            Log.d(TAG, "showNavigationBarLoading fail : no NavigationBar");
        }
    }

    public void hideNavigationBarLoading() {
        Log.d(TAG, "hideNavigationBarLoading");
        if (navigationBar != null) {
            navigationBar.hideLoading();
        } else {
            //For custom navigation Component
            Log.d(TAG, "hideNavigationBarLoading fail : no NavigationBar");
        }
    }

    public void resetNavigationTextStyle() {
        Log.d(TAG, "resetNavigationTextStyle");
        if (navigationBar != null) {
            navigationBar.resetTextStyle();
        } else {
            //For custom navigation Component
            Log.d(TAG, "resetNavigationTextStyle fail : no NavigationBar");
        }
    }

    public void showBackpressButton(boolean visibility) {
        Log.d(TAG, "showBackpressButton");
        if (navigationBar != null) {
            navigationBar.showBackButton(visibility);
        } else {
            Log.d(TAG, "showBackpressButton fail : no NavigationBar");
        }
    }

    public void hideBackpressButton() {
        Log.d(TAG, "hideBackpressButton");
        if (navigationBar != null) {
            navigationBar.hideBackButton();
        } else {
            Log.d(TAG, "hideBackpressButton fail : no NavigationBar");
        }
    }

    public void hideHomeButton() {
        Log.d(TAG, "hideHomeButton");
        if (navigationBar != null) {
            navigationBar.hideHomeButton();
        } else {
            Log.d(TAG, "hideHomeButton fail : no NavigationBar");
        }
    }

    /**
     * Succeeds only when the container's layout holds exactly one child, that child is a
     * WebViewImpl, and it has history. With two or more children it returns false even if one
     * could go back, so the caller pops the page.
     */
    public boolean goBackInWebView() {
        ViewGroup parent = webview.getLayout();
        if (parent != null && parent.getChildCount() == 1) {
            View webcomponent = parent.getChildAt(0);
            if (webcomponent instanceof WebViewImpl) {
                WebViewImpl currentWebView = (WebViewImpl) webcomponent;
                if (currentWebView.canGoBack()) {
                    currentWebView.goBack();
                    return true;
                }
            }
        }
        return false;
    }

    public void sendToWebview(String data) {
        if (webview != null) {
            // Messages are dropped silently when no container is bound.
            webview.postMessage(data);
        }
    }

    public void postLog(String type, String message) {
        if (webview != null) {
            webview.postLog(type, message);
        } else {
            Log.e(TAG, "postLog fail no webview instance.");
        }
    }

    /**
     * Item order: share, then create-shortcut and home unless the permission check passes, then
     * provider items, then a home item at the end when it does pass. After that come the red point
     * settings and the dialog.
     */
    public final void showMenuDialog(final MenubarView menubarView) {
        List<MenubarItem> list = new ArrayList<>();
        final Context context = getContext();
        if (context == null) {
            Log.e(TAG, "showMenuDialog context is null.");
            return;
        }
        String shareText = context.getResources().getString(org.brivirel.runtime.R.string.menubar_dlg_share);
        String closeText = context.getResources().getString(org.brivirel.runtime.R.string.menubar_dlg_create_shortcut);
        // The label switches to already-added only when shortcuts are enabled and the last status
        // query reported them installed.
        if (shortcutEnabled && shortcutInstalled) {
            closeText = context.getResources().getString(org.brivirel.runtime.R.string.menubar_dlg_already_added_shortcut);
        }
        String homePage = context.getResources().getString(org.brivirel.runtime.R.string.menubar_dlg_go_home);
        String detailText = context.getResources().getString(org.brivirel.runtime.R.string.menubar_dlg_about);

        // Day and night ids resolve the same drawable names, so both modes use the same images.
        int shareImgId = context.getResources().getIdentifier("menubar_share_img", "drawable", context.getPackageName());
        int shareImgNightId = context.getResources().getIdentifier("menubar_share_img", "drawable", context.getPackageName());
        int createImgId = context.getResources().getIdentifier("menubar_shortcut_img", "drawable", context.getPackageName());
        int createImgNightId = context.getResources().getIdentifier("menubar_shortcut_img", "drawable", context.getPackageName());

        final SystemOperationProvider sysop = ProviderManager.getDefault().getProvider("sysop");
        // 1、从厂商接口获取配置信息
        List<MenubarItem> menubarList = sysop.getMenubarItems(appInfo, getHybridContext(), context, getMenubarHideItemList(), new SystemOperationProvider.MenubarCallback() {
            @Override
            public void onUpdateMenubarData(MenubarItem menubarItem) {
                if (menubarView != null) {
                    menubarView.updateMenuData(menubarItem);
                } else {
                    Log.e(TAG, "onUpdateMenubarData menubarView is null.");
                }
            }

            @Override
            public void isMenubarDataCollect(String campaignId, boolean isCollect) {
            }
        });
        // 获得share对应当前页面参数
        Map<String, String> menubarParams = sysop.getMenubarParams(context);
        // 获得包名
        shareParamsMap.put("package", rpkPackage);
        // 2、RPK信息设置
        // 分享
        MenubarItem shareItem = new MenubarItem(shareText, shareImgId, 0, false, shareImgNightId, 1);
        shareItem.setImageName("menubar_share_img");
        list.add(shareItem);

        // The "permission_check" provider must be a ShortcutController and non-null. A true result
        // drops the create-shortcut item and moves home after the provider items.
        boolean permissionCheck =
                ((ShortcutController) ProviderManager.getDefault().getProvider("permission_check"))
                        .checkPermission(context, rpkPackage, "create.menubar.shortcut.control");
        if (!permissionCheck) {
            // 创建图标
            MenubarItem menubarItem = new MenubarItem(closeText, createImgId, 0,
                    false, createImgNightId, 2);
            menubarItem.setImageName("menubar_shortcut_img");
            list.add(menubarItem);

            // home键
            int backImgId = context.getResources().getIdentifier("menubar_home_img", "drawable", context.getPackageName());
            int backNightImgId = context.getResources().getIdentifier("menubar_home_img", "drawable", context.getPackageName());
            MenubarItem goHome = new MenubarItem(homePage, backImgId, 1, true, backNightImgId,
                    3);
            goHome.setImageName("menubar_home_img");
            list.add(goHome);


        } else {
            LogUtility.w(TAG, "menubar create shortcut control: pkg=" + rpkPackage);
        }

        // 3、厂商回调集合设置
        if (menubarList != null && menubarList.size() > 0) {
            list.addAll(menubarList);
        }

        if (permissionCheck) {
            int imgId = context.getResources().getIdentifier("menubar_home_img", "drawable", context.getPackageName());
            int imgNightId = context.getResources().getIdentifier("menubar_home_img", "drawable", context.getPackageName());
            MenubarItem goHome = new MenubarItem(homePage, imgId, 0, true, imgNightId,
                    3);
            goHome.setImageName("menubar_home_colour_img");
            list.add(goHome);
        }

        // 5、对话框回调设置
        MenuBarItemClickListener menubarCallback = new MenuBarItemClickListener(this, menubarView, sysop, context, shareText, menubarParams, detailText, homePage);
        // 设置logo
        Uri iconUri = ActivityNavigator.getInstance(context).getAppEntry(rpkPackage).getIconUri();
        HashMap<String, Object> extendMaps = new HashMap<>();
        extendMaps.put("RPK_ICON", iconUri);
        extendMaps.put("SHOW_ABOUT_ICON", Boolean.TRUE);
        // 如果要显示红点，更新list中Item的红点状态
        if (showPointTip) {
            // With red points on, a count of 0 clears every item and other negatives are only
            // logged. A count of -1 or above 0 recomputes it through updateMenubarData, which also
            // updates the items.
            if (pointCount <= 0 && pointCount != -1) {
                if (pointCount == 0) {
                    // 厂商红点数为0时，设置默认都不显示红点
                    int menubarListSize = list.size();
                    for (int loop = 0; loop < menubarListSize; loop++) {
                        MenubarItem menuItem = list.get(loop);
                        if (menuItem != null) {
                            menuItem.setShowPoint(false);
                        }
                    }
                } else {
                    Log.e(TAG, "showMenuDialog error mShowPointCount : " + pointCount);
                }
            } else {
                // 更新红点数据
                pointCount = MenubarUtils.updateMenubarData(getHybridContext(), list);
            }
        } else {
            // 不展示红点时，设置都不显示红点
            int menubarListSize = list.size();
            for (int loop = 0; loop < menubarListSize; loop++) {
                MenubarItem menuItem = list.get(loop);
                if (menuItem != null) {
                    menuItem.setShowPoint(false);
                }
            }
        }
        if (menubarView != null) {
            menubarView.showMenuDialog(list, menubarCallback, extendMaps);
        } else {
            Log.e(TAG, "showMenuDialog menubarView is null.");
        }
    }

    /**
     * Built in showMenubarDialog, given the package in showMenuDialog, and patched by the network
     * response. Later readers therefore see the freshest share values.
     */
    public final Map<String, String> shareParamsMap = new HashMap<>();

    private String getMenubarHideItemList() {
        // The hidden-item string for the bound page, or "" when none is bound.
        return page != null ? page.getMenubarHideItemList(page.getPageName()) : "";
    }

    /**
     * Shared by all instances. onWindowVisibilityChanged records an app show only when the
     * runtime.session property differs from this value.
     */
    public static String lastRuntimeSession;
    /**
     * Shared by all instances, so at most one rpk info request runs at a time across pages. It is
     * cleared by the response callbacks or by ensureMenuBarView.
     */
    public static boolean rpkShareRequested = false;

    /**
     * 点击分享按钮弹窗后再请求接口获取快应用信息
     * 请求会有时间，在显示弹窗时，会以rpk的icon，名字，
     * 和页面活动为默认分享的页面，如果在请求错误的情况下，
     * 再次点击会请求该接口，如果正在请求中的话，不再重复
     * 请求。
     */
    private void getRpkShareInfo() {
        // 已经开启request请求抓取rpk信息，直接返回
        if (rpkShareRequested != false) {
            return;
        }
        // The flag is set before the context and provider checks. Those early returns leave it
        // true until ensureMenuBarView clears it.
        rpkShareRequested = true;
        if (getContext() == null) {
            return;
        }
        NetLoaderProvider provider = (NetLoaderProvider) ProviderManager.getDefault().getProvider("netloader");
        if (provider == null) {
            Log.e(TAG, "error getRpkShareInfo provider null.");
            return;
        }
        final Map<String, String> params = new HashMap<>();
        // The request carries only the package, under "pkg". The provider supplies the URL and
        // request type.
        params.put("pkg", rpkPackage);

        provider.load(provider.getRpkInfoUrl(), params, new NetLoaderProvider.ResponseCallback<String>() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                // An empty body changes nothing. Non-empty name, description and iconUrl are
                // written both to the share fields and to shareParamsMap. A key present with an
                // empty value still overwrites the field with that value.
                String body = response.getBody();
                if (TextUtils.isEmpty(body)) {
                    // to do nothing
                } else {
                    try {
                        JSONObject resultObject = new JSONObject(body);
                        if (resultObject.has("name")) {
                            shareName = resultObject.getString("name");
                            if (!TextUtils.isEmpty(shareName)) {
                                shareParamsMap.put("shareTitle", shareName);
                            }
                        }
                        if (resultObject.has("description")) {
                            shareDescription = resultObject.getString("description");
                            if (!TextUtils.isEmpty(shareDescription)) {
                                shareParamsMap.put("shareDescription", shareDescription);
                            }
                        }
                        if (resultObject.has("iconUrl")) {
                            shareIcon = resultObject.getString("iconUrl");
                            if (!TextUtils.isEmpty(shareIcon)) {
                                shareParamsMap.put("shareIcon", shareIcon);
                            }
                        }
                        if (TextUtils.isEmpty(shareName) && TextUtils.isEmpty(shareDescription) && TextUtils.isEmpty(shareIcon)) {
                            Log.e(TAG, "getRpkShareInfo error no mShareRpkName mShareRpkDescription mShareRpkIconUrl");
                        } else {
                            Log.i(TAG, "getRpkShareInfo success");
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "getRpkShareInfo onSuccess error exception msg : " + e.getMessage());
                    }
                }
                // Cleared on every success path, including an empty body or a JSON error, so a
                // later dialog can request again.
                rpkShareRequested = false;
            }

            @Override
            public void onFailure(NetResponse<String> response) {
                Throwable exception = response.getError();
                Log.e(TAG, "getRpkShareInfo onFailure error exception msg : " + (exception != null ? exception.getMessage() : " exception null"));
                // Cleared on failure too, so the next dialog retries the request.
                rpkShareRequested = false;
            }
        }, provider.getRequestType());
    }

    /**
     * 检测红点状态
     */
    public final void checkRedPointStatus() {
        // 判断是否需要展示红点
        if (showPointTip) {
            boolean shouldShowRedPoint = MenubarUtils.getMenuPointStatus(getHybridContext(), getContext(), getMenubarHideItemList());
            ImageView ivRedPoint = null;
            if (navigationBarStyle) {
                // In bar style the bar is looked up again by id before its capsule is searched.
                // The view to toggle depends on navigationBarStyle, as in getMenubarView.
                navigationBar = findViewById(R.id.page_titlebar);
                View rightButton = navigationBar.getCapsuleButton();
                ivRedPoint = rightButton != null ? rightButton.findViewById(org.brivirel.runtime.R.id.menubar_point_iv) : null;
            } else {
                ivRedPoint = capsuleButton != null ? capsuleButton.findViewById(org.brivirel.runtime.R.id.menubar_point_iv) : null;
            }
            if (shouldShowRedPoint) {
                if (ivRedPoint != null) {
                    ivRedPoint.setVisibility(View.VISIBLE);
                }
            } else {
                if (ivRedPoint != null) {
                    ivRedPoint.setVisibility(View.GONE);
                }
            }
        } else {
            Log.w(TAG, "checkRedPointStatus mIsConfigShowPointTip : " + showPointTip);
        }

    }

    @Override
    public String toString() {
        return "[PageView: " + (page == null ? "null" : page.getPageName()) + "]";
    }

    /**
     * 检测短方状态
     */
    public final void checkShortCutInstalled(Context context) {
        // Repeats the final step of ensureMenuBarView. It is called from refreshMenubar so
        // shortcutInstalled stays current after resume.
        if (context == null) {
            Log.e(TAG, "checkShortCutInstalled context is null.");
            return;
        }
        if (shortcutEnabled) {
            WebExtensionManager extensionManager = hybridManager != null ? hybridManager.getExtensionManager() : null;
            if (extensionManager == null) {
                Log.e(TAG, "ensureMenuBarView onActivityResume extensionManager is null.");
                return;
            }
            MenubarUtils.isShortCutInstalled(context, appInfo != null ? appInfo.getPackage() : "", null, new MenubarUtils.MenubarStatusCallback() {
                @Override
                public void onMenubarStatusCallback(HashMap<String, Object> menubarStatusMaps) {
                    if (menubarStatusMaps != null) {
                        Object objValue = menubarStatusMaps.containsKey("has_shortcut_installed") ? menubarStatusMaps.get("has_shortcut_installed") : null;
                        if (objValue instanceof Boolean) {
                            shortcutInstalled = (Boolean) objValue;
                        }
                    }
                }
            }, extensionManager);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners registered earlier are dropped on detach and must be added again after
        // re-attachment.
        listeners.clear();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            String currentSession = System.getProperty("runtime.session");
            // TextUtils.equals treats two nulls as equal. With the property unset and
            // lastRuntimeSession still null, nothing is recorded. The first visible window of a
            // new session records one app show for the host's package.
            if (!TextUtils.equals(currentSession, lastRuntimeSession)) {
                lastRuntimeSession = currentSession;
                if (hybridManager != null) {
                    AppInfo info = hybridManager.getAppInfo();
                    if (info != null) {
                        RuntimeStatisticsManager.getDefault().recordAppShow(info.getPackage(), null, AppUtil.getAppContext());
                    }
                }
            }
        }
    }

    /**
     * Each key is optional and parsed on its own. A failed key is logged without stopping the
     * others. The stored values take priority over the page config the next time showMenubarDialog
     * runs.
     */
    public void refreshMenubarShareData(JSONObject jsonObject) {
        if (jsonObject == null) {
            Log.e(TAG, "refreshMenubarShareData data is null.");
            return;
        }
        if (jsonObject.has("shareTitle")) {
            try {
                String title = jsonObject.getString("shareTitle");
                if (title != null) {
                    shareName = title;
                }
            } catch (JSONException e) {
                Log.e(TAG, "refreshMenubarShareData KEY_MENUBAR_SHARE_TITLE error : " + e.getMessage());
            }
        }
        if (jsonObject.has("shareDescription")) {
            try {
                String title = jsonObject.getString("shareDescription");
                if (title != null) {
                    shareDescription = title;
                }
            } catch (JSONException e) {
                Log.e(TAG, "refreshMenubarShareData KEY_MENUBAR_SHARE_DESCRIPTION error : " + e.getMessage());
            }
        }
        if (jsonObject.has("shareIcon")) {
            try {
                String title = jsonObject.getString("shareIcon");
                if (title != null) {
                    shareIcon = title;
                }
            } catch (JSONException e) {
                Log.e(TAG, "refreshMenubarShareData KEY_MENUBAR_SHARE_ICON error : " + e.getMessage());
            }
        }
        if (jsonObject.has("shareCurrentPage")) {
            try {
                // The boolean is stored as the string "true" or "false", the same form the share
                // map expects for shareCurrentPage.
                boolean title = jsonObject.getBoolean("shareCurrentPage");
                if (title == true) {
                    shareCurrentPage = "true";
                } else {
                    shareCurrentPage = "false";
                }
            } catch (JSONException e) {
                Log.e(TAG, "refreshMenubarShareData PARAM_SHARE_CURRENT_PAGE error : " + e.getMessage());
            }
        }
        if (jsonObject.has("shareUrl")) {
            try {
                String title = jsonObject.getString("shareUrl");
                if (title != null) {
                    shareUrl = title;
                }
            } catch (JSONException e) {
                Log.e(TAG, "refreshMenubarShareData PARAM_SHARE_URL error : " + e.getMessage());
            }
        }
        if (jsonObject.has("shareParams")) {
            try {
                String title = jsonObject.getString("shareParams");
                if (title != null) {
                    shareParams = title;
                }
            } catch (JSONException e) {
                Log.e(TAG, "refreshMenubarShareData PARAM_SHARE_PARAMS error : " + e.getMessage());
            }
        }
    }
}
