package com.talnetro.video.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the video layout ys_fragment_smart_recycler_home, as data binding generates it. */
public class YsFragmentSmartRecyclerHomeBindingImpl extends LayoutBinding {

    public YsFragmentSmartRecyclerHomeBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
