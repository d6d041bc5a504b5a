/*
 * Shows the name of a region, city or area object in one wheel that accepts mixed item types.
 */
package com.syvonix.lib.applet.page.wheel;

import com.syvonix.lib.applet.region.RegionModel;
import com.syvonix.lib.applet.externallib.wheel.adapter.ListWheelAdapter;

import org.jetbrains.annotations.NotNull;

public final class MixedWheelAdapter extends ListWheelAdapter<Object> {
    public MixedWheelAdapter() {
        super();
    }

    /**
     * The region model, city and area types are checked in that order. An item of any other type
     * shows as an empty string rather than throwing.
     */
    @NotNull
    @Override
    public Object getItemText(@NotNull Object item) {
        if (item instanceof RegionModel) {
            return ((RegionModel) item).getName();
        } else if (item instanceof RegionModel.City) {
            return ((RegionModel.City) item).getName();
        } else if (item instanceof RegionModel.City.Area) {
            return ((RegionModel.City.Area) item).getName();
        } else {
            return "";
        }
    }
}
