/*
 * Reads and writes hidden ApplicationInfo data and hands results back as Object. Most accessors
 * forward to ApplicationInfoWrapper. The P freeze-state pair instead goes through a RefInt field
 * that ReflectInfo's static initializer binds by reflection, while the Q pair uses the wrapper's
 * ColorFreezeState methods. Callers pick the ForP or ForQ variant themselves, because nothing here
 * checks the platform version.
 */
package com.oplus.compat.content.pm;

import android.content.pm.ApplicationInfo;

import com.color.inner.content.pm.ApplicationInfoWrapper;
import com.oplus.utils.reflect.RefClass;
import com.oplus.utils.reflect.RefInt;

/**
 * @see ApplicationInfo
 */
public class ApplicationInfoNativeOplusCompat {

    public static Object getBaseCodePathForCompat(ApplicationInfo owner) {
        return ApplicationInfoWrapper.getBaseCodePath(owner);
    }

    public static Object getVersionCodeForCompat(ApplicationInfo owner) {
        return ApplicationInfoWrapper.getVersionCode(owner);
    }

    public static Object isSystemAppForCompat(ApplicationInfo owner) {
        return ApplicationInfoWrapper.isSystemApp(owner);
    }

    /**
     * @see ApplicationInfo#oppoFreezeState
     */
    public static Object getOplusFreezeStateForP(ApplicationInfo owner) {
        return ReflectInfo.oppoFreezeState.get(owner);
    }

    /**
     * @see ApplicationInfo#oppoFreezeState
     */
    public static void setOplusFreezeStateForP(ApplicationInfo owner, int state) {
        ReflectInfo.oppoFreezeState.set(owner, state);
    }

    /**
     * @see ApplicationInfo#oppoFreezeState
     */
    public static Object getOplusFreezeStateForQ(ApplicationInfo owner) {
        return ApplicationInfoWrapper.getColorFreezeState(owner);
    }

    /**
     * @see ApplicationInfo#oppoFreezeState
     */
    public static void setOplusFreezeStateForQ(ApplicationInfo owner, int state) {
        ApplicationInfoWrapper.setColorFreezeState(owner, state);
    }

    /**
     * The first use of this holder runs the reflective binding. The private constructor keeps it
     * from being instantiated.
     */
    public static class ReflectInfo {
        // Binds the fields below to the same-named hidden fields of ApplicationInfo
        static {
            RefClass.load(ReflectInfo.class, ApplicationInfo.class);
        }

        private ReflectInfo() {
        }

        /**
         * It is never assigned in this code, only filled in by RefClass.load. Its get and set act
         * on whichever ApplicationInfo instance is passed in.
         */
        private static RefInt oppoFreezeState;
    }
}
