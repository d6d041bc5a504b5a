package com.talnetro.readerview.reader;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

import java.util.Locale;

/** The reader view's screen and progress helpers. */
public final class ReaderUtils {
    private ReaderUtils() {
    }

    /** Whether the activity's window has a display cutout (a notch); false off an activity. */
    public static boolean isNotchScreen(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        final WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static boolean hasNotch(Context context) {
        return isNotchScreen(context);
    }

    /** The progress as a percentage with one decimal, e.g. 12.5%; 0.0% for no total. */
    public static String formatProgress(float current, float total) {
        final float percent = total <= 0 ? 0f : Math.min(100f, current * 100f / total);
        return String.format(Locale.US, "%.1f%%", percent);
    }

    /** A group's progress as its number of all groups and its page of all pages, e.g. 2/10 3/12. */
    public static String formatGroupProgress(float group, int groups, float page, int pages) {
        return String.format(Locale.US, "%d/%d %d/%d", (int) group, groups, (int) page, pages);
    }
}
