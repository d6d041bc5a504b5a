package com.talnetro.dreader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.talnetro.api.ResourceIds;
import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_reader_error_layout, as data binding generates it: the error view, its message and buttons. */
public class ReaderErrorLayoutBinding extends LayoutBinding {
    public final View errorRoot;
    public final View contentLayout;
    public final View backButton;
    public final TextView messageText;
    public final View retryButton;

    public ReaderErrorLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
        errorRoot = root;
        contentLayout = root.findViewById(ResourceIds.Id.errorContent);
        backButton = root.findViewById(ResourceIds.Id.errorBack);
        messageText = root.findViewById(ResourceIds.Id.errorMessage);
        retryButton = root.findViewById(ResourceIds.Id.errorRetry);
    }
}
