// Stand-in for the vendored multitype library's ItemViewBinder (not served by the registry): makes and binds one item type's rows.
package com.syvonix.lib.applet.widget.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {

    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void onBindViewHolder(VH holder, T item);
}
