package com.talnetro.readerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.talnetro.readerview.reader.PageInfo;
import com.talnetro.readerview.reader.PageList;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader pager's adapter: the pages it shows, in order, each in a view tagged with its page.
 * When the pages change, a shown page keeps its view at its new place.
 */
public abstract class PageAdapter extends PagerAdapter implements PageList {
    protected final List<PageInfo> pages = new ArrayList<>();

    /** The view that shows the page in the pager. */
    protected abstract View createPageView(ViewGroup container, PageInfo page);

    /** The page at the position, or null outside the list. */
    public PageInfo getPage(int position) {
        return position >= 0 && position < pages.size() ? pages.get(position) : null;
    }

    @Override
    public List<PageInfo> getPages() {
        return pages;
    }

    @Override
    public void setPages(List<PageInfo> list) {
        final List<PageInfo> copy = new ArrayList<>(list);
        pages.clear();
        pages.addAll(copy);
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return pages.size();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final View view = createPageView(container, pages.get(position));
        view.setTag(pages.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        final int index = pages.indexOf(((View) object).getTag());
        return index >= 0 ? index : POSITION_NONE;
    }

    public void release() {
        pages.clear();
    }
}
