package com.talnetro.dreader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.talnetro.api.ResourceIds;
import com.talnetro.base.databinding.LayoutBinding;

/**
 * Binding of the reader layout dy_activity_read_record, as data binding generates it: its list,
 * loading view, and the bindings of its included empty view and edit bar.
 */
public class ActivityReadRecordBinding extends LayoutBinding {
    public final RecyclerView recyclerView;
    public final View loadingView;
    public final EmptyReadRecordLayoutBinding emptyView;
    public final BrBottomeditLayoutBinding editBar;

    public ActivityReadRecordBinding(DataBindingComponent component, View root) {
        super(component, root);
        recyclerView = root.findViewById(ResourceIds.Id.recyclerView);
        loadingView = root.findViewById(ResourceIds.Id.loadingView);
        emptyView = new EmptyReadRecordLayoutBinding(component, root.findViewById(ResourceIds.Id.emptyView));
        editBar = new BrBottomeditLayoutBinding(component, root.findViewById(ResourceIds.Id.editBar));
    }
}
