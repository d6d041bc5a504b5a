package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_reader_error_layout, as data binding generates it. */
public class ReaderErrorLayoutBinding extends LayoutBinding {

    public ReaderErrorLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
