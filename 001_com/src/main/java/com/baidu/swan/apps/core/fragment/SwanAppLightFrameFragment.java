/*
 * Hosts a light-frame web widget inside a page container. Page parameters travel as JSON in the
 * container arguments: newInstance stores them and onCreate reads them back into mCurPageParams.
 * onCreateView then reuses a preloaded widget for the built page URL, or creates one, loads the
 * page JS and attaches the web view. Visibility changes from onResume, onPause and
 * setUserVisibleHint all lead to resume() and pause(). These keep mIsResumed, send route and
 * pageShow/pageHide messages to JS, and close out the "startup" performance flow. Close, share and
 * back actions go to the widget's JS or to its web view history.
 */
package com.baidu.swan.apps.core.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.adaptation.webview.ISwanAppSlaveManager;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebView;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewWidget;
import com.baidu.swan.apps.api.SwanApiBinding;
import com.baidu.swan.apps.api.module.router.RelaunchApi;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.core.listener.DefaultWebViewWidgetListener;
import com.baidu.swan.apps.core.listener.ISwanAppWebViewWidgetListener;
import com.baidu.swan.apps.database.favorite.SwanAppFavoriteHelper;
import com.baidu.swan.apps.embed.page.PageContainerType;
import com.baidu.swan.apps.event.message.SwanAppCommonMessage;
import com.baidu.swan.apps.event.message.SwanAppRouteMessage;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.lightframe.SwanAppLightFrameWebWidget;
import com.baidu.swan.apps.lightframe.SwanAppLiteFrameManager;
import com.baidu.swan.apps.lightframe.message.SwanAppLiteLifecycleMessage;
import com.baidu.swan.apps.lightframe.util.SwanAppLightFrameDebug;
import com.baidu.swan.apps.lightframe.util.SwanAppLightFrameUtil;
import com.baidu.swan.apps.menu.SwanAppMenuHelper;
import com.baidu.swan.apps.model.SwanAppPageParam;
import com.baidu.swan.apps.model.SwanAppParam;
import com.baidu.swan.apps.monitor.SwanAppArrivalMonitor;
import com.baidu.swan.apps.monitor.SwanAppPageMonitor;
import com.baidu.swan.apps.performance.HybridUbcFlow;
import com.baidu.swan.apps.performance.SwanAppPerformanceUBC;
import com.baidu.swan.apps.performance.UbcFlowEvent;
import com.baidu.swan.apps.prepose.util.SwanAppDebugUtil;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.scheme.actions.route.SwanAppPageAlias;
import com.baidu.swan.apps.setting.oauth.OAuthUtils;
import com.baidu.swan.apps.setting.oauth.TaskResult;
import com.baidu.swan.apps.setting.oauth.request.Authorize;
import com.baidu.swan.apps.stable.SwanAppStabilityTracer;
import com.baidu.swan.apps.statistic.SwanAppLaunchUbc;
import com.baidu.swan.apps.statistic.SwanAppRouteUbc;
import com.baidu.swan.apps.util.SwanAppCompat;
import com.baidu.swan.apps.util.SwanAppRefererUtils;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.apps.view.decorate.SwanAppMenuDecorate;
import com.baidu.swan.apps.view.menu.SwanAppMenuHeaderView;
import com.baidu.swan.menu.SwanAppMenu;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SwanAppLightFrameFragment, 用来承载轻框架运行时的widget
 */
public class SwanAppLightFrameFragment extends SwanAppBaseFragment {

    private static final String TAG = "SwanAppLightFrameWebFragment";
    protected static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    /**
     * Bundle key for the SwanAppParam JSON string; newInstance writes it and restoreArguments
     * reads it.
     */
    private static final String PARAM_KEY = "light_frame_param";

    /**
     * Keys and value for the JSON payload that handleRelaunch passes to RelaunchApi; the callback
     * value is passed through unchanged.
     */
    private static final String KEY_CB = "cb";
    private static final String VALUE_CB = "_bdbox_pjs_616";
    private static final String KEY_URL = "url";

    /**
     * Set from the inflated layout in onCreateView and null before that, so getWebViewContainer
     * can return null early in the lifecycle.
     */
    private FrameLayout mWebViewContainer;

    /**
     * Comes from SwanAppLiteFrameManager or is newly created in onCreateView, and is set to null
     * in onDestroy. Every method that uses it checks for null first.
     */
    protected SwanAppLightFrameWebWidget mWebViewWidget;
    /**
     * Taken from the widget in onCreateView; used for back navigation and for the binding passed
     * to RelaunchApi.
     */
    protected ISwanAppWebView mNgWebView;

    private SwanAppPageParam mCurPageParams = new SwanAppPageParam();

    /**
     * True between resume() and pause(). The page-finished listener reads it, so pageShow is still
     * sent when the page finishes loading after resume() already ran.
     */
    private boolean mIsResumed;
    /**
     * Set only when handleRelaunch actually dispatches a relaunch; resume() then leaves the route
     * UBC flags unconsumed.
     */
    private boolean mHasRelaunch;
    /**
     * Once-only guard for handleLightFrameH5FlowDone, which both pause() and onDestroy call.
     */
    private boolean mLightFrameH5FlowDone;

    /**
     * Construct
     *
     * @param type PageContainerType.
     */
    public SwanAppLightFrameFragment(@NonNull PageContainerType type) {
        super(type);
    }

    /**
     * Returns a fresh listener each time it is called. resume() sends pageShow only if the page
     * has already finished, so onPageFinished covers the opposite order: it sends pageShow if the
     * fragment is resumed by then.
     */
    private ISwanAppWebViewWidgetListener getWebViewWidgetListener() {
        return new DefaultWebViewWidgetListener() {

            @Override
            public void onPageFinished(String url) {
                if (mIsResumed) {
                    sendLifecycleMessage("pageShow");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // 轻页面内部跳转不由native层处理
                return true;
            }
        };
    }

    /**
     * 真机调试轻页面的runtime框架js和page js时需要应用该方法进行
     *
     * @param view 根布局view
     * @param isPageJsLoaded page.js是否加载成功
     */
    private void initDebugView(final View view, boolean isPageJsLoaded) {
        // Only when page.js did not load does this load the debug URL and attach the debug view to
        // the root layout. onCreateView calls it only in DEBUG builds with the light-frame debug
        // switch on.
        if (isPageJsLoaded) {
            return;
        }
        SwanAppLightFrameDebug.loadDebugUrl(mWebViewWidget);
        final Context context = mPageContainer.getContext();
        SwanAppLightFrameDebug.initDebugView(context, mWebViewWidget, mWebViewWidget.getDispatcher(), mNgWebView,
                (ViewGroup) view);
    }

    /**
     * A null param leaves the container without arguments. restoreArguments then returns early,
     * and mCurPageParams keeps its default field values.
     */
    public static SwanAppLightFrameFragment newInstance(@NonNull PageContainerType type,
            SwanAppParam param) {
        SwanAppLightFrameFragment fragment = new SwanAppLightFrameFragment(type);

        // put params
        if (param != null) {
            Bundle args = new Bundle();
            args.putString(PARAM_KEY, param.toJSONString());
            fragment.getPageContainer().setPageArguments(args);
        }
        return fragment;
    }

    /**
     * Acts only when the light frame is showing and no regular page was launched. It passes true
     * to SwanAppPageMonitor.onForegroundChange and false to
     * SwanAppArrivalMonitor.onSwanPageChange.
     */
    private void onBackground() {
        if (DEBUG) {
            Log.d(TAG, "onBackground");
        }
        if (SwanAppLightFrameUtil.isLightFrameAndNotLaunchSwanAppPage()) {
            SwanAppPageMonitor.getInstance().onForegroundChange(true);
            SwanAppArrivalMonitor.onSwanPageChange(false);
        }
    }

    /**
     * Same condition as onBackground. It also records a "na_page_show" event with KEEP record type
     * in the "startup" session and the stability trace.
     */
    private void onForeground() {
        if (DEBUG) {
            Log.d(TAG, "onForeground");
        }
        if (SwanAppLightFrameUtil.isLightFrameAndNotLaunchSwanAppPage()) {
            SwanAppPageMonitor.getInstance().onForegroundChange(false);
            SwanAppArrivalMonitor.onSwanForeground();
            SwanAppPerformanceUBC.requireSession("startup").record(
                    new UbcFlowEvent("na_page_show")
                            .recordType(UbcFlowEvent.RecordType.KEEP));
            SwanAppStabilityTracer.getInstance().recordTrace("na_page_show");
        }
    }

    private void restoreArguments() {
        // Returns without touching mCurPageParams when there are no arguments. When the JSON does
        // not parse, every string field is set to "", so URL building and path checks see empty
        // strings rather than nulls. mCoreReady is only assigned on the success path.
        BaseBundle args = mPageContainer.getPageArguments();
        if (args == null) {
            return;
        }
        String paramStr = args.getString(PARAM_KEY);
        mParam = SwanAppParam.createSwanAppParam(paramStr);
        if (mParam == null) {
            mCurPageParams.mPage = "";
            mCurPageParams.mParams = "";
            mCurPageParams.mRouteType = "";
            mCurPageParams.mRouteId = "";
            mCurPageParams.mBaseUrl = "";
            mCurPageParams.mScene = "";
        } else {
            mCurPageParams.mPage = mParam.getPage();
            mCurPageParams.mParams = mParam.getParams();
            mCurPageParams.mRouteType = mParam.getRouteType();
            mCurPageParams.mRouteId = mParam.getRouteId();
            mCurPageParams.mBaseUrl = mParam.getBaseUrl();
            mCurPageParams.mScene = mParam.getScene();
            mCurPageParams.mCoreReady = mParam.getCoreReady();
        }

        // 处理pages路由转换问题，对参数进行初步校验
        mCurPageParams.mRoutePage = SwanAppPageAlias.checkRoutesPath(mCurPageParams.getPage());
    }

    /**
     * No-op without a widget; otherwise sends {"lcType": type} addressed to the widget's web view
     * id.
     */
    private void sendLifecycleMessage(String type) {
        if (mWebViewWidget == null) {
            return;
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("lcType", type);
        SwanAppLiteLifecycleMessage lifecycleMessage = new SwanAppLiteLifecycleMessage(data);
        if (DEBUG) {
            Log.d(TAG, "sendLifecycleMessage type: " + type);
        }
        SwanAppController.getInstance().sendJSMessage(mWebViewWidget.getWebViewId(), lifecycleMessage);
    }

    /**
     * Uses SwanAppFragment's static top web view id, which regular page fragments also read. If
     * the light frame is showing and no regular page was launched, a top id of "lite" is reset to
     * "-1" and nothing is sent. Otherwise a route message from the current top id to "lite" is
     * sent only when the top id is not yet "lite". The stored route type is consumed (reset to "")
     * and the top id becomes "lite", so repeated resumes send one message, not duplicates.
     */
    private void sendRouteMessage() {

        if (SwanAppLightFrameUtil.isLightFrameAndNotLaunchSwanAppPage()) {
            //当前界面是轻框架，且没有跳转过小程序页面时
            if (TextUtils.equals(SwanAppFragment.getTopWebViewId(), "lite")) {
                SwanAppFragment.setTopWebViewId("-1");
            }
        } else {
            if (!TextUtils.equals(SwanAppFragment.getTopWebViewId(), "lite")) {
                //小程序页面 跳转到 轻框架
                final SwanAppRouteMessage routeMessage = new SwanAppRouteMessage();
                routeMessage.mFromId = SwanAppFragment.getTopWebViewId();
                routeMessage.mToId = "lite";
                routeMessage.mRouteType = SwanAppFragment.getRouteType();
                routeMessage.mToPage = mCurPageParams.mPage;
                routeMessage.mToTabIndex = String.valueOf(-1);
                SwanAppFragment.setRouteType("");
                if (DEBUG) {
                    Log.d(TAG, "sendRouteMessage fromId: " + routeMessage.mFromId
                            + " ,toId: " + routeMessage.mToId
                            + " ,RouteType: " + routeMessage.mRouteType
                            + " page:" + routeMessage.mToPage
                            + ",TabIndex: " + routeMessage.mToTabIndex);
                }

                SwanAppController
                        .getInstance()
                        .sendJSMessage(routeMessage);
                SwanAppFragment.setTopWebViewId("lite");
            }
        }
    }

    /**
     * Returns "" rather than null when no widget exists, e.g. after onDestroy.
     */
    @Override
    public String getSlaveWebViewId() {
        if (mWebViewWidget != null) {
            return mWebViewWidget.getWebViewId();
        }
        return "";
    }

    @Override
    public FrameLayout getWebViewContainer() {
        return mWebViewContainer;
    }

    /**
     * Returning true consumes the back press while the web view has history; false lets the
     * container handle it.
     */
    @Override
    public boolean handleBackPressed() {
        if (mNgWebView != null && mNgWebView.canGoBack()) {
            mNgWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 结束轻框架H5打点流程，只处理一次
     *
     * @param flow the event flow
     */
    public synchronized void handleLightFrameH5FlowDone(HybridUbcFlow flow) {
        // The flag is set on the first call even when flow is null, so a later call with a
        // non-null flow does nothing. The flow's own done check keeps it from being finished twice
        // by other callers.
        if (!mLightFrameH5FlowDone) {
            mLightFrameH5FlowDone = true;
            if (flow != null && !flow.isLightFrameH5FlowDone()) {
                flow.lightFrameH5FlowDone();
            }
        }
    }

    /**
     * 处理relaunch，不需要relaunch时直接结束首屏渲染打点
     *
     * @param payload 目标页面url
     * @param hasRelaunch 是否需要relaunch
     */
    public void handleRelaunch(String payload, boolean hasRelaunch) {
        // Without a relaunch, first render is marked and both the paint and the H5 flows of the
        // "startup" session are finished right away.
        if (!hasRelaunch) {
            SwanAppLaunchUbc.setFirstRender(true);
            SwanAppLaunchUbc.onPageRenderSuccess();
            final HybridUbcFlow flow = SwanAppPerformanceUBC.requireSession("startup");
            flow.lightFramePaintFlowDone();
            flow.lightFrameH5FlowDone();
            return;
        }

        // A relaunch needs the widget, the web view, an activity and a non-empty payload. If any
        // is missing nothing happens and mHasRelaunch stays false.
        if (mWebViewWidget != null && mNgWebView != null
                && Swan.get().getActivity() != null && !TextUtils.isEmpty(payload)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_URL, payload);
                // startTime is the current epoch milliseconds as a string, e.g. "1700000000000".
                jsonObject.put("startTime", String.valueOf(System.currentTimeMillis()));
                jsonObject.put(KEY_CB, VALUE_CB);
            } catch (JSONException e) {
            }
            // Set before the API call, so a resume() that runs during or after the relaunch sees
            // it.
            mHasRelaunch = true;
            SwanApiBinding bingding = new SwanApiBinding(
                    Swan.get().getActivity(), mWebViewWidget, mNgWebView);

            RelaunchApi relaunchApi = new RelaunchApi(bingding);
            relaunchApi.reLaunch(jsonObject.toString());

        }
    }

    /**
     * Makes the bar transparent with black foreground and uses the right-menu style. The bar
     * root's top margin is set to the status bar height.
     */
    @Override
    public void initActionBar(View view) {
        super.initActionBar(view);
        setActionBarBackgroundColor(Color.TRANSPARENT);
        setNavigationBarFrontColor(Color.BLACK);

        mSwanAppActionBar.setRightMenuStyle();

        // 动态修改顶部栏位置, 避开状态栏
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) mSwanAppActionBarRoot.getLayoutParams();
        layoutParams.topMargin = SwanAppUIUtils.getStatusBarHeight();
        mSwanAppActionBarRoot.setLayoutParams(layoutParams);

        // 关闭按钮
        mSwanAppActionBar.setRightExitOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity == null) {
                    return;
                }
                // The close button passes close type 4; SwanAppLightFrameUtil.getCloseType
                // converts it in sendAppCloseMessage.
                onHandleClose(4);
            }
        });

        // Guard keeps the native render success event from being recorded more than once.
        if (!SwanAppLaunchUbc.isNaRenderSuccessRecorded()) {
            SwanAppLaunchUbc.handleNaRenderSuccess(Swan.get().getApp().getInfo());
        }
    }

    /**
     * Creates the header and the menu lazily and reuses them on later calls. Without an attached
     * activity mToolMenu stays null, and onActionBarSettingPressed then skips showing it.
     */
    @Override
    public void initToolMenu() {
        Activity activity = mPageContainer.getAttachedActivity();
        if (mMenuHeader == null) {
            mMenuHeader = new SwanAppMenuHeaderView(mPageContainer.getContext());
        }
        if (activity != null && mToolMenu == null) {
            int menuStyle = getMenuStyle();
            mToolMenu = new SwanAppMenu(activity, mSwanAppActionBar, menuStyle,
                    SwanAppRuntime.getMenuExtensionRuntime(), new SwanAppMenuDecorate());
            SwanAppMenuHelper menuHelper = new SwanAppMenuHelper(mToolMenu, this, mMenuHeader);
            // 添加菜单点击行为
            menuHelper.setMenuItemClickListener();
        }
    }

    /**
     * Defaults to true when no widget exists.
     */
    @Override
    public boolean isSlidable(MotionEvent event) {
        // 由widget判断当前是否允许滑动关闭
        if (mWebViewWidget != null) {
            return mWebViewWidget.isSlidable(event);
        }
        return true;
    }

    /**
     * Calls checkInputMethod on the widget first, then builds the menu if needed. The attention
     * button is refreshed from the favorite database on each press, before the menu is shown.
     */
    @Override
    public void onActionBarSettingPressed() {
        if (mWebViewWidget != null) {
            mWebViewWidget.checkInputMethod();
        }
        initToolMenu();
        if (mMenuHeader != null) {
            mMenuHeader.setAttentionBtnStates(
                    SwanAppFavoriteHelper.isSwanAppInFavorite(Swan.get().getAppId()));
        }
        if (mToolMenu != null) {
            mToolMenu.show(
                    SwanAppRuntime.getNightModeRuntime().getNightModeSwitcherState(),
                    getFavoriteState(),
                    mMenuHeader,
                    false
            );
        }
    }

    /**
     * restoreArguments must run here, before onCreateView, because the page URL and path come from
     * mCurPageParams.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // create widget
        String pageUrl = SwanAppUtils.buildPageUrl(mCurPageParams.mBaseUrl,
                mCurPageParams.mPage, mCurPageParams.mParams);
        mWebViewWidget = SwanAppLiteFrameManager.getInstance().obtainLightFrameWidget(pageUrl);
        if (mWebViewWidget == null || mWebViewWidget.isDestroyed()) {
            mWebViewWidget = new SwanAppLightFrameWebWidget(mPageContainer.getAttachedActivity());
        }
        // Listener and activity are set on reused widgets as well, because a preloaded widget may
        // have been made under another activity.
        mWebViewWidget.setSwanAppWebViewWidgetListener(getWebViewWidgetListener());
        mWebViewWidget.attachActivity(mPageContainer.getAttachedActivity());

        // Example: page "pages/a" with params "x=1" gives "pages/a?x=1"; with empty params the
        // path is just "pages/a".
        String path;
        // build path
        if (!TextUtils.isEmpty(mCurPageParams.getParams())) {
            path = mCurPageParams.getPage() + "?" + mCurPageParams.getParams();
        } else {
            path = mCurPageParams.getPage();
        }

        mWebViewWidget.setPathWithQuery(path);

        mWebViewWidget.setPageParam(mCurPageParams);

        // The result is only used to decide whether the debug view is needed.
        boolean isPageJsLoaded = mWebViewWidget.loadPageJs(mCurPageParams.mBaseUrl,
                mCurPageParams.mPage, mCurPageParams.mRoutePage);
        if (DEBUG) {
            Log.d(TAG, "after loadPageJs called");
        }

        SwanAppRefererUtils.setSlaveWebviewReferer();
        // 更新首次起始加载页
        SwanAppLaunchUbc.updateArrivalSlavePath(mWebViewWidget.getWebViewId(), path);

        // get ng web view instance
        mNgWebView = mWebViewWidget.getWebView();

        // Inflated with attachToRoot false; the fragment returns the view and the container
        // attaches it.
        View rootView = inflater.inflate(R.layout.swan_app_light_frame_fragment, container, false);

        initActionBar(rootView);
        mWebViewContainer = rootView.findViewById(R.id.aiapps_webView_container);
        // The web view is added into the container through the widget, not directly.
        mWebViewWidget.addView(mWebViewContainer, mNgWebView.covertToView());

        if (DEBUG && SwanAppDebugUtil.getLightFrameSwitch()) {
            initDebugView(rootView, isPageJsLoaded);
        }

        // initImmersion may wrap the root, so the returned view replaces rootView before it is
        // returned.
        if (immersionEnabled()) {
            rootView = initImmersion(rootView);
            applyImmersion(0,
                    true);
        }

        // 开始页面耗时记录
        SwanAppPageMonitor.getInstance().start();
        return rootView;
    }

    /**
     * Destroys and clears the widget first, so later guarded calls become no-ops. Then it finishes
     * the H5 flow, which may be null; handleLightFrameH5FlowDone accepts that.
     */
    @Override
    public void onDestroy() {
        if (mWebViewWidget != null) {
            mWebViewWidget.destroy();
            mWebViewWidget = null;
        }

        handleLightFrameH5FlowDone(SwanAppPerformanceUBC.getSession("startup"));
        super.onDestroy();
    }

    /**
     * 处理关闭请求，授权通过时将关闭消息交由js处理，否则直接关闭。
     *
     * @param type 关闭类型
     * @return true handled
     */
    @Override
    public boolean onHandleClose(final int type) {
        // Closes directly when there is no app or app id, or when the widget is missing or not
        // finished loading. The same happens when the widget is not showing the current light
        // page, or when developer-handled close is unsupported.
        SwanAppLog.logToFile(TAG, "onHandleClose:" + type);
        SwanApp app = SwanApp.getOrNull();
        if (app == null || TextUtils.isEmpty(app.getAppId())) {
            performSwanClose();
            return true;
        }

        if (mWebViewWidget == null || !mWebViewWidget.isPageFinished()) {
            performSwanClose();
            return true;
        }

        if (!mWebViewWidget.isCurrentLitePage()) {
            performSwanClose();
            return true;
        }

        // 不支持开发者处理关闭时直接关闭
        if (!SwanAppCompat.isSupportCloseAppByDeveloper()) {
            SwanAppLog.logToFile(TAG, "onHandleClose not SupportCloseAppByDeveloper");
            performSwanClose();
            return true;
        }

        // 授权检测
        app.getSetting().checkOrAuthorize(Swan.get().getActivity(),
                "mapp_emit_app_close", new TypedCallback<TaskResult<Authorize.Result>>() {
                    @Override
                    public void onCallback(TaskResult<Authorize.Result> result) {
                        //通过授权
                        if (OAuthUtils.isAuthorizeOk(result)) {
                            sendAppCloseMessage(type);
                        } else {
                            SwanAppLog.logToFile(TAG, "onHandleClose authorize fail");
                            performSwanClose();
                        }
                    }
                });

        return true;
    }

    @Override
    public void onPause() {
        // Background is always reported, but pause() runs only while the visible hint is set. A
        // hidden fragment was already paused through setUserVisibleHint.
        super.onPause();
        onBackground();
        if (mPageContainer.getUserVisibleHint()) {
            pause();
        }
    }

    @Override
    public void onResume() {
        // Mirrors onPause: foreground is always reported, and resume() runs only while the page is
        // visible.
        super.onResume();
        onForeground();
        if (mPageContainer.getUserVisibleHint()) {
            resume();
        }
    }

    /**
     * Fragment暂停
     */
    public void pause() {
        // Clears mIsResumed first, so a page that finishes later will not trigger pageShow.
        // pageHide is sent only if the page has finished, matching pageShow. Then the paint flow
        // is finished if still open, followed by the H5 flow.
        if (DEBUG) {
            Log.d(TAG, "pause");
        }
        mIsResumed = false;

        // 发送pageHide生命周期
        if (mWebViewWidget != null) {
            if (mWebViewWidget.isPageFinished()) {
                sendLifecycleMessage("pageHide");
            }
            SwanAppPageMonitor.getInstance().onPageForegroundChange(false);
        }

        HybridUbcFlow flow = SwanAppPerformanceUBC.getSession("startup");
        if (flow != null && !flow.isLightFramePaintDone()) {
            flow.lightFramePaintFlowDone();
        }
        handleLightFrameH5FlowDone(flow);
    }

    @Override
    public void performSwanClose() {
        closeSwanApp();
    }

    /**
     * Fragment恢复
     */
    public void resume() {
        // Sends the route message before pageShow, so JS receives the route change first. When a
        // relaunch happened, the first-page and start-by-API route flags are left for the relaunch
        // path to consume.
        if (DEBUG) {
            Log.d(TAG, "resume");
        }
        mIsResumed = true;

        // 发送pageShow生命周期
        if (mWebViewWidget != null) {
            // 发送路由消息
            sendRouteMessage();
            if (mWebViewWidget.isPageFinished()) {
                sendLifecycleMessage("pageShow");
            }
            SwanAppPageMonitor.getInstance().onPageForegroundChange(true);
        }
        if (!mHasRelaunch) {
            SwanAppRouteUbc.consumeIsStartFirstPage();
            SwanAppRouteUbc.consumeIsStartByApi();
        }
    }

    @Override
    public void sendAppCloseMessage(int type) {
        if (mWebViewWidget == null) {
            return;
        }

        SwanAppLog.logToFile(TAG, "sendAppCloseMessage:" + type);

        String wvId = mWebViewWidget.getWebViewId();
        Map<String, String> param = new HashMap<>();
        param.put("wvID", wvId);
        param.put("closeType", SwanAppLightFrameUtil.getCloseType(type));

        SwanAppCommonMessage closeMessage = new SwanAppCommonMessage("closeBtn", param);
        SwanAppController.getInstance().sendJSMessage(wvId, closeMessage);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!mPageContainer.isPageAdded()) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (DEBUG) {
            Log.d(TAG, "setUserVisibleHint isVisibleToUser: " + isVisibleToUser);
        }

        if (isVisibleToUser) {
            resume();
        } else {
            pause();
        }
    }

    @Override
    public void share() {
        if (mWebViewWidget == null) {
            if (DEBUG) {
                Log.e(TAG, Log.getStackTraceString(
                        new Exception("mCurWebViewManager is null.")));
            }
            return;
        }
        Map<String, String> param = new HashMap<>();
        String wvId = mWebViewWidget.getWebViewId();
        param.put("wvID", wvId);

        SwanAppCommonMessage shareMsg = new SwanAppCommonMessage("sharebtn", param);
        SwanAppController
                .getInstance()
                .sendJSMessage(wvId, shareMsg);
        SwanAppLog.i(TAG, "share msg: " + shareMsg.toJson().toString());
    }

    private int getMenuStyle() {
        // Fixed menu style passed to the SwanAppMenu constructor in initToolMenu.
        return 21;
    }

    @Override
    @NonNull
    public SwanAppPageParam getCurSwanAppPageParams() {
        return mCurPageParams;
    }

    @Override
    public ISwanAppSlaveManager getCurrentWebViewManager() {
        return mWebViewWidget;
    }

    @Override
    public ISwanAppWebViewWidget getWebViewWidget() {
        return mWebViewWidget;
    }

    /**
     * Reports whether handleRelaunch dispatched a relaunch.
     */
    public boolean hasRelaunch() {
        return mHasRelaunch;
    }

    @Override
    public boolean isShowFloatButton() {
        return false;
    }

    @Override
    public boolean isTabFragment() {
        return false;
    }

    /**
     * Reflects resume()/pause() state, not the container's visible hint.
     */
    public boolean isVisibleToUser() {
        return mIsResumed;
    }
}
