/*
 * Supplies the view that shows the app logo in the splash bottom area.
 */
package com.ixtavio.mobad.ad.splash;

import android.view.View;

public interface ISplashBottomArea {

    /**
     * 获取应用logo展示视图。
     * @return logo图片。
     */
    public View getAppLogoView();

}
