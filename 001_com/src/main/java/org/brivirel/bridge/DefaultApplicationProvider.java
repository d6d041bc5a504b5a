package org.brivirel.bridge;

import android.content.Context;

import java.io.File;

/** Reads the app's storage through its ApplicationContext. */
public class DefaultApplicationProvider implements ApplicationProvider {
    @Override
    public long getDiskUsage(Context context, String pkg) {
        return new ApplicationContext(context, pkg).getDiskUsage();
    }

    @Override
    public File getCacheDir(Context context, String pkg) {
        return new ApplicationContext(context, pkg).getCacheDir();
    }
}
