package com.talnetro.readerview.viewpagertransformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Pages slide side by side, as the pager moves them. */
public class DefaultPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(0F);
    }
}
