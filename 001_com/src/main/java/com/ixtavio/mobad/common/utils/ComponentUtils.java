package com.ixtavio.mobad.common.utils;

import android.content.Context;
import android.net.Uri;

/**
 * Looks up the app's declared components.
 */
public class ComponentUtils {

    /**
     * Whether a content provider is declared for the uri's authority.
     */
    public static boolean checkProvider(Context context, Uri uri) {
        if (context == null || uri == null || uri.getAuthority() == null) {
            return false;
        }
        return context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0) != null;
    }
}
