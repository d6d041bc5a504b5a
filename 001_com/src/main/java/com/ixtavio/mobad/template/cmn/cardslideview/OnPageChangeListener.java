/*
 * Callback that receives the index of the newly selected page.
 */
package com.ixtavio.mobad.template.cmn.cardslideview;

/**
 * 页面选中监听器
 */
public interface OnPageChangeListener {
    void onPageSelected(int position);
}
