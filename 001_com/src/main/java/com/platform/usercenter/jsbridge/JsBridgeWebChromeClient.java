package com.platform.usercenter.jsbridge;

import android.webkit.WebChromeClient;

/**
 * The chrome client of bridge pages; screens override onJsPrompt to hand prompts to JsCallJava.
 */
public class JsBridgeWebChromeClient extends WebChromeClient {
}
