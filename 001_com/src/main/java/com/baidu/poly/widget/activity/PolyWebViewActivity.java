/*
 * Shows the page at the "url" extra in a WebView with JavaScript and DOM storage on, and with file
 * access and form and password saving off. The back key and the back icon both go through goBack,
 * which steps back in WebView history and closes the page once there is none. Image picker results
 * for REQUEST_CODE_OPENPIC are passed to PolyWebChromeClient via onUploadPicForH5.
 */
package com.baidu.poly.widget.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.poly.R;
import com.baidu.poly.util.webview.PolyWebChromeClient;

public class PolyWebViewActivity  extends Activity
        implements View.OnClickListener{

    private static final String INTENT_KEY_URL = "url";
    private PolyWebChromeClient mChromeClient;
    private WebView mWebView;
    /**
     * h5 支持上传图片 获取图片地址
     * */
    public static final int REQUEST_CODE_OPENPIC = 101;

    public static Intent openActivity(Context context, String url) {
        Intent intent = new Intent(context, PolyWebViewActivity.class);
        intent.putExtra(INTENT_KEY_URL, url);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result with this code is forwarded, whatever the result code, so data may be null
        // when the picker is cancelled.
        if(REQUEST_CODE_OPENPIC==requestCode){
            if(mChromeClient!=null){
                mChromeClient.onUploadPicForH5(data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.poly_back_icon == id) {
            goBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poly_web_view);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(KeyEvent.KEYCODE_BACK==keyCode){
            goBack();
            // Returning true consumes the back key, so the default finish runs only when goBack
            // decides to.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        if(mWebView!=null&&mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            finish();
        }
    }

    private void initView(){
        findViewById(R.id.poly_back_icon).setOnClickListener(this);
        initWebView();
        loadUrl();
    }

    private void initWebView(){
        mWebView = (WebView) findViewById(R.id.poly_web_view);
        WebSettings mWebSettings = mWebView.getSettings();
        // If enabling JavaScript throws, the stack trace is printed and the rest of the setup
        // still runs.
        try {
            mWebSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebSettings.setDomStorageEnabled(true);
        // 滚动条覆盖在内容区域内侧
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebSettings.setSaveFormData(false);
        mWebSettings.setSavePassword(false);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        mWebView.setWebViewClient(new WebViewClient());
        // The chrome client is kept in a field so that onActivityResult can give it the picked
        // image.
        mChromeClient = new PolyWebChromeClient(this);
        mWebView.setWebChromeClient(mChromeClient);
    }

    private void loadUrl(){
        String url = getIntent().getStringExtra(INTENT_KEY_URL);
        // A missing or empty url leaves the WebView blank; the page stays open and back closes it.
        if(!TextUtils.isEmpty(url)){
            mWebView.loadUrl(url);
        }
    }

}
