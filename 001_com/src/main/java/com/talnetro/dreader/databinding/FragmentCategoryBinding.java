package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_fragment_category, as data binding generates it. */
public class FragmentCategoryBinding extends LayoutBinding {

    public FragmentCategoryBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
