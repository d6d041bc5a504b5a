/*
 * The contract for a caller-built splash view that takes a background bitmap, app details with an
 * image, and a destroy call.
 */
package com.ixtavio.mobad.template.splash;

import android.graphics.Bitmap;
import android.view.View;

import com.ixtavio.mobad.template.data.AdShowData;

/**
 * 开屏自定义View
 */
public interface ISplashCustomView {
    View getView();

    void setBackgroundImage(Bitmap bitmap);

    void setAppInfo(AdShowData adData, Bitmap bitmap);

    void destroy();
}
