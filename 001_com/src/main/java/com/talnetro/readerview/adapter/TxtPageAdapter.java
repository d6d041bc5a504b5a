package com.talnetro.readerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talnetro.readerview.PageStyle;
import com.talnetro.readerview.ReaderStyleProvider;
import com.talnetro.readerview.reader.PageInfo;

/** The pager adapter of a text book's pages; its listeners are told of each page bound. */
public class TxtPageAdapter extends PageAdapter {
    private final Context context;
    private final PageStyle style;
    private final ReaderStyleProvider provider;
    private final AdapterManager manager;

    public TxtPageAdapter(Context context, PageStyle style, ReaderStyleProvider provider, AdapterManager manager) {
        this.context = context;
        this.style = style;
        this.provider = provider;
        this.manager = manager;
    }

    @Override
    protected View createPageView(ViewGroup container, PageInfo page) {
        final View view = PageViews.create(context, style, provider, page);
        if (manager != null) {
            manager.notifyPageBind(view, page);
        }
        return view;
    }
}
