package com.talnetro.dreader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.talnetro.api.ResourceIds;
import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_reader_header_bar, as data binding generates it: the top bar, its title and buttons. */
public class ReaderHeaderBarBinding extends LayoutBinding {
    public final View topBarLayout;
    public final TextView titleText;
    public final View backButton;
    public final View closeButton;

    public ReaderHeaderBarBinding(DataBindingComponent component, View root) {
        super(component, root);
        topBarLayout = root;
        titleText = root.findViewById(ResourceIds.Id.titleText);
        backButton = root.findViewById(ResourceIds.Id.back);
        closeButton = root.findViewById(ResourceIds.Id.close);
    }
}
