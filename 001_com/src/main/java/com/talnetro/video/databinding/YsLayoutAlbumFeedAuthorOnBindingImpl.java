package com.talnetro.video.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the video layout ys_layout_album_feed_author_on, as data binding generates it. */
public class YsLayoutAlbumFeedAuthorOnBindingImpl extends LayoutBinding {

    public YsLayoutAlbumFeedAuthorOnBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
