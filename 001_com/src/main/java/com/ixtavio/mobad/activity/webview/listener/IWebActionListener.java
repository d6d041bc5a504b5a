/*
 * Two callbacks: one when the web view is shown, one when it is closed.
 */
package com.ixtavio.mobad.activity.webview.listener;

public interface IWebActionListener {

	void onWebViewShow();
	
	void onWebViewClose();
}
