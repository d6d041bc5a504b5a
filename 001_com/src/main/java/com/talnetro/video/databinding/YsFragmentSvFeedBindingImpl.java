package com.talnetro.video.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the video layout ys_fragment_sv_feed, as data binding generates it. */
public class YsFragmentSvFeedBindingImpl extends LayoutBinding {

    public YsFragmentSvFeedBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
