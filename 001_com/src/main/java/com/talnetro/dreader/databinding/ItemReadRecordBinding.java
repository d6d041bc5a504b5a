package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_item_read_record, as data binding generates it. */
public class ItemReadRecordBinding extends LayoutBinding {

    public ItemReadRecordBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
