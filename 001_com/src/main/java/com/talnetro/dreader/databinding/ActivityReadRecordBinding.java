package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_activity_read_record, as data binding generates it. */
public class ActivityReadRecordBinding extends LayoutBinding {

    public ActivityReadRecordBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
