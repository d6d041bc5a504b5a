package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_reader_bottom_ad_layout, as data binding generates it. */
public class ReaderBottomAdLayoutBinding extends LayoutBinding {

    public ReaderBottomAdLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
