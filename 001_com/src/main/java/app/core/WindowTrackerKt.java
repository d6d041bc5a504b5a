/*
 * Static wrappers that forward each call unchanged to WindowInfoTracker.Companion: getOrCreate
 * returns a tracker for the given context, while overrideDecorator and reset are restricted to the
 * library group. The static initializer reads the companion, so loading this class also
 * initializes WindowInfoTracker.
 */
package app.core;

import android.content.Context;

import androidx.annotation.RestrictTo;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowInfoTrackerDecorator;

import kotlin.jvm.JvmName;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class WindowTrackerKt {
    static {
        WindowInfoTracker.Companion companion = WindowInfoTracker.Companion;
    }

    @NotNull
    @JvmStatic
    @JvmName(name = "getOrCreate")
    public static WindowInfoTracker getOrCreate(@NotNull Context context) {
        return WindowInfoTracker.Companion.getOrCreate(context);
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    @JvmStatic
    public static void overrideDecorator(@NotNull WindowInfoTrackerDecorator windowInfoTrackerDecorator) {
        WindowInfoTracker.Companion.overrideDecorator(windowInfoTrackerDecorator);
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    @JvmStatic
    public static void reset() {
        WindowInfoTracker.Companion.reset();
    }
}
