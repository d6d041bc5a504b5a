/*
 * Looks up a resource id by name and type in the context's own package, returning 0 when context
 * is null.
 */
package com.ixtavio.mobad.downloader.utils;

import android.content.Context;

public class ResourcesUtils {

    public static int getIdentifierFromHost(Context context, String name, String defType) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
