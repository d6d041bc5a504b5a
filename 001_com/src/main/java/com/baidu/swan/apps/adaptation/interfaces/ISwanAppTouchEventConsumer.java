package com.baidu.swan.apps.adaptation.interfaces;

import android.view.MotionEvent;

/**
 * 小程序TouchEvent消费方
 */
public interface ISwanAppTouchEventConsumer {

    /**
     * 是否处理y轴的滚动拦截
     *
     * @param event                 触屏MotionEvent
     * @param defaultHandleTouchEvent 默认是否处理触屏滚动事件
     * @return true-拦截，false-不拦截
     */
    boolean isHandleScrollYEvent(MotionEvent event, boolean defaultHandleTouchEvent);
}
