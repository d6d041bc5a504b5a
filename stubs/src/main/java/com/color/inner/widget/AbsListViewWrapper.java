/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * AbsListViewWrapper: off an OEM system lists have no spring-back or OEM fling mode, and the list's touch mode is not reachable, so it reads as none (-1). The color/oppo-named methods are the older names the compat layer reaches by reflection.
 */
package com.color.inner.widget;

import android.widget.AbsListView;

public final class AbsListViewWrapper {

    private AbsListViewWrapper() {
    }

    public static void oplusStartSpringback(AbsListView listView) {
    }

    public static void setOplusFlingMode(AbsListView listView, int mode) {
    }

    public static int getTouchMode(AbsListView listView) {
        return -1;
    }

    public static void colorStartSpringback(AbsListView listView) {
        oplusStartSpringback(listView);
    }

    public static void setOppoFlingMode(AbsListView listView, int mode) {
        setOplusFlingMode(listView, mode);
    }
}
