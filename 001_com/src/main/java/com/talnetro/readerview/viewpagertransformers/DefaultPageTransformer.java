package com.talnetro.readerview.viewpagertransformers;

import android.view.View;

/** Pages slide side by side, as the pager moves them. */
public class DefaultPageTransformer implements PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(0F);
    }
}
