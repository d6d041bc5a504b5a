package com.platform.usercenter.uws.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.platform.usercenter.tools.net.NetInfoHelper;

/**
 * Web view of the account pages: before it loads a network page it checks the network, and when
 * there is none it hands the status to its NetCheckWebViewClient instead of loading. It also
 * reports scrolling and remembers the address it was last asked to show.
 */
public class UwsCheckWebView extends WebView {
    private NetCheckWebViewClient mNetCheckClient;
    private OnScrollListener mOnScrollListener;
    private String mCurShowUrl;

    public UwsCheckWebView(Context context) {
        super(context);
    }

    public UwsCheckWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The network status in UwsNetStatusErrorView's codes: 3 no connection (the view tells airplane
     * mode apart), -1 the page can load.
     */
    public static int getNetStatus(Context context) {
        return NetInfoHelper.isConnectNet(context) ? -1 : 3;
    }

    @Override
    public void loadUrl(String url) {
        mCurShowUrl = url;
        int status = getNetStatus(getContext());
        if (status != -1 && mNetCheckClient != null && URLUtil.isNetworkUrl(url)) {
            mNetCheckClient.onReceiveNetError(status, url);
            return;
        }
        super.loadUrl(url);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mNetCheckClient = client instanceof NetCheckWebViewClient ? (NetCheckWebViewClient) client : null;
        super.setWebViewClient(client);
    }

    public String getCurShowUrl() {
        return mCurShowUrl;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Page client that also hears of loads stopped for want of a network (status as in
     * getNetStatus, and the address that was not loaded).
     */
    public static class NetCheckWebViewClient extends WebViewClient {
        public NetCheckWebViewClient(UwsWebExtFragment fragment) {
        }

        public void onReceiveNetError(int status, String url) {
        }
    }
}
