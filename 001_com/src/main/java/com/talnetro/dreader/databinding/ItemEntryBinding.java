package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_layout_item_entry, as data binding generates it. */
public class ItemEntryBinding extends LayoutBinding {

    public ItemEntryBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
