/*
 * Shows each RegionNode name in the wheel after passing it through TimePickerUtils.localizeDate.
 * An Activity is kept because localizeDate reads its string resources.
 */
package com.syvonix.lib.applet.page.wheel;

import android.app.Activity;

import com.syvonix.lib.applet.page.datetime.TimePickerUtils;
import com.syvonix.lib.applet.region.RegionNode;
import com.syvonix.lib.applet.externallib.wheel.adapter.ListWheelAdapter;

import org.jetbrains.annotations.NotNull;

public final class ActivityWheelAdapter extends ListWheelAdapter<RegionNode> {
    private final Activity activity;

    public ActivityWheelAdapter(@NotNull Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The node name is passed through as is, so a month label is rewritten only when it matches
     * one of localizeDate's month labels.
     */
    @NotNull
    @Override
    public Object getItemText(@NotNull RegionNode item) {
        return TimePickerUtils.instance.localizeDate(activity, item.getName());
    }
}
