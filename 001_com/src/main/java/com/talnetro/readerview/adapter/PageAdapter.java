package com.talnetro.readerview.adapter;

import androidx.viewpager.widget.PagerAdapter;

import com.talnetro.readerview.reader.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader pager's adapter: the pages it shows, in order.
 */
public abstract class PageAdapter extends PagerAdapter {
    protected final List<PageInfo> pages = new ArrayList<>();

    /** The page at the position, or null outside the list. */
    public PageInfo getPage(int position) {
        return position >= 0 && position < pages.size() ? pages.get(position) : null;
    }
}
