/*
 * Supplies slider items: onCreateView builds a card view, and onBindView fills a CardViewHolder
 * with one data item and its position.
 */
package com.ixtavio.mobad.template.cmn.cardslideview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * RecyclerView的ViewHolder生成器
 */
public interface CardHolder<T> {

    View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    void onBindView(@NonNull CardViewHolder viewHolder, T data, int position);
}
