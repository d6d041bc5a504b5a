package com.talnetro.readerview.simulation;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.talnetro.readerview.ReaderStyleProvider;
import com.talnetro.readerview.reader.PageInfo;

/**
 * Drives the page-curl view: the pager it turns, the style it draws with and the page it shows.
 */
public class PageFlipController {
    private final Context context;
    private ViewPager viewPager;
    private ReaderStyleProvider styleProvider;
    private PageInfo currentPage;
    private boolean animating;

    public PageFlipController(Context context) {
        this.context = context;
    }

    /** The page the curl shows for a page of the pager. */
    public static PageInfo toFlipPage(PageInfo page) {
        return page;
    }

    public void attach(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setStyleProvider(ReaderStyleProvider styleProvider) {
        this.styleProvider = styleProvider;
    }

    public void setCurrentPage(PageInfo page) {
        currentPage = page;
    }

    public void stopAnimation() {
        animating = false;
    }

    public void reset() {
        animating = false;
        currentPage = null;
    }

    public void release() {
        reset();
        viewPager = null;
        styleProvider = null;
    }
}
