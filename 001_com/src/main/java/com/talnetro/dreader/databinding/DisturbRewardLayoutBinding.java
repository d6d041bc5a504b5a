package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_disturb_reward_layout, as data binding generates it. */
public class DisturbRewardLayoutBinding extends LayoutBinding {

    public DisturbRewardLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
