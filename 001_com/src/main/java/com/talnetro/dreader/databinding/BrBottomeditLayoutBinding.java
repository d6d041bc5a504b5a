package com.talnetro.dreader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.talnetro.api.ResourceIds;
import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_br_bottomedit_layout, as data binding generates it: its two buttons. */
public class BrBottomeditLayoutBinding extends LayoutBinding {
    public final TextView selectAllButton;
    public final TextView deleteButton;

    public BrBottomeditLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
        selectAllButton = root.findViewById(ResourceIds.Id.selectAllButton);
        deleteButton = root.findViewById(ResourceIds.Id.deleteButton);
    }
}
