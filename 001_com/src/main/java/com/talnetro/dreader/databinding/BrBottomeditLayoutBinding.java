package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_br_bottomedit_layout, as data binding generates it. */
public class BrBottomeditLayoutBinding extends LayoutBinding {

    public BrBottomeditLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
