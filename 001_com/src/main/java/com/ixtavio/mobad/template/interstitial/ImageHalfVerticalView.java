/*
 * Builds a full-screen vertical half-interstitial ad layout: a background image stretched to fill
 * the view, with an app-info bottom view layered above it. Each setter forwards its data or
 * listener to one of these two child views, and skips the call when that child was never created.
 */
package com.ixtavio.mobad.template.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.cmn.baseview.BaseImageView;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.data.AdShowData;

/**
 * 半插-纵版
 */
public class ImageHalfVerticalView extends RelativeLayout implements IImageHalfInterface {

    private Context mContext;
    private IAdTemplate.ActionListener mListener;

    private BaseImageView backgroundPicture;
    private ImageHalfBottomView halfBottomView;


    public ImageHalfVerticalView(Context context) {
        super(context);
        // A null context returns before any child is built, so every later setter finds null
        // fields and does nothing.
        if (context == null) {
            return;
        }
        // Only the application context is kept; it is non-null exactly when construction finished,
        // and setBackgroundPicture checks it.
        mContext = context.getApplicationContext();
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(viewParams);

        backgroundPicture = getImageView(context);
        addView(backgroundPicture);

        // 1: vertical layout type for the bottom view
        halfBottomView = new ImageHalfBottomView(context, 1);
        // Added after the background picture, so RelativeLayout draws it on top of the image.
        addView(halfBottomView);
    }

    private BaseImageView getImageView(Context context) {
        BaseImageView backgroundPicture = new BaseImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // FIT_XY stretches the bitmap to the view's full width and height without keeping its
        // aspect ratio.
        backgroundPicture.setScaleType(ImageView.ScaleType.FIT_XY);
        backgroundPicture.setLayoutParams(params);
        return backgroundPicture;
    }

    @Override
    public RelativeLayout getView() {
        return this;
    }

    @Override
    public void setActionListener(IAdTemplate.ActionListener listener) {
        this.mListener = listener;
        if (halfBottomView != null) {
            halfBottomView.setmListener(mListener);
        }
    }

    @Override
    public void setAppInfoView(AdShowData data, Bitmap logoBitmap) {
        if (halfBottomView != null) {
            halfBottomView.setAppInfoView(data, logoBitmap);
        }
    }

    @Override
    public void setBackgroundPicture(Bitmap bitmap) {
        if (mContext != null && backgroundPicture != null) {
            backgroundPicture.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setImageOnClickListener(OnCoordinateClickListener listener) {
        if (backgroundPicture != null) {
            backgroundPicture.setOnClickListener(listener);
            // The same object is registered as both click and touch listener, so it must implement
            // both interfaces.
            backgroundPicture.setOnTouchListener(listener);
        }
    }

    @Override
    public void setInterceptListener(InterceptListener listener) {
        if (backgroundPicture != null) {
            backgroundPicture.setInterceptListener(listener);
        }
    }

}
