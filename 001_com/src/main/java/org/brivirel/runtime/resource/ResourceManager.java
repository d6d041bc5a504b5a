package org.brivirel.runtime.resource;

import android.content.Context;
import android.net.Uri;

/** Finds the files of an installed app package. */
public interface ResourceManager {
    /** A file Uri for the resource at the path inside the package; null when it is missing. */
    Uri getResource(String resourcePath);

    /** The Uri of the app's icon, as the manifest names it; null without one. */
    Uri getIconUri();

    /** Bytes the installed package takes. */
    long size(Context context);
}
