/*
 * Feeds a three-wheel region picker: the RegionModel selected on the first wheel gives the city
 * list for the second, and the RegionModel.City selected on the second gives the area list for the
 * third.
 */
package com.syvonix.lib.applet.picker.linkage;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import com.syvonix.lib.applet.externallib.wheel.WheelView;
import com.syvonix.lib.applet.region.RegionModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LinkageThreeLevelProvider implements com.syvonix.lib.applet.externallib.picker.b.c {
    @Override
    @NotNull
    public List<Object> a(@NotNull WheelView linkage1Wv) {
        Intrinsics.checkNotNullParameter(linkage1Wv, "linkage1Wv");
        List items;
        // No selection or a null city list yields an empty list, which leaves the next wheel empty
        // instead of failing.
        RegionModel firstItem = (RegionModel) linkage1Wv.getSelectedItem();
        if (firstItem != null) {
            items = firstItem.getCity();
            if (items != null) {
                return items;
            }
        }

        items = CollectionsKt.emptyList();
        return items;
    }

    @Override
    @NotNull
    public List<Object> a(@NotNull WheelView linkage1Wv, @NotNull WheelView linkage2Wv) {
        Intrinsics.checkNotNullParameter(linkage1Wv, "linkage1Wv");
        Intrinsics.checkNotNullParameter(linkage2Wv, "linkage2Wv");
        List items;
        // Only the second wheel's selection is read, and the first wheel is just null-checked; the
        // second wheel must hold RegionModel.City items or the cast throws.
        RegionModel.City secondItem = (RegionModel.City) linkage2Wv.getSelectedItem();
        if (secondItem != null) {
            items = secondItem.getArea();
            if (items != null) {
                return items;
            }
        }

        items = CollectionsKt.emptyList();
        return items;
    }
}
