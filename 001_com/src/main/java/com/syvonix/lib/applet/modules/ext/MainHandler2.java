/*
 * Holds a single Handler bound to the main Looper, created when the class loads, for posting work
 * to the main thread.
 */
package com.syvonix.lib.applet.modules.ext;

import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;

final class MainHandler2 {
    public static final MainHandler2 INSTANCE = new MainHandler2();
    @NotNull
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MainHandler2() {
    }

    @NotNull
    public final Handler getHandler() {
        return handler;
    }
}
