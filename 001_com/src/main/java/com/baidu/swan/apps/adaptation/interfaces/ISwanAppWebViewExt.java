package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

import com.baidu.swan.apps.core.container.NgWebView;
import com.baidu.swan.apps.core.container.view.SwanAppSelectPopView;

/**
 * 小程序webview相关拓展
 */
public interface ISwanAppWebViewExt {

    /**
     * 显示PopMenu
     *
     * @param swanAppNgWebView 在小程序正文的NgWebView
     * @param imgUrl           当前点击的图片的url
     */
    void showImagePopMenu(NgWebView swanAppNgWebView, String imgUrl);

    /**
     * 选中文本框显示，获取显示坐标范围消息回调
     *
     * @param webView                  小程序正文的NgWebView
     * @param left                     文本框左边坐标位置
     * @param top                      文本框上边坐标位置
     * @param right                    文本框右边坐标位置
     * @param bottom                   文本框下边坐标位置
     * @param selectText               文本框选中字符串
     * @param isSelectionWindowVisible 文本框是否显示
     */
    void onSelectionWindowShow(NgWebView webView, int left, int top, int right, int bottom, String selectText, boolean isSelectionWindowVisible);

    /*** 取消Pop选中框Item回调*/
    void onCancelSelection(NgWebView ngWebView);

    /*** 复制Pop选中框Item回调*/
    void onCopySelection(String selectionText, Context context);

    /*** 搜索Pop选中框Item回调*/
    void onSearchSelection(String selectionText, Context context);

    /*** 自定义item*/
    void onCustomItemClick(SwanAppSelectPopView.PopViewCustomItem customItem, String selectionText, Context context);
}
