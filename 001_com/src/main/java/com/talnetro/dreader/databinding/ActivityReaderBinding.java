package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_activity_reader, as data binding generates it. */
public class ActivityReaderBinding extends LayoutBinding {

    public ActivityReaderBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
