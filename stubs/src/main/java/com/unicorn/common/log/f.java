/*
 * Stand-in for the obfuscated tagged logger f of the com.unicorn.common logging library (not served
 * by the registry): b/c give a logger for a tag, f/k/m write a line to android.util.Log.
 */
package com.unicorn.common.log;

import android.util.Log;

public final class f {
    private final String tag;

    private f(String tag) {
        this.tag = tag;
    }

    public static f b(Class<?> type) {
        return new f(type.getSimpleName());
    }

    public static f c(String tag) {
        return new f(tag);
    }

    public void f(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void k(String message) {
        Log.i(tag, String.valueOf(message));
    }

    public void m(String message) {
        Log.w(tag, String.valueOf(message));
    }
}
