package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_item_rank_module_tab, as data binding generates it. */
public class ItemRankModuleTabBinding extends LayoutBinding {

    public ItemRankModuleTabBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
