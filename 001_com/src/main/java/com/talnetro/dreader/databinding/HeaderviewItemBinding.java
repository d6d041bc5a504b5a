package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_layout_headerview_item, as data binding generates it. */
public class HeaderviewItemBinding extends LayoutBinding {

    public HeaderviewItemBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
