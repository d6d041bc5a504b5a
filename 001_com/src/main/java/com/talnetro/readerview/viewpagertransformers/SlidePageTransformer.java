package com.talnetro.readerview.viewpagertransformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The turned page slides over the one under it: a page on the right of the current one stays in
 * place under it while the current page moves off.
 */
public class SlidePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position > 0F && position <= 1F) {
            page.setTranslationX(-page.getWidth() * position);
        } else {
            page.setTranslationX(0F);
        }
    }
}
