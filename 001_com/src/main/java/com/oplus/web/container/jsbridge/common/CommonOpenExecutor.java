/*
 * Binds the "open" method to a subclass with no overrides, so BaseJsApiExecutor supplies all of
 * its handling.
 */
package com.oplus.web.container.jsbridge.common;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;

@JsApi(method = "open")
public class CommonOpenExecutor extends BaseJsApiExecutor {
}
