package com.nearme.play.account.auth;

import android.view.View;

/**
 * 文本中A标签的点击监听
 */
public interface OnRichTextTagAClickListener {
    /**
     * A标签被点击时，回调
     * @param widget view
     * @param url A标签的链接地址
     */
    void onTagAClick(View widget, String url);
}
