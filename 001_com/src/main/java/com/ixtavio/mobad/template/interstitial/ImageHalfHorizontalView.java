/*
 * Builds a full-screen interstitial ad layout around one picture. A blurred, darkened copy of the
 * picture fills the background, the sharp picture sits centered at a fixed 145dp width, and a
 * bottom view shows the app info and takes the action listener. The constructor stacks the
 * children in draw order. Callers then pass a bitmap to setBackgroundPicture, which fills both
 * image views, and attach click, touch and intercept listeners through the interface methods. If
 * the constructor got a null context, no children are created and every setter returns without
 * effect.
 */
package com.ixtavio.mobad.template.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.cmn.GaussianBlur;
import com.ixtavio.mobad.template.cmn.baseview.BaseImageView;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.data.AdShowData;

public class ImageHalfHorizontalView extends RelativeLayout implements IImageHalfInterface {

    //模糊半径
    private static final float BLUR_RADIUS = 60f;
    //模糊缩放比例
    private static final float BLUR_SCALE = 0.25f;
    //模糊程度百分比
    private static final int BLUR_PERCENT = 75;

    /**
     * Sharp, centered copy of the picture; its clicks and touches go to the same listener as the
     * background's.
     */
    private BaseImageView mMainPictureImageView;
    /**
     * Holds the blurred copy, and it is the only view that gets the intercept listener.
     */
    private BaseImageView mBackgroundPicture;
    private ImageHalfBottomView mHalfBottomView;
    /**
     * Application context kept for the blur call; it stays null when the constructor got null,
     * which makes setBackgroundPicture do nothing.
     */
    private Context mContext;

    /**
     * 实例化布局控件
     */
    public ImageHalfHorizontalView(Context context) {
        super(context);

        // With a null context the view stays empty: every child field remains null, and each
        // setter below checks for that.
        if (context == null) {
            return;
        } else {
            mContext = context.getApplicationContext();
        }
        //布局LayoutParams参数
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(rootLayoutParams);
        //根布局背景色
        this.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, (int)(0.2 * 255)));
        //背景虚化 处理后的图片
        mBackgroundPicture = getImageView(context);
        // Children are added in z-order: the blurred background first, then the black overlay,
        // then the main picture, then the bottom view on top.
        addView(mBackgroundPicture);
        //背景图半透明遮罩
        addView(blackTransparentView(context));
        //中间图片
        mMainPictureImageView = new BaseImageView(context);
        mMainPictureImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Width is 145dp converted to pixels and height fills the parent; FIT_XY stretches the
        // bitmap to that box whatever its aspect ratio.
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(context, 145), LayoutParams.MATCH_PARENT);
        mMainPictureImageView.setLayoutParams(imageLayoutParams);
        // The rule still takes effect after setLayoutParams because the view holds this same
        // params instance and reads it at layout time.
        imageLayoutParams.addRule(CENTER_HORIZONTAL);
        addView(mMainPictureImageView);
        //多功能底部view 包含appInfo
        mHalfBottomView = new ImageHalfBottomView(context, 0);
        addView(mHalfBottomView);
    }

    /**
     * 背景半透明遮罩
     */
    private View blackTransparentView(Context context) {
        View blackTransparent = new View(context);
        blackTransparent.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Alpha is (int)(0.55 * 255) = 140, so the overlay is about 55% opaque black over the
        // blurred picture.
        blackTransparent.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, (int)(0.55 * 255)));
        return blackTransparent;
    }

    /**
     * 背景虚化后的图片
     */
    private BaseImageView getImageView(Context context) {
        BaseImageView mBackgroundPicture = new BaseImageView(context);
        RelativeLayout.LayoutParams layoutParamsBg = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mBackgroundPicture.setScaleType(ImageView.ScaleType.FIT_XY);
        mBackgroundPicture.setLayoutParams(layoutParamsBg);
        return mBackgroundPicture;
    }

    @Override
    public void setActionListener(IAdTemplate.ActionListener mListener) {
        if (null != mHalfBottomView) {
            // The listener is only handed on to the bottom view; this layout never calls it
            // itself.
            mHalfBottomView.setmListener(mListener);
        }

    }

    @Override
    public void setAppInfoView(AdShowData adShowData, Bitmap iconBitmap)

    {
        if (null != mHalfBottomView) {
            mHalfBottomView.setAppInfoView(adShowData, iconBitmap);
        }
    }

    @Override
    public void setBackgroundPicture(Bitmap picture) {
        if (mContext == null) {
            return;
        }

        //设置imageView图像
        if (mMainPictureImageView != null) {
            // The same bitmap feeds both views: it is shown as-is in the center and blurred for
            // the background.
            mMainPictureImageView.setImageBitmap(picture);
        }
        //背景图虚化
        if (mBackgroundPicture != null) {
            // The blurred bitmap is computed anew on every call, with blur percent 75, scale 0.25
            // and radius 60.
            mBackgroundPicture.setImageBitmap(GaussianBlur.javaBlur(mContext, picture, BLUR_PERCENT, BLUR_SCALE, BLUR_RADIUS));
        }

    }

    @Override
    public void setImageOnClickListener(OnCoordinateClickListener clickListener) {
        if (mBackgroundPicture != null) {
            // The listener is registered for both touch and click on each image, so it receives
            // the touch events as well as the click.
            mBackgroundPicture.setOnClickListener(clickListener);
            mBackgroundPicture.setOnTouchListener(clickListener);
        }
        if (mMainPictureImageView != null) {
            mMainPictureImageView.setOnClickListener(clickListener);
            mMainPictureImageView.setOnTouchListener(clickListener);
        }

    }

    @Override
    public void setInterceptListener(InterceptListener listener) {
        if (null != mBackgroundPicture) {
            // Only the background image receives the intercept listener; the main picture does
            // not.
            mBackgroundPicture.setInterceptListener(listener);
        }
    }

    @Override
    public RelativeLayout getView() {
        // Returns the layout itself, so callers can add it straight into their view tree.
        return this;
    }
}
