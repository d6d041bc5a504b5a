package com.talnetro.dreader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.talnetro.api.ResourceIds;
import com.talnetro.base.databinding.LayoutBinding;
import com.talnetro.widget.TabIndicator;

/** Binding of the reader layout dy_read_slide_layout, as data binding generates it: the drawer's tabs, pager, sort button and progress. */
public class ReadSlideLayoutBinding extends LayoutBinding {
    public final TextView progressText;
    public final View sortButton;
    public final TabIndicator tabIndicator;
    public final ViewPager viewPager;

    // The layout's root views (a <merge>): the first one holds the binding's tag and the views.
    public ReadSlideLayoutBinding(DataBindingComponent component, View[] roots) {
        super(component, roots[0]);
        progressText = roots[0].findViewById(ResourceIds.Id.catalogProgress);
        sortButton = roots[0].findViewById(ResourceIds.Id.catalogSort);
        tabIndicator = roots[0].findViewById(ResourceIds.Id.tabIndicator);
        viewPager = roots[0].findViewById(ResourceIds.Id.catalogPager);
    }
}
