package com.talnetro.dreader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.talnetro.api.ResourceIds;
import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_disturb_reward_layout, as data binding generates it: the envelope's countdown. */
public class DisturbRewardLayoutBinding extends LayoutBinding {
    public final TextView countdownText;

    public DisturbRewardLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
        countdownText = root.findViewById(ResourceIds.Id.countdownText);
    }
}
