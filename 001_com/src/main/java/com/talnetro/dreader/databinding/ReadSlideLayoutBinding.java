package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_read_slide_layout, as data binding generates it. */
public class ReadSlideLayoutBinding extends LayoutBinding {

    // The layout's root views (a <merge>): the first one holds the binding's tag.
    public ReadSlideLayoutBinding(DataBindingComponent component, View[] roots) {
        super(component, roots[0]);
    }
}
