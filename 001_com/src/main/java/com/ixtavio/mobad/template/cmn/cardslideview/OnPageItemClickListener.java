/*
 * Callback for a page tap, with its view, data item and page index.
 */
package com.ixtavio.mobad.template.cmn.cardslideview;

import android.view.View;

/**
 * 页面点击监听
 */
public interface OnPageItemClickListener<T> {
    void onItemClick(View view, T t, int pageIndex);
}
