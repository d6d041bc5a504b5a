/*
 * The contract for the splash interaction view: root and button-area views, a show, start, stop
 * and destroy lifecycle, a shake trigger, click and intercept listeners, and the click area,
 * touch-down point and key map.
 */
package com.ixtavio.mobad.template.splash;

import android.view.View;

import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;

import java.util.Map;

/**
 * 开屏事件View
 */
public interface ISplashActionView {
    View getView();

    View getBtnAreaView();
    /**
     * 展现时调用
     */
    void show();

    void start();

    void stop();

    void shake();

    void destroy();

    void setClickListener(ISplashActionListener listener);

    void setInterceptListener(InterceptListener iInterceptListener);

    void setClickInfo(String clickArea, int downX, int downY, Map<String, String> nocReportKeyMap);
}
