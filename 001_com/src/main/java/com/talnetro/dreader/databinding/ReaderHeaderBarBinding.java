package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_reader_header_bar, as data binding generates it. */
public class ReaderHeaderBarBinding extends LayoutBinding {

    public ReaderHeaderBarBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
