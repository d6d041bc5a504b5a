package com.ixtavio.cmn.module.ui.dialog.WebView;

import android.view.View;

/**
 * 内容视图接口
 */
public interface IContentView {

    /**
     * 显示网页
     */
    int SHOW_CONTENT_WITH_WEB = 0;


    /**
     * 返回相应类型
     * @return 返回相应类型
     * @see #SHOW_CONTENT_WITH_WEB
     */
    int getContentType();

    /**
     * 获取根节点
     * @return 显示的View
     */
    View getRootView();

    /**
     * 加载网页
     * @param url 需要显示的url
     */
    void showContent(String url);

    /**
     * 释放相关资源
     */
    void destroy();
}
