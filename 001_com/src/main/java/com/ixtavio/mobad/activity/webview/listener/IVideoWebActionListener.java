/*
 * Merges web page show and close callbacks with web video playback callbacks.
 */
package com.ixtavio.mobad.activity.webview.listener;

public interface IVideoWebActionListener extends IWebActionListener,IWebVideoListener {

}
