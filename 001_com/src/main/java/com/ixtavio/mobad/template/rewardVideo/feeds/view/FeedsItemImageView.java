/*
 * Shows one feed image over a blurred, slightly darkened copy of itself, with a centered loading
 * spinner or failure icon as the other states. The constructor builds the whole tree once: a small
 * centered loading container holds the spinner and fail icon, and a full-size image container
 * stacked above it holds the blur layer, a mask and the sharp image. setImageBitmap hides the
 * image container, blurs the bitmap asynchronously and fades the container in on either outcome.
 * showImage, showLoading and showLoadingFail each leave exactly one of the three states visible.
 */
package com.ixtavio.mobad.template.rewardVideo.feeds.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.cmn.GaussianBlur;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;

public class FeedsItemImageView extends BaseRelativeLayout {

    private FrameLayout mImageContainer;

    private FrameLayout mLoadingContainer;

    private ProgressBar mLoadingView;

    private ImageView mBlurView;

    private ImageView mTopImageView;

    private ImageView mLoadingFailView;

    public FeedsItemImageView(@NonNull Context context) {
        super(context);
        initView();
    }

    private static final float BLUR_RADIUS = 60f;

    private static final float BLUR_SCALE = 1.0f;

    private static final int BLUR_PERCENT = 100;

    private static final int BOTTOM_FRAME_SIZE_DP = 26;

    /**
     * Order matters here. The loading container is added before the image container, so the
     * full-size image container draws over it. initLoadingFailView and initLoadingProgress need
     * mLoadingContainer, and initBlurView and initFeedItemImageView need mImageContainer.
     */
    private void initView(){
        this.setBackgroundColor(0xFFF0F0F2);

        mLoadingContainer = new FrameLayout(getContext());
        mLoadingContainer.setId(View.generateViewId());
        // 26 dp converted to pixels gives the side of the square, centered loading area.
        int bottomFrameSize = WinMgrTool.dip2px(getContext(), BOTTOM_FRAME_SIZE_DP);
        LayoutParams bottomParams = new LayoutParams(bottomFrameSize, bottomFrameSize);
        bottomParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingContainer.setLayoutParams(bottomParams);
        addView(mLoadingContainer, bottomParams);

        initLoadingFailView();
        initLoadingProgress();

        mImageContainer = new FrameLayout(getContext());
        mImageContainer.setId(View.generateViewId());
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mImageContainer.setLayoutParams(imageParams);
        addView(mImageContainer, imageParams);
        initBlurView();
        initFeedItemImageView();

    }


    private void initLoadingProgress(){
        // The spinner fills the 26 dp loading container, uses a custom indeterminate drawable, and
        // stays GONE until showLoading is called.
        mLoadingView = new ProgressBar(getContext(), null,
                android.R.attr.progressBarStyle, android.R.style.Widget_Holo_Light_ProgressBar);
        mLoadingView.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.opos_mobad_drawable_feeds_item_loading));
        LayoutParams loadingParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mLoadingView.setVisibility(GONE);
        mLoadingContainer.addView(mLoadingView, loadingParams);
    }


    /**
     * Drops the bitmaps from both image views but leaves the image container's visibility and
     * alpha unchanged.
     */
    public void clearBitmap(){
        mTopImageView.setImageBitmap(null);
        mBlurView.setImageBitmap(null);
    }

    /**
     * The blur layer goes in first and the 0x1A000000 mask (about 10% black) goes over it. The
     * sharp image, added later in initFeedItemImageView, sits on top of both.
     */
    public void initBlurView(){
        mBlurView = new ImageView(getContext());
        mBlurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams blurParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mImageContainer.addView(mBlurView, blurParams);
        final View blurMask = new View(this.getContext());
        blurMask.setBackgroundColor(0x1A000000);
        LayoutParams maskParams1 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mImageContainer.addView(blurMask, maskParams1);
    }

    public void initFeedItemImageView(){

        mTopImageView = new ImageView(getContext());
        mTopImageView.setId(View.generateViewId());
        // FIT_CENTER keeps the whole sharp image visible. The CENTER_CROP blur layer behind it
        // shows around any letterboxed edges.
        mTopImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mTopImageView.setAlpha(1.0f);
        LayoutParams mainImageParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mTopImageView.setLayoutParams(mainImageParams);
        mImageContainer.addView(mTopImageView, mainImageParams);
    }

    public void initLoadingFailView(){
        // The fail icon starts INVISIBLE and shares the loading container with the spinner.
        mLoadingFailView = new ImageView(getContext());
        mLoadingFailView.setVisibility(INVISIBLE);
        mLoadingFailView.setImageResource(R.drawable.opos_mobad_feeds_item_loading_fail);
        LayoutParams failViewParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mLoadingContainer.addView(mLoadingFailView, failViewParam);
    }

    public void setImageBitmap(final Bitmap bitmap){
        // Setting alpha to 0 first hides the previous content while the blur runs. Both callbacks
        // set the bitmaps, switch to the image state and fade the container back to alpha 1 over
        // 200 ms. The blur is requested with percent 100, scale 1.0 and radius 60.
        mImageContainer.setAlpha(0);
        GaussianBlur.asyncExecutionJavaBlur(getContext(), bitmap, BLUR_PERCENT,
                BLUR_SCALE, BLUR_RADIUS, new GaussianBlur.ILoadResult() {
                    @Override
                    public void onSuccess(Bitmap blurBitmap) {
                        mTopImageView.setImageBitmap(bitmap);
                        mBlurView.setImageBitmap(blurBitmap);
                        showImage();
                        mImageContainer.animate().alpha(1).setDuration(200).start();
                    }

                    @Override
                    public void onFail() {
                        // On blur failure the sharp image is still shown; the blur view is
                        // cleared.
                        mTopImageView.setImageBitmap(bitmap);
                        mBlurView.setImageBitmap(null);
                        showImage();
                        mImageContainer.animate().alpha(1).setDuration(200).start();
                    }
                });

    }

    public void showImage(){
        mImageContainer.setVisibility(VISIBLE);
        mLoadingView.setVisibility(INVISIBLE);
        mLoadingFailView.setVisibility(INVISIBLE);
    }

    public void showLoading(){
        mImageContainer.setVisibility(INVISIBLE);
        mLoadingFailView.setVisibility(INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void showLoadingFail(){
        mImageContainer.setVisibility(INVISIBLE);
        mLoadingView.setVisibility(INVISIBLE);
        mLoadingFailView.setVisibility(VISIBLE);
    }
}
