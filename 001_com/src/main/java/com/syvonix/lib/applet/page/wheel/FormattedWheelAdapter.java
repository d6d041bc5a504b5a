/*
 * Shows each RegionNode name in the wheel after passing it through TimePickerHelper.localizeTime,
 * which needs no context.
 */
package com.syvonix.lib.applet.page.wheel;

import com.syvonix.lib.applet.page.datetime.TimePickerHelper;
import com.syvonix.lib.applet.region.RegionNode;
import com.syvonix.lib.applet.externallib.wheel.adapter.ListWheelAdapter;

import org.jetbrains.annotations.NotNull;

public final class FormattedWheelAdapter extends ListWheelAdapter<RegionNode> {
    public FormattedWheelAdapter() {
        super();
    }

    /**
     * This adapter never reads the node's children, only the name on the current level.
     */
    @NotNull
    @Override
    public Object getItemText(@NotNull RegionNode item) {
        return TimePickerHelper.INSTANCE.localizeTime(item.getName());
    }
}
