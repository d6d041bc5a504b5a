package com.talnetro.dreader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.talnetro.api.ResourceIds;
import com.talnetro.base.databinding.LayoutBinding;

/** Binding of the reader layout dy_loading_error_layout, as data binding generates it: its message and retry. */
public class LoadingErrorLayoutBinding extends LayoutBinding {
    public final TextView errorText;
    public final View retryButton;

    public LoadingErrorLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
        errorText = root.findViewById(ResourceIds.Id.loadingErrorText);
        retryButton = root.findViewById(ResourceIds.Id.loadingErrorRetry);
    }
}
