// Stand-in for com.baidu.poly.util.webview.PolyWebChromeClient of Baidu's poly pay SDK (no registry
// serves it): called members only. A page's file chooser opens the picture picker for the
// activity's REQUEST_CODE_OPENPIC (101), and onUploadPicForH5 hands the picked picture back to the
// page (none when nothing was picked).
package com.baidu.poly.util.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PolyWebChromeClient extends WebChromeClient {
    private static final int REQUEST_CODE_OPENPIC = 101;

    private final Activity mActivity;
    private ValueCallback<Uri[]> mFilePathCallback;

    public PolyWebChromeClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        try {
            mActivity.startActivityForResult(pick, REQUEST_CODE_OPENPIC);
        } catch (ActivityNotFoundException e) {
            mFilePathCallback = null;
            return false;
        }
        return true;
    }

    public void onUploadPicForH5(Intent data) {
        if (mFilePathCallback == null) {
            return;
        }
        Uri picked = data == null ? null : data.getData();
        mFilePathCallback.onReceiveValue(picked == null ? null : new Uri[] {picked});
        mFilePathCallback = null;
    }
}
