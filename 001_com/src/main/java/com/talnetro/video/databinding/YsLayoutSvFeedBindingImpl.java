package com.talnetro.video.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the video layout ys_layout_sv_feed, as data binding generates it. */
public class YsLayoutSvFeedBindingImpl extends LayoutBinding {

    public YsLayoutSvFeedBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
