package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_layout_item_header, as data binding generates it. */
public class ItemHeaderBinding extends LayoutBinding {

    public ItemHeaderBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
