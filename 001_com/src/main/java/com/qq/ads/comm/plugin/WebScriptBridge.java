/*
 * Evaluates a script function string, optionally passing its string result to a ValueCallback.
 */
package com.qq.ads.comm.plugin;

import android.webkit.ValueCallback;

public interface WebScriptBridge {

    void evaluate(final String function);

    void evaluate(final String function, final ValueCallback<String> callback);

}
