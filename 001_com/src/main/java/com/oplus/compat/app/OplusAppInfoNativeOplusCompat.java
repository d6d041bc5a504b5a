/*
 * Reads six fields from an instance of com.color.app.ColorAppInfo by reflection, one static getter
 * per field. Each getter takes the target object and returns its field value as Object. The
 * reflective handles live in ReflectInfo, whose static block runs on the first getter call.
 */
package com.oplus.compat.app;

import android.os.Bundle;

import com.oplus.utils.reflect.RefBoolean;
import com.oplus.utils.reflect.RefClass;
import com.oplus.utils.reflect.RefInt;
import com.oplus.utils.reflect.RefObject;

/**
 * @see ColorAppInfo
 */
public class OplusAppInfoNativeOplusCompat {
    public static Object initDisplayIdForQ(Object context) {
        return ReflectInfo.displayId.get(context);
    }

    public static Object initExtensionForQ(Object context) {
        return ReflectInfo.extension.get(context);
    }

    public static Object initLaunchedFromPackageForQ(Object context) {
        return ReflectInfo.launchedFromPackage.get(context);
    }

    public static Object initOrientationForQ(Object context) {
        return ReflectInfo.orientation.get(context);
    }

    public static Object initRootActivityForQ(Object context) {
        return ReflectInfo.isRootActivity.get(context);
    }

    public static Object initUserIdForQ(Object context) {
        return ReflectInfo.userId.get(context);
    }

    public static class ReflectInfo {
        /**
         * These handles have no initializer here and depend on the static block below.
         */
        private static RefInt displayId;
        private static RefObject<Bundle> extension;
        private static RefObject<String> launchedFromPackage;
        private static RefInt orientation;
        private static RefBoolean isRootActivity;
        private static RefInt userId;

        static {
            // The target class is named as a string, so it is looked up at run time.
            RefClass.load(ReflectInfo.class, "com.color.app.ColorAppInfo");
        }

        /**
         * ReflectInfo only holds static handles, so it is never instantiated.
         */
        private ReflectInfo() {}
    }
}
