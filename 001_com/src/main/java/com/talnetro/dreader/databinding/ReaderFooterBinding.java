package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_reader_footer, as data binding generates it. */
public class ReaderFooterBinding extends LayoutBinding {

    public ReaderFooterBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
