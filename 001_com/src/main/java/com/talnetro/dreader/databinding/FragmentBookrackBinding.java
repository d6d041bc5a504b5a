package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_fragment_bookrack, as data binding generates it. */
public class FragmentBookrackBinding extends LayoutBinding {

    public FragmentBookrackBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
