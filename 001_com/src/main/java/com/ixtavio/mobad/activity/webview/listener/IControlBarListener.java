/*
 * Callback interface that receives the back button's click from a control bar.
 */
package com.ixtavio.mobad.activity.webview.listener;

public interface IControlBarListener {
	
	/**
	 * 返回button点击事件
	 */
	void onBackClick();
}
