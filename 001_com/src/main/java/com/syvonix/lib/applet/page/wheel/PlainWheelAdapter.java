/*
 * Shows each RegionNode's stored name in the wheel as is, with no locale mapping.
 */
package com.syvonix.lib.applet.page.wheel;

import com.syvonix.lib.applet.region.RegionNode;
import com.syvonix.lib.applet.externallib.wheel.adapter.ListWheelAdapter;

import org.jetbrains.annotations.NotNull;

public final class PlainWheelAdapter extends ListWheelAdapter<RegionNode> {
    public PlainWheelAdapter() {
        super();
    }

    /**
     * The name is shown exactly as stored.
     */
    @NotNull
    @Override
    public Object getItemText(@NotNull RegionNode item) {
        return item.getName();
    }
}
