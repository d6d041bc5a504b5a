package com.platform.usercenter.uws.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.heytap.webpro.core.WebProFragment;
import com.platform.usercenter.bizuws.R;
import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.JsApiResponse;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import com.oplus.web.container.jsbridge.account.model.JsApiConstant;
import com.platform.usercenter.uws.view.observer.UwsClientTitleObserver;
import com.platform.usercenter.uws.view.observer.UwsWebExtObserver;
import com.platform.usercenter.uws.view.web_client.UwsWebViewClient;
import com.platform.usercenter.uws.widget.UwsNetStatusErrorView;

import app.core.OnCreateViewReceiver;

import org.json.JSONObject;

/**
 * The account web page: onCreateView(container, state, receiver) builds the page (a toolbar over
 * the content, which holds the web view of getContentView(), and the network error view) and
 * subclasses may build their own instead; the web view then gets the page client of
 * onCreateUcWebViewClient(). Pages of layout type "layout_type_web_wrap_content" are as high as
 * their content.
 */
public class UwsWebExtFragment extends WebProFragment {
    public static final String KEY_LAYOUT_TYPE = "layout_type_key";
    public static final String LAYOUT_TYPE_WRAP_CONTENT = "layout_type_web_wrap_content";

    public View mRootView;
    public ViewGroup mContentLayout;
    public UwsCheckWebView mWebView;
    public UwsNetStatusErrorView mErrorView;
    public COUIToolbar mToolbar;
    public AppBarLayout mColorAppBarLayout;
    public View mToolbarDivider;
    public Menu mMenu;
    public MenuItem mMenuItemBack;
    public MenuItem mMenuItemNext;
    public String mUrlHtTitle;
    public String mLayoutType;
    public boolean mCanGoBack = true;
    public boolean mIsLoadingDefault = true;
    public boolean isFragmentHide;
    public UwsWebExtObserver mCoreObserver;
    /** The toolbar's mode, set by subclasses from the page's arguments (see UwsClientTitleObserver). */
    public int mToolBarType = 2;
    /** Applies the toolbar mode and the page's setClientTitle requests; made once the views are. */
    public UwsClientTitleObserver mClientTitleObserver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        dealParam();
    }

    /** Reads the page's arguments before its views are built. */
    public void dealParam() {
        mLayoutType = getLayoutType();
    }

    public String getLayoutType() {
        return getArguments() == null ? null : getArguments().getString(KEY_LAYOUT_TYPE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewHolder holder = new ViewHolder();
        onCreateView(container, savedInstanceState, holder);
        if (mWebView != null) {
            mWebView.setWebViewClient(onCreateUcWebViewClient());
        }
        return holder.rootView;
    }

    public void onCreateView(@Nullable ViewGroup container, @Nullable Bundle savedInstanceState, @NonNull OnCreateViewReceiver receiver) {
        View root = LayoutInflater.from(requireContext()).inflate(R.layout.uws_fragment_web, container, false);
        mColorAppBarLayout = root.findViewById(R.id.uws_app_bar);
        mToolbar = root.findViewById(R.id.uws_toolbar);
        mToolbarDivider = root.findViewById(R.id.uws_toolbar_divider);
        mContentLayout = root.findViewById(R.id.uws_content);
        mErrorView = root.findViewById(R.id.uws_error_view);
        mRootView = root;
        mWebView = (UwsCheckWebView) getContentView();
        mContentLayout.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LAYOUT_TYPE_WRAP_CONTENT.equals(mLayoutType) ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        receiver.withRootView(root).withWebView(mWebView).withContainer(mContentLayout);
        mCoreObserver = new UwsWebExtObserver(this);
        setWebViewSettings(mWebView.getSettings());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page's toolbar is the action bar of a host that has none, with the page's menu.
        if (getActivity() instanceof AppCompatActivity && mToolbar != null
                && ((AppCompatActivity) getActivity()).getSupportActionBar() == null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        }
        if (mWebView != null) {
            mClientTitleObserver = new UwsClientTitleObserver(this, mToolBarType);
        }
        startLoad();
    }

    /** The menu's "next" item, hidden until the page's setClientTitle shows it. */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        mMenu = menu;
        mMenuItemNext = menu.add(Menu.NONE, R.id.menu_next, Menu.NONE, "").setVisible(false);
        mMenuItemNext.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /** Whether this page is the one its host shows on top; a page on its own is. */
    public boolean isTop() {
        return true;
    }

    /** Calls the page's JS function, with data as its argument when given. */
    public void callJsFunction(String name, JSONObject data) {
        if (mWebView != null) {
            mWebView.evaluateJavascript(name + "(" + (data == null ? "" : data.toString()) + ")", null);
        }
    }

    /** The page's title request (UwsJSSetClientTitleEvent), applied to the toolbar and bars. */
    @JsApi(method = JsApiConstant.Method.SET_CLIENT_TITLE, product = JsApiConstant.PRODUCT_VIP)
    public void setClientTitle(JsApiObject request, IJsApiCallback callback) {
        if (mClientTitleObserver != null) {
            mClientTitleObserver.setClientTitleEvent(new UwsJSSetClientTitleEvent(request.asObject()));
        }
        JsApiResponse.invokeSuccess(callback, new JSONObject());
    }

    /** The page's content: a web view, or a view holding one. */
    public View getContentView() {
        return new UwsCheckWebView(requireContext());
    }

    /** Settings of the page's web view; subclasses add theirs. */
    public void setWebViewSettings(WebSettings settings) {
    }

    public UwsWebViewClient onCreateUcWebViewClient() {
        return new UwsWebViewClient(this);
    }

    /** Loads the page: once its views are made, and again after a network error; here the shown page again. */
    public void startLoad() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    public void setForkDark(boolean flag) {
        if (mCoreObserver != null) {
            mCoreObserver.setForkDark(mWebView, flag);
        }
    }

    public void initDarkMode(String url) {
        if (mCoreObserver != null) {
            mCoreObserver.initDarkMode(mWebView, url);
        }
    }

    public void addLifecycleObserver(LifecycleObserver observer) {
        getLifecycle().addObserver(observer);
    }

    /** The page asks to finish; true when the fragment has handled it. */
    public boolean onJsFinish(JsApiObject argument, IJsApiCallback callback) {
        return false;
    }

    /** The page asks to open another page; true when the fragment has handled it. */
    public boolean onOpenWebView(JsApiObject argument, IJsApiCallback callback) {
        return false;
    }

    /** The page's vip:onFinish call, answered by onJsFinish; unsupported where the page does not handle it. */
    @JsApi(method = JsApiConstant.Method.ON_FINISH, product = JsApiConstant.PRODUCT_VIP)
    public void onFinishJsApi(JsApiObject argument, IJsApiCallback callback) {
        if (!onJsFinish(argument, callback)) {
            JsApiResponse.invokeUnsupported(callback);
        }
    }

    /** The page's vip:openNewWebView call, answered by onOpenWebView; unsupported where the page does not handle it. */
    @JsApi(method = JsApiConstant.Method.OPEN_NEW_WEB_VIEW, product = JsApiConstant.PRODUCT_VIP)
    public void onOpenNewWebViewJsApi(JsApiObject argument, IJsApiCallback callback) {
        if (!onOpenWebView(argument, callback)) {
            JsApiResponse.invokeUnsupported(callback);
        }
    }

    /** Keeps the views handed to the receiver; the root is the fragment's view. */
    private static class ViewHolder implements OnCreateViewReceiver {
        View rootView;

        @Override
        public OnCreateViewReceiver withRootView(View rootView) {
            this.rootView = rootView;
            return this;
        }

        @Override
        public OnCreateViewReceiver withWebView(WebView webView) {
            return this;
        }

        @Override
        public OnCreateViewReceiver withContainer(ViewGroup container) {
            return this;
        }
    }
}
