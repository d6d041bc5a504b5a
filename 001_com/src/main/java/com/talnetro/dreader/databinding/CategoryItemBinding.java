package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_category_item, as data binding generates it. */
public class CategoryItemBinding extends LayoutBinding {

    public CategoryItemBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
