package com.talnetro.video.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the video layout ys_layout_feed_tip, as data binding generates it. */
public class YsLayoutFeedTipBindingImpl extends LayoutBinding {

    public YsLayoutFeedTipBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
