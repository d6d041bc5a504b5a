package com.ixtavio.mobad.activity.webview;

import android.app.Activity;

import com.ixtavio.cmn.biz.web.js.api.JsCommonInitParams;
import com.ixtavio.mobad.activity.webview.js.MixAdJsEngine;
import com.ixtavio.mobad.activity.webview.listener.IJSListener;

/**
 * Makes the JS bridge of an ad's web page; the host registers one through MobManager.init.
 */
public interface IMixJsEngineCreator {
    MixAdJsEngine createMixAdJsEngine(Activity activity, JsCommonInitParams jsCommonInitParams, IJSListener ijsListener);
}
