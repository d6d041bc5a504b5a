/*
 * Holds one card's view and caches child lookups by id, so getView calls findViewById only on the
 * first request for an id and afterwards returns the cached view, cast to the caller's type.
 */
package com.ixtavio.mobad.template.cmn.cardslideview;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 *  ViewPager的Item页面的ViewHolder
 */
public class CardViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViewArray = new SparseArray<>();

    public CardViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T> T getView(@IdRes int id) {
        View view = mViewArray.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViewArray.put(id, view);
        }
        return (T) view;
    }
}
