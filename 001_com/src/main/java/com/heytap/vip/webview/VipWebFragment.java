/*
 * Hosts a vip web page inside a WebPro activity and serves the page's open, close, setTitle and
 * setPageConfig JS calls. On creation it reads its settings from the arguments bundle, falling
 * back to query parameters of the launch URI, and sets the URL, toolbar type, backgrounds, text
 * zoom and whether back is intercepted. Back from the toolbar or the hardware key either goes to
 * the page's "prevExit" JS function or pops this fragment off the shared FragmentHost. Fragments
 * in one activity talk through a local broadcast: a destroyed fragment announces its exit, and the
 * fragment now on top calls the page's "onResume" and reapplies its status bar and any deferred
 * title.
 */
package com.heytap.vip.webview;

import app.shared.support.FragmentHost;
import app.shared.support.ClientTitleEvent;
import app.shared.support.AppResource;
import app.core.OnCreateViewReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oplus.web.container.annotation.JsApi;
import com.heytap.webpro.core.WebProActivity;
import com.heytap.webpro.interceptor.OpenJsApiInterceptor;
import com.oplus.web.container.comunication.jsapi.JsApiResponse;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import com.heytap.webview.extension.theme.H5ThemeHelper;
import com.platform.usercenter.bizuws.view.BizUwsWebExtFragment;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.net.NetInfoHelper;
import com.platform.usercenter.tools.ui.KeyboardUtils;
import com.platform.usercenter.uws.util.UwsTranslucentBarUtil;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Description : 处理webview的公共内容和下面三个jsapi的处理
 * vip.open()
 * vip.close()
 * vip.setTitle()
 * 主要包括fragment的嵌套。
 */
@Keep
public class VipWebFragment extends BizUwsWebExtFragment {

    /**
     * Also prefixes getFragmentTag, so changing it changes every tag this class produces.
     */
    public static final String TAG = "BaseVipWebExtFragment";

    /**
     * Action of the local broadcast sent from onDestroy and listened for by each fragment
     * registered in a WebPro activity; the receiver acts only on the "type" extra
     * TYPE_ACTION_FRAGMENT_EXIT below.
     */
    public static final String ACTION_FRAGMENT_DEAL = "com.usercenter.action.fragment.deal";
    public static final String TYPE_ACTION_FRAGMENT_EXIT = "exit_fragment";
    /**
     * 本地广播接收者,用于监听fragment的管理
     */
    public LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Created and registered in registerDealBroadcast only when the activity is a WebProActivity;
     * otherwise it and the manager stay null and onDestroy skips unregistering.
     */
    public LocalExitReceiver mLocalReceiver;

    /**
     * URL loaded by startLoad; taken from the "url" argument, or from the launch URI's full string
     * when that argument is empty.
     */
    public String mUrlString;

    /**
     * When true, back from the toolbar or hardware key is handed to the page's "prevExit" function
     * instead of closing; set from the URI query in dealArguments and may be overwritten later by
     * setPageConfig.
     */
    public boolean mIsInterceptBack = false;
    /**
     * Set in onAttach only when the context is a WebProActivity; while it is null, isTop treats
     * this fragment as on top.
     */
    public SoftReference<FragmentHost> mFragmentHost;
    /**
     * Launch URI from the "$webext_fragment_uri" argument; getArgument falls back to its query
     * parameters.
     */
    public Uri mUriOrginal;
    /**
     * Status bar text mode saved by checkStatusBarMode and restored by refreshCurrentView; starts
     * as true.
     */
    public boolean mIsStatusBarLightMode = true;
    /**
     * Title request from setTitle that arrived while the fragment was covered; it is never
     * cleared, so each later refreshCurrentView applies it again.
     */
    public ClientTitleEvent mVipClientTitleEvent;


    @Override
    public void onCreateView(@NotNull final ViewGroup rootView, @Nullable final Bundle savedInstanceState,
                                @NotNull final OnCreateViewReceiver viewState) {
        // Arguments are processed after the base view is built, since the processing steps write
        // to mRootView, mWebView and the toolbar type.
        super.onCreateView(rootView, savedInstanceState, viewState);
        UCLogUtil.e(TAG, "onCreateView");
        dealArguments();
    }

    public String getFragmentTag() {
        // Appends the instance hash code, so two instances normally get different tags.
        return TAG + this.hashCode();
    }

    @Override
    public String getProductId() {
        return "UC_VIP";
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UCLogUtil.e(TAG, "onViewCreated url = " + mUrlString);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Replaced a moment later by setBackPressIntercept, which installs
        // onToolbarNavigationClick; the order of these calls decides which listener stays.
        mToolbar.setNavigationOnClickListener(view1 -> onToolbarBackClick(view1));
        registerDealBroadcast();
        setBackPressIntercept();
    }

    @Override
    public void startLoad() {
        // Nothing loads while the URL is empty, e.g. when neither the "url" argument nor the
        // launch URI was given.
        if (mWebView != null && !TextUtils.isEmpty(mUrlString)) {
            mWebView.loadUrl(mUrlString);
        }
    }

    private void checkNetAndLoad() {
        if (!NetInfoHelper.isConnectNet(getContext())) {
            mErrorView.endLoading(false, 3);
        } else {
            startLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCurrentView();
    }

    @Override
    public void onPause() {
        // The window is shared by all fragments of the activity, so only the visible top fragment
        // saves the status bar mode; a covered fragment would otherwise store another page's
        // state.
        if (mRootView.getVisibility() == View.VISIBLE && isTop()) {
            checkStatusBarMode();
        }

        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The exit broadcast goes out before this fragment's own receiver is unregistered; the
        // fragment now on top reacts to it in LocalExitReceiver.
        sendCloseBroadcast();
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);
        }

    }

    private void onToolbarBackClick(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * With interception on, closing is left to the page's "prevExit" JS function; otherwise the
     * host pops back, and with no host nothing happens.
     */
    private void onToolbarNavigationClick(View view) {
        UCLogUtil.e(TAG, "mToolbar mIsInterceptBack = " + mIsInterceptBack);
        if (mIsInterceptBack) {
            callJsFunction("prevExit", null);
        } else if (getFragmentHost() != null) {
            getFragmentHost().popBack();
        }
    }

    /**
     * Reads whether the window's status bar text is light, so refreshCurrentView can restore that
     * mode when this page is on top again.
     */
    private void checkStatusBarMode() {
        if (getActivity() != null) {
            mIsStatusBarLightMode = UwsTranslucentBarUtil
                    .isStatusBarTextColorLight(getActivity().getWindow());
        }
    }

    public void setBackPressIntercept() {
        if (mToolbar != null) {
            mToolbar.setNavigationOnClickListener(view -> onToolbarNavigationClick(view));
        }
        // An OnKeyListener only gets key events while its view holds focus; focusable in touch
        // mode lets the WebView keep focus after the user touches the page.
        mWebView.setFocusableInTouchMode(true);
        mWebView.requestFocus();
        mWebView.setOnKeyListener((view, keyCode, event) -> onWebBackKey(view, keyCode, event));
    }

    private boolean onWebBackKey(View v, int keyCode, KeyEvent event) {
        // Only the down event of the back key counts; returning true consumes it so the activity
        // does not close as well, while false leaves the key to normal handling. A covered
        // fragment never intercepts.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            UCLogUtil.e(TAG, "mToolbar mIsInterceptBack = " + mIsInterceptBack);
            if (mIsInterceptBack && isTop()) {
                callJsFunction("prevExit", null);
                return true;
            }
        }
        return false;
    }

    private void dealArguments() {
        // processUrl runs first because every later step reads mUriOrginal; an exception in one
        // step skips all steps after it and is only logged.
        try {
            processUrl();
            processBackgroundTransparent();
            mIsInterceptBack = isInterceptBack(mUriOrginal);
            processToolbarType();
            processFontScale();
            processBackgroundColor();
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
    }

    /**
     * Example: arguments without "url" but with a launch URI whose query holds isHideToolbar=true
     * give a URL equal to the whole URI string, query included.
     */
    private void processUrl() {
        if (getArguments() != null) {
            mUrlString = getArguments().getString("url");
        }
        mUriOrginal = getArguments().getParcelable("$webext_fragment_uri");
        if (TextUtils.isEmpty(mUrlString) && mUriOrginal != null) {
            mUrlString = mUriOrginal.toString();
        }
    }

    private void processBackgroundTransparent() {
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing or
        // misspelled flag counts as false.
        boolean isTransparentBg = Boolean.parseBoolean(getArgument(mUriOrginal, "isTranslucentBackground"));
        if (isTransparentBg) {
            mRootView.setBackgroundResource(AppResource.ColorRes2.transparent);
            mIsLoadingDefault = false;
            // The window background is made transparent only for a WebPro activity; other hosts
            // keep theirs.
            if (getActivity() != null && getActivity() instanceof WebProActivity) {
                getActivity().getWindow().setBackgroundDrawableResource(AppResource.ColorRes2.transparent);
            }
        }
    }

    private void processToolbarType() {
        // Later checks overwrite earlier ones, so hiding beats gradual and gradual beats
        // translucent: isTranslucentBar=true together with isHideToolbar=true ends with type 1.
        boolean isTranslucentBar = Boolean.parseBoolean(getArgument(mUriOrginal, "isTranslucentBar"));
        if (isTranslucentBar) {
            mToolBarType = 4;
        }
        boolean isGradualToolbar = Boolean.parseBoolean(getArgument(mUriOrginal, "isGradualToolbar"));
        if (isGradualToolbar) {
            mToolBarType = 3;
        }

        boolean isHideToolbar = Boolean.parseBoolean(getArgument(mUriOrginal, "isHideToolbar"));
        // The hide flag is also read as a boolean extra, which getArgument cannot see because
        // Bundle.getString returns null for a non-string value.
        boolean isArgumentHideToolbar = (getArguments() != null && getArguments().getBoolean("isHideToolbar", false));
        if (isHideToolbar || isArgumentHideToolbar) {
            mToolBarType = 1;
        }
    }

    private void processFontScale() {
        boolean isBigFont = Boolean.parseBoolean(getArgument(mUriOrginal, "isbigfont"));
        // Text zoom is pinned to 100 unless the page asks for big font and the language tag equals
        // zh-CN ignoring case; e.g. isbigfont=true on an en-US device still gets 100.
        if (!(isBigFont && "zh-CN".equalsIgnoreCase(UCDeviceInfoUtil.getLanguageTag()))) {
            if (mWebView != null) {
                mWebView.getSettings().setTextZoom(100);
            }
        }
    }

    private void processBackgroundColor() {
        // Accepts the colour with or without a leading "#": "FF0000" becomes "#FF0000"; a string
        // Color.parseColor rejects is logged and leaves the background unchanged.
        String backColor = getArgument(mUriOrginal, "setBackColor");
        if (!TextUtils.isEmpty(backColor)) {
            if (!backColor.startsWith("#")) {
                backColor = "#" + backColor;
            }
            try {
                if (mRootView != null) {
                    mRootView.setBackgroundColor(Color.parseColor(backColor));
                }
            } catch (Exception e) {
                UCLogUtil.e(TAG, e);
            }
        }
    }

    /**
     * String arguments win; the URI query is consulted only when the argument is missing or empty,
     * and null comes back when neither source has the key.
     */
    private String getArgument(Uri uri, String Key) {
        String result = null;
        if (getArguments() != null) {
            result = getArguments().getString(Key);
        }
        if (TextUtils.isEmpty(result) && uri != null) {
            result = uri.getQueryParameter(Key);
        }
        return result;
    }

    /**
     * Either query key set to "true" turns interception on; a null or non-hierarchical URI makes
     * getQueryParameter throw, which is logged and gives false.
     */
    public boolean isInterceptBack(Uri uri) {
        try {
            String s1 = uri.getQueryParameter("interrupt_key");
            String s2 = uri.getQueryParameter("interruptbackkey");
            boolean interrupt_key = Boolean.parseBoolean(s1);
            boolean interruptback_key = Boolean.parseBoolean(s2);
            return interrupt_key || interruptback_key;
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
        return false;
    }

    private void refreshCurrentView() {
        // Runs only for the visible top fragment; it is called from onResume and from the exit
        // broadcast.
        if (mRootView.getVisibility() == View.VISIBLE && isTop()) {
            if (H5ThemeHelper.c(getActivity())) {
                UwsTranslucentBarUtil.setStatusBarTextColor(getActivity().getWindow(), mIsStatusBarLightMode);
            } else {
                UwsTranslucentBarUtil.setStatusBarTextColor(getActivity().getWindow(), false);
            }
            if (mVipClientTitleEvent != null) {
                setClientTitle(mVipClientTitleEvent.request,
                        mVipClientTitleEvent.callback);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Menu items act only for the visible top fragment; false is returned in every case, so
        // the selection still reaches other handlers.
        if (mRootView.getVisibility() == View.VISIBLE && isTop()) {
            if (item.getItemId() == AppResource.IdRes2.menuNext) {
                // The next menu item is handed to the page's "next" JS function.
                callJsFunction("next", null);
            } else if (item.getItemId() == android.R.id.home) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

        }
        return false;
    }

    private void registerDealBroadcast() {
        // Only inside a WebPro activity; elsewhere the manager stays null, which also turns
        // sendCloseBroadcast into a no-op.
        if (getActivity() instanceof WebProActivity) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_FRAGMENT_DEAL);
            mLocalReceiver = new LocalExitReceiver(this);
            mLocalBroadcastManager = LocalBroadcastManager
                    .getInstance(requireActivity());
            mLocalBroadcastManager.registerReceiver(mLocalReceiver, intentFilter);
        }
    }

    public void sendCloseBroadcast() {
        // Nothing is sent while the activity is finishing, so closing the whole activity makes no
        // other fragment refresh.
        if (mLocalBroadcastManager != null && getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent(ACTION_FRAGMENT_DEAL);
            intent.putExtra("type", TYPE_ACTION_FRAGMENT_EXIT);
            intent.setPackage(getActivity().getPackageName());
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Holds the fragment weakly, so a registered receiver does not keep a destroyed fragment
     * reachable.
     */
    public static class LocalExitReceiver extends BroadcastReceiver {
        public final WeakReference<VipWebFragment> fragmentRef;

        public LocalExitReceiver(VipWebFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = null;
            try {
                action = intent.getStringExtra("type");
            } catch (Exception e) {
                UCLogUtil.e(TAG, e);
            }
            // Broadcasts without a "type" extra are ignored; only "exit_fragment" is handled, and
            // only by the fragment currently on top of its host.
            if (action == null) {
                return;
            }
            if (action.equals(TYPE_ACTION_FRAGMENT_EXIT)) {
                if (fragmentRef.get() != null && fragmentRef.get().isTop()) {
                    // Tells the page it is visible again, then reapplies the status bar and any
                    // deferred title if the fragment is still attached.
                    fragmentRef.get().callJsFunction("onResume", null);
                    if (fragmentRef.get().getActivity() != null) {
                        fragmentRef.get().refreshCurrentView();
                    }
                    return;
                }
            }
        }
    }

    @NotNull
    public FragmentHost getFragmentHost() {
        // Returns null when onAttach set no host or the soft reference has been cleared; callers
        // in this class check for null.
        return mFragmentHost == null ? null : mFragmentHost.get();
    }

    @Override
    public boolean isTop() {
        // Without a host every instance counts as top, so all top-only checks in this class pass.
        return getFragmentHost() == null || this == getFragmentHost().top();
    }


    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        if (context instanceof WebProActivity) {
            // Held softly, so the host can be cleared under memory pressure; getFragmentHost then
            // returns null.
            mFragmentHost = new SoftReference<>((FragmentHost) context);
        }
    }


    /**
     * 打开新的网页
     *
     * @param request  request
     * @param callback callback
     */
    @JsApi(method = "open")
    public void open(@NotNull JsApiObject request, @NotNull IJsApiCallback callback) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            try {
                // The keyboard is hidden before the new page opens; the interceptor's executor
                // receives a FragmentFunction built for this activity and fragment.
                KeyboardUtils.hideSoftInput(activity);
                UCLogUtil.e(TAG, "Common.open() invoke, object = " + request);
                new OpenJsApiInterceptor.InnerOpenExecutor(this, request, callback).d(new FragmentFunction(activity, this,
                        request, callback)).c();
            } catch (Exception e) {
                UCLogUtil.e(TAG, e);
            }
        }
        // Runs even when the activity is null or opening failed, saving the current status bar
        // mode for when this page is on top again.
        checkStatusBarMode();
    }

    /**
     * 关闭
     * 如果传入的参数为 {"type","all"} 代表是关闭所有的页面
     *
     * @param request  request
     * @param callback callback
     */
    @JsApi(method = "close")
    public void close(@NotNull JsApiObject request, @NotNull IJsApiCallback callback) {
        try {
            UCLogUtil.e(TAG, "vip.close() invoke, object = " + request.toString());
            // A missing "type" is unequal to "all" under TextUtils.equals, so only this fragment
            // is popped.
            String type = request.getString("type");
            FragmentHost fragmentHost = getFragmentHost();
            if (fragmentHost != null) {
                if (TextUtils.equals("all", type)) {
                    fragmentHost.popAll();
                } else {
                    fragmentHost.pop(this);
                }
                // Success carries an empty JSON object; no host, or any exception, reports failure
                // instead.
                JsApiResponse.invokeSuccess(callback, new JSONObject());
            } else {
                JsApiResponse.invokeFailed(callback);
            }
        } catch (Exception e) {
            JsApiResponse.invokeFailed(callback);
        }
    }

    /**
     * 设置当前页面的标题的jsapi。
     *
     * @param request  request
     * @param callback callback
     */
    @JsApi(method = "setTitle", product = "vip")
    public void vipTitle(JsApiObject request, IJsApiCallback callback) {
        // When covered, the title is stored and applied by refreshCurrentView once this fragment
        // is on top again.
        if (isTop()) {
            setClientTitle(request, callback);
        } else {
            mVipClientTitleEvent = new ClientTitleEvent(request, callback);
        }
        UCLogUtil.e(TAG, "vip.setTitle() ,isTop = " + isTop()
                + " object = " + request.toString());
    }

    /**
     * 设置当前页面是否是拦截back事件的jsapi
     *
     * @param request request
     */
    @JsApi(method = "setPageConfig", product = "vip")
    public void vipPageConfig(JsApiObject request, IJsApiCallback callback) {
        // Overwrites the value read from the launch URI; a request without the key turns
        // interception off.
        mIsInterceptBack = request.getBoolean("isInterceptBack", false);
        UCLogUtil.e(TAG, "vip.setPageConfig() , object = " + request.toString());
    }

}
