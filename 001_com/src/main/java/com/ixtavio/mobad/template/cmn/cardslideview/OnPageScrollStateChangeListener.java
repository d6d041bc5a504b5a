/*
 * Callback that receives the slider's scroll state when it changes.
 */
package com.ixtavio.mobad.template.cmn.cardslideview;

/**
 * Description : 页面滑动状态监听
 */
public interface OnPageScrollStateChangeListener {

    void onScrollState(int scrollState);
}
