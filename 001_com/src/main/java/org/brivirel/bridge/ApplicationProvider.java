package org.brivirel.bridge;

import android.content.Context;

import java.io.File;

/** The storage of installed apps, as the platform screens see it ("ApplicationProvider"). */
public interface ApplicationProvider {
    /** Bytes the app's data and cache take. */
    long getDiskUsage(Context context, String pkg);

    File getCacheDir(Context context, String pkg);
}
