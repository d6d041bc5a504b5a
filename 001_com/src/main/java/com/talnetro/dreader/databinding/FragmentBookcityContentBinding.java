package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_fragment_bookcity_content, as data binding generates it. */
public class FragmentBookcityContentBinding extends LayoutBinding {

    public FragmentBookcityContentBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
