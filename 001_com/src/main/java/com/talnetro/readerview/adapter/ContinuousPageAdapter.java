package com.talnetro.readerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnetro.readerview.PageStyle;
import com.talnetro.readerview.ReaderStyleProvider;
import com.talnetro.readerview.reader.PageInfo;
import com.talnetro.readerview.reader.PageList;

import java.util.ArrayList;
import java.util.List;

/**
 * The list adapter of a text book's pages in continuous (scrolling) mode, one page a row of the
 * view's height; its listeners are told of each page bound.
 */
public class ContinuousPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PageList {
    private final Context context;
    private final PageStyle style;
    private final ReaderStyleProvider provider;
    private final AdapterManager manager;
    private final List<PageInfo> pages = new ArrayList<>();

    public ContinuousPageAdapter(Context context, PageStyle style, ReaderStyleProvider provider, AdapterManager manager) {
        this.context = context;
        this.style = style;
        this.provider = provider;
        this.manager = manager;
    }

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

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new android.widget.FrameLayout(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewGroup frame = (ViewGroup) holder.itemView;
        frame.removeAllViews();
        final PageInfo page = pages.get(position);
        frame.addView(PageViews.createSized(context, style, provider, page));
        frame.setTag(page);
        if (manager != null) {
            manager.notifyPageBind(frame, page);
        }
    }
}
