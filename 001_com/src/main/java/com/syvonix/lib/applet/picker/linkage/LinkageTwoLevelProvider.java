/*
 * Feeds linked picker wheels from a RegionNode tree: each overload returns the sub-level list of
 * the RegionNode selected on the wheel it reads, so one tree drives both dependent wheels.
 */
package com.syvonix.lib.applet.picker.linkage;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import com.syvonix.lib.applet.externallib.wheel.WheelView;
import com.syvonix.lib.applet.region.RegionNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LinkageTwoLevelProvider implements com.syvonix.lib.applet.externallib.picker.b.c {
    @Override
    @NotNull
    public List<Object> a(@NotNull WheelView linkage1Wv) {
        Intrinsics.checkNotNullParameter(linkage1Wv, "linkage1Wv");
        List items;
        // A missing selection or a null sub-level list falls back to an empty list.
        RegionNode firstItem = (RegionNode) linkage1Wv.getSelectedItem();
        if (firstItem != null) {
            items = firstItem.getSubLevelList();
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
        // Only the second wheel's selection matters here, and the first wheel is null-checked but
        // not read; both wheels must hold RegionNode items for the casts to succeed.
        RegionNode secondItem = (RegionNode) linkage2Wv.getSelectedItem();
        if (secondItem != null) {
            items = secondItem.getSubLevelList();
            if (items != null) {
                return items;
            }
        }

        items = CollectionsKt.emptyList();
        return items;
    }
}
