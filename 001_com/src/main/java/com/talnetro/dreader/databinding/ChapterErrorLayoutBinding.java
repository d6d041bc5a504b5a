package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_layout_chapter_error, as data binding generates it. */
public class ChapterErrorLayoutBinding extends LayoutBinding {

    public ChapterErrorLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
