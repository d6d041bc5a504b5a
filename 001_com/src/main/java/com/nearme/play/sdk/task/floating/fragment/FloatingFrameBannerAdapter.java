/*
 * Supplies banner pages to a ViewPager. instantiateItem creates a new rounded, centre-cropped
 * image view for each page, loads its picture with Glide, and adds it to the container;
 * destroyItem removes it again. Taps go to the listener given to setOnBannerClickListener and,
 * only when a listener is set, are reported with the page position. onClear drops the listener,
 * then empties and drops the list, so getCount becomes 0.
 */
package com.nearme.play.sdk.task.floating.fragment;

import com.bumptech.glide.request.RequestOptions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.task.floating.FloatingView;
import com.nearme.play.sdk.task.floating.FloatingViewReporter;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameBanner;

import java.util.List;

public class FloatingFrameBannerAdapter extends PagerAdapter {

    /**
     * This is the list passed to the constructor, not a copy, so onClear also empties the caller's
     * list.
     */
    private List<FloatingFrameBanner> mBanners;
    private FloatingView.onBannerClickListener mOnBannerClickListener;

    public FloatingFrameBannerAdapter(List<FloatingFrameBanner> bannerUrls) {
        mBanners = bannerUrls;
    }

    public void setOnBannerClickListener(FloatingView.onBannerClickListener listener) {
        mOnBannerClickListener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the click listener stops a removed page from keeping a reference to the
        // adapter's listener.
        if (object instanceof ImageView) {
            ((ImageView) object).setOnClickListener(null);
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mBanners == null ? 0 : mBanners.size();
    }

    /**
     * Returns null when the list is gone or the position is at or past its end; for example,
     * position 3 of 3 items gives null.
     */
    public FloatingFrameBanner getDataByPosition(int position) {
        if (mBanners == null) {
            return null;
        }
        if (position >= mBanners.size()) {
            return null;
        }
        return mBanners.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        COUIRoundImageView ivBanner = new COUIRoundImageView(container.getContext());
        ivBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // type 1: rounded rectangle
        ivBanner.setType(1);
        ivBanner.setBorderRectRadius((int) container.getResources().getDimension(R.dimen.eg_sdk_corner_8));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The pager asks only for positions below getCount, so the list is non-null here.
        FloatingFrameBanner floatingFrameBanner = mBanners.get(position);
        String imgUrl = floatingFrameBanner.getBannerUrl();
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBannerClickListener != null) {
                    // The listener gets the banner captured when the page was made. The report
                    // reads the list again and is skipped if the list has shrunk since then, for
                    // example after onClear.
                    mOnBannerClickListener.onBannerClick(v, floatingFrameBanner);

                    if (mBanners != null && mBanners.size() > position) {
                        FloatingFrameBanner bannerData = mBanners.get(position);
                        FloatingViewReporter.reportFrameBannerClick(v.getContext(), position, bannerData);
                    }
                }
            }
        });
        RequestOptions options = new RequestOptions().placeholder(R.drawable.eg_sdk_shape_floating_img_default);
        // The placeholder shows until the image loads; Glide.with(view) ties the request to that
        // view.
        Glide.with(ivBanner).asDrawable().apply(options).load(imgUrl).into(ivBanner);
        container.addView(ivBanner, lp);
        return ivBanner;
    }

    public void onClear() {
        mOnBannerClickListener = null;
        if (mBanners != null) {
            mBanners.clear();
            mBanners = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its view, so identity is all that is needed.
        return view == object;
    }
}
