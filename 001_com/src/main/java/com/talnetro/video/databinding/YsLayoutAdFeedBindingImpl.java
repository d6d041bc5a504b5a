package com.talnetro.video.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the video layout ys_layout_ad_feed, as data binding generates it. */
public class YsLayoutAdFeedBindingImpl extends LayoutBinding {

    public YsLayoutAdFeedBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
