package com.talnetro.readerview.viewpagertransformers;

import androidx.viewpager.widget.ViewPager;

/** A transform of the reader pager's pages as they move. */
public interface PageTransformer extends ViewPager.PageTransformer {
}
