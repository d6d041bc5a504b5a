/*
 * Extends the ad JavaScript engine so that the Android info string returned to page scripts also
 * carries the quick app's package name, version name and version code. The three values are fixed
 * at construction and merged into the parent's JSON output each time a script calls
 * getAndroidInfo.
 */
package com.ixtavio.mobad.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.biz.web.js.api.JsCommonInitParams;
import com.ixtavio.mobad.activity.webview.js.MixAdJsEngine;
import com.ixtavio.mobad.activity.webview.listener.IJSListener;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickJsEngine extends MixAdJsEngine {
    private static final String TAG = "QuickJsEngine";

    private static final String KEY_QUICK_APP_PKG_NAME = "qaPkgName";

    private static final String KEY_QUICK_APP_VER_NAME = "qaVerName";

    private static final String KEY_QUICK_APP_VER_CODE = "qaVerCode";

    private String mQaPkgName;

    private String mQaVersionName;

    private int mQaVersionCode;

    public QuickJsEngine(Activity activity, String qaPkgName, String qaVerName, int qaVerCode,
                         JsCommonInitParams initParams, IJSListener listener) {
        super(activity, initParams, listener);
        mQaPkgName = qaPkgName;
        mQaVersionCode = qaVerCode;
        mQaVersionName = qaVerName;
    }

    @Override
    @JavascriptInterface
    public String getAndroidInfo() {
        String oriInfo = super.getAndroidInfo();
        // An empty parent result is passed through as is, without the quick app keys.
        if (TextUtils.isEmpty(oriInfo)) {
            return oriInfo;
        }
        try {
            // The parent's string must parse as a JSON object; if it does not, the catch below
            // logs it and the original string is returned unchanged.
            JSONObject jsonObject = new JSONObject(oriInfo);
            jsonObject.put(KEY_QUICK_APP_PKG_NAME, mQaPkgName);
            jsonObject.put(KEY_QUICK_APP_VER_NAME, mQaVersionName);
            jsonObject.put(KEY_QUICK_APP_VER_CODE, mQaVersionCode);
            oriInfo = jsonObject.toString();
        } catch (JSONException e) {
            LogTool.d(TAG, "", e);
        }
        return oriInfo;
    }
}
