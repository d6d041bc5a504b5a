package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_empty_read_record_layout, as data binding generates it. */
public class EmptyReadRecordLayoutBinding extends LayoutBinding {

    public EmptyReadRecordLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
