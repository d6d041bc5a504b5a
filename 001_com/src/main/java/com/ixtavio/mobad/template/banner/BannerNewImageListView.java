/*
 * Swaps the single left image for a three-page carousel by overriding addLeftContainer. Image
 * setting, extra-area clicks and touch interception are routed to the carousel in addition to the
 * base card.
 */
package com.ixtavio.mobad.template.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.cmn.CarouselViewPager;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;

import java.util.List;

/**
 * 描述: 新样式三图 图片容器ViewGroup
 */
public class BannerNewImageListView extends BannerNewImageContainerView {

    /**
     * Assigned inside the superclass constructor through the addLeftContainer override. Because it
     * has no initializer, that value survives once this class's constructor runs.
     */
    private CarouselViewPager mCarouselViewPager;
    /**
     * A final field with a constant initializer, so it already reads 3 when the superclass
     * constructor uses it.
     */
    private final int defImageSize = 3;

    public BannerNewImageListView(Context context, int imageType, IBitmapCache iBitmapCache, boolean openExtClick) {
        super(context, imageType, iBitmapCache, openExtClick);
    }

    @Override
    public void addLeftContainer(final ViewGroup leftContainer) {
        if (mContext == null) {
            return;
        }
        // Only one carousel is created per view, because addLeftContainer runs once, from
        // initView.
        mCarouselViewPager = new CarouselViewPager(mContext, defImageSize, false, ImageView.ScaleType.CENTER_CROP);
        if (leftContainer != null) {
            leftContainer.addView(mCarouselViewPager);
        }
    }

    @Override
    public BannerNewImageContainerView setExtClickListener(OnCoordinateClickListener onCoordinateClickListener) {
        super.setExtClickListener(onCoordinateClickListener);
        if (mCarouselViewPager != null) {
            mCarouselViewPager.setExtClickListener(onCoordinateClickListener);
        }
        return this;
    }

    @Override
    public BannerNewImageContainerView setImageGroup(final List<Bitmap> bitmaps, final int res) {
        if (mContext == null) {
            return this;
        }
        // Unlike the base class, every bitmap is handed to the carousel and res is passed to show.
        // A null or empty list leaves the carousel unchanged.
        if (bitmaps != null && !bitmaps.isEmpty()) {
            mCarouselViewPager.renderView(bitmaps);
            mCarouselViewPager.show(res);
        }
        return this;
    }

    @Override
    public BannerNewImageContainerView setViewInterceptListener(InterceptListener listener) {
        super.setViewInterceptListener(listener);
        // Intercept handling reaches the carousel as well, so touches on the pages are covered
        // along with the card and the button.
        if (mCarouselViewPager != null) {
            mCarouselViewPager.setInterceptListener(listener);
        }
        return this;
    }
}
