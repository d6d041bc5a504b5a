/*
 * Contract for an image interstitial view rooted in a RelativeLayout: callers give it a background
 * bitmap and app info with a logo, and attach action, image-click and intercept listeners.
 */
package com.ixtavio.mobad.template.interstitial;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.data.AdShowData;

public interface IImageHalfInterface {
    RelativeLayout getView();
    void setBackgroundPicture(Bitmap bitmap);
    void setActionListener(IAdTemplate.ActionListener actionListener);
    /**
     * Image taps go to a listener typed for coordinate clicks.
     */
    void setImageOnClickListener(OnCoordinateClickListener onCoordinateClickListener);
    void setInterceptListener(InterceptListener interceptListener);
    void setAppInfoView(AdShowData appInfo, Bitmap logo);
}
