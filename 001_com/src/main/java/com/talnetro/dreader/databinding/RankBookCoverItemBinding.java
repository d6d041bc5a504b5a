package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_layout_item_rank_book_cover, as data binding generates it. */
public class RankBookCoverItemBinding extends LayoutBinding {

    public RankBookCoverItemBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
