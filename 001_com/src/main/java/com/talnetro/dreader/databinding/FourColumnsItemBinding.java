package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_layout_item_four_columns, as data binding generates it. */
public class FourColumnsItemBinding extends LayoutBinding {

    public FourColumnsItemBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
