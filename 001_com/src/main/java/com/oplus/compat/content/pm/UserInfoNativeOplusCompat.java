/*
 * Reads fields of a UserInfoWrapper passed in as an untyped Object, casting it back before each
 * access. The inner class binds a reflective handle to the wrapped UserInfo, and the first use of
 * that handle runs the binding. The other getters call the wrapper's own methods and box their
 * results.
 */
package com.oplus.compat.content.pm;

import android.content.pm.UserInfo;

import com.color.inner.content.pm.UserInfoWrapper;
import com.oplus.utils.reflect.RefClass;
import com.oplus.utils.reflect.RefObject;

public class UserInfoNativeOplusCompat {
    public static class ReflectInnerClass {
        // Bound by reflection to the wrapped UserInfo field of UserInfoWrapper
        public static RefObject<UserInfo> user;

        static {
            // Runs when ReflectInnerClass is first initialized, which is the first time
            // getUserInfoQCompat reads the handle.
            RefClass.load(ReflectInnerClass.class, UserInfoWrapper.class);
        }

        private ReflectInnerClass() {
        }
    }

    public static Object getUserInfoQCompat(Object obj) {
        UserInfoWrapper info = (UserInfoWrapper) obj;
        // Returns the raw UserInfo held inside the wrapper.
        return ReflectInnerClass.user.get(info);
    }

    public static Object getIdQCompat(Object obj) {
        // The int id comes back boxed as Integer; an argument that is not a UserInfoWrapper throws
        // ClassCastException.
        return ((UserInfoWrapper) obj).getId();
    }

    public static Object isEnabledQCompat(Object obj) {
        return ((UserInfoWrapper) obj).isEnabled();
    }

    public static Object getUserHandleQCompat(Object obj) {
        return ((UserInfoWrapper) obj).getUserHandle();
    }

}
