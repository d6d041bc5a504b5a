package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_loading_error_layout, as data binding generates it. */
public class LoadingErrorLayoutBinding extends LayoutBinding {

    public LoadingErrorLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
