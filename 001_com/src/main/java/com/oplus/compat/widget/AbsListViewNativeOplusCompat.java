/*
 * Starts list-view springback and sets fling mode by two routes. The Q methods go through
 * RefMethod handles bound from AbsListViewWrapper, and the other methods call the wrapper
 * directly. The handles live in a nested class, and its static block binds them before they are
 * first used.
 */
package com.oplus.compat.widget;

import android.widget.AbsListView;

import com.color.inner.widget.AbsListViewWrapper;
import com.oplus.utils.reflect.RefClass;
import com.oplus.utils.reflect.RefMethod;

public class AbsListViewNativeOplusCompat {

    public static class ReflectWrapperInfo {
        static {
            // Runs once, on first access to ReflectWrapperInfo, and fills the static RefMethod
            // fields below from the wrapper class.
            RefClass.load(ReflectWrapperInfo.class, AbsListViewWrapper.class);
        }

        private static RefMethod<Void> colorStartSpringback;
        private static RefMethod<Void> setOppoFlingMode;

        private ReflectWrapperInfo() {
        }
    }

    public static void oplusStartSpringbackForQ(AbsListView mListView) {
        // The first argument to call is the receiver. It is null here, and the list view is passed
        // as the argument.
        ReflectWrapperInfo.colorStartSpringback.call(null, mListView);
    }

    public static void oplusStartSpringbackRCompat(AbsListView mListView) {
        AbsListViewWrapper.oplusStartSpringback(mListView);
    }

    public static void setOplusFlingModeForQ(AbsListView mListView, int mode) {
        ReflectWrapperInfo.setOppoFlingMode.call(null, mListView, mode);
    }

    public static void setOplusFlingModeRCompat(AbsListView mListView, int mode) {
        AbsListViewWrapper.setOplusFlingMode(mListView, mode);
    }

    /**
     * Returns Object rather than a number, so the caller must cast.
     */
    public static Object getTouchModeQCompat(AbsListView mListView) {
        return AbsListViewWrapper.getTouchMode(mListView);
    }
}
