package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_activity_bookrack, as data binding generates it. */
public class ActivityBookrackBinding2 extends LayoutBinding {

    public ActivityBookrackBinding2(DataBindingComponent component, View root) {
        super(component, root);
    }
}
