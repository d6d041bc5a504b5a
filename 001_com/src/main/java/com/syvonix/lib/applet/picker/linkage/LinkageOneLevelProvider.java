/*
 * Supplies the items for a dependent wheel of a linked picker from the RegionNode selected on the
 * first wheel.
 */
package com.syvonix.lib.applet.picker.linkage;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import com.syvonix.lib.applet.externallib.wheel.WheelView;
import com.syvonix.lib.applet.region.RegionNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LinkageOneLevelProvider implements com.syvonix.lib.applet.externallib.picker.b.a_2 {
    @Override
    @NotNull
    public List<Object> a(@NotNull WheelView linkage1Wv) {
        Intrinsics.checkNotNullParameter(linkage1Wv, "linkage1Wv");
        List items;
        // The selection is cast to RegionNode, so the first wheel must hold RegionNode items; no
        // selection or a null sub-level list gives an empty list.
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
}
