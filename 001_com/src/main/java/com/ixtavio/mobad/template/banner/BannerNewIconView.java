/*
 * Builds the left side of an icon-style banner: a rounded container with a blurred copy of the
 * icon as backdrop, a fixed overlay drawable and the sharp icon centred at 48 dp. addLeftContainer
 * must run before setImageGroup and initAnimator, because both only use views it has already
 * created. The first bitmap is shown as is and also handed to GaussianBlur; its success result is
 * applied through MainHandler.runOnUiThread. The isDestroy flag, set in onDetachedFromWindow, is
 * checked before a blurred result is applied, so a late result is dropped once the view is
 * detached.
 */
package com.ixtavio.mobad.template.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.cmn.GaussianBlur;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;

import java.util.List;

/**
 * @Desc 处理banner类型(图标类型)图片
 */
public class BannerNewIconView extends BannerNewImageContainerView {
    // icon ImageView宽高大小，单位dp
    // Size of icon ImageView
    public static final int ICON_IV_HEIGHT_WIDTH_IN_DP = 48;

    /**模糊百分比**/
    private final static int BLUR_PERCENT = 100;
    /**模糊刻度**/
    private final static float BLUR_SCALE = 1.0f;
    /**模糊半径**/
    private final static float BLUR_RADIUS = 60;

    // 圆角容器
    private RoundCornerLayout mIconLayout;
    // 图标图片
    private ImageView mIvIcon;
    // 背景图
    private ImageView mIvBackground;
    // 广告是不是已经消失
    private boolean isDestroy;

    /**
     * 构造方法
     * @param context
     * @param orientation
     * @param cache
     * @param logoVisible
     */
    public BannerNewIconView(Context context, int orientation, IBitmapCache cache,boolean logoVisible) {
        super(context, orientation, cache,logoVisible);
    }

    /**
     * 设置背景图
     * @param bitmap 模糊处理后的图片
     */
    private void setIvBackground(final Bitmap bitmap){
        MainHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again when the runnable runs, because the view can be detached between
                // posting and running.
                if(isDestroy){
                    return;
                }
                if (null != mIvBackground) {
                    mIvBackground.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public void addLeftContainer(ViewGroup leftContainer) {
        // With no context no views are built, so mIvIcon and mIvBackground stay null and
        // setImageGroup skips them.
        if (mContext == null) {
            return;
        }


        mIconLayout = new RoundCornerLayout(mContext);
        mIconLayout.setRadius(WinMgrTool.dip2px(mContext, 8));

        mIvBackground = new ImageView(mContext);
        mIvBackground.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIvBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Children are added in drawing order, so later ones are drawn over earlier ones: first
        // the blurred backdrop, then the overlay image, then the icon holder.
        mIconLayout.addView(mIvBackground);

        ImageView ivBgImg = new ImageView(mContext);
        ivBgImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ivBgImg.setScaleType(ImageView.ScaleType.FIT_XY);
        ivBgImg.setImageResource(R.drawable.opos_mobad_bg_banner_icon_new_img);

        mIconLayout.addView(ivBgImg);

        RoundCornerLayout roundCornerLayout = new RoundCornerLayout(mContext);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        roundCornerLayout.setLayoutParams(relativeLayoutParams);
        // The icon sits in its own rounded holder, so its corners are clipped apart from the outer
        // container.
        mIvIcon = new ImageView(mContext);
        mIvIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int icon_size = WinMgrTool.dip2px(mContext, ICON_IV_HEIGHT_WIDTH_IN_DP);
        RelativeLayout.LayoutParams LayouParams = new RelativeLayout.LayoutParams(icon_size, icon_size);
        LayouParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mIvIcon.setLayoutParams(LayouParams);

        roundCornerLayout.addView(mIvIcon);
        mIconLayout.addView(roundCornerLayout);
        roundCornerLayout.setRadius(WinMgrTool.dip2px(mContext, 8));

        leftContainer.addView(mIconLayout);
    }

    @Override
    public void initAnimator() {
        // The parent's setup runs first, then mShrinkAnimator is replaced by one that targets the
        // whole icon container, so mIconLayout must already exist.
        super.initAnimator();
        mShrinkAnimator = BannerAnimationUtils.shrinkAnimator(mIconLayout);
    }

    @Override
    public void onDetachedFromWindow() {
        // Set before the parent's detach handling, so a blur callback or posted runnable arriving
        // later sees the flag and does nothing.
        isDestroy = true;
        super.onDetachedFromWindow();
    }

    @Override
    public BannerNewImageContainerView setImageGroup(List<Bitmap> bitmaps, int altitude) {
        if (mContext == null) {
            return this;
        }

        // A null or empty list leaves all views as they are. Only the first bitmap is used and any
        // others are ignored.
        if (bitmaps != null && !bitmaps.isEmpty()) {
        	Bitmap mBitmapIcon = bitmaps.get(0);
            // The blur is only started when the backdrop view exists, so no work is done before
            // addLeftContainer has run.
            if(null!=mIvBackground) {
                GaussianBlur.asyncExecutionJavaBlur(mContext, mBitmapIcon, BLUR_PERCENT, BLUR_SCALE, BLUR_RADIUS,
                    new GaussianBlur.ILoadResult() {
                        @Override
                        public void onSuccess(final Bitmap bitmap) {
                        	// Avoids posting work to the main thread for a view that is already
                        	// gone.
                        	if(isDestroy)return;
                        	setIvBackground(bitmap);
                        }

                        @Override
                        public void onFail() {
                        }
                    });
            }
            if (null != mIvIcon) {
                mIvIcon.setImageBitmap(mBitmapIcon);
                // Once an icon is shown, the left group's background is cleared to transparent.
                if(null!=mViewLeftGroup) mViewLeftGroup.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        return this;
    }
}
