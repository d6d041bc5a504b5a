/*
 * Looks up resources by name in the running app's own package, returning 0 or an empty string when
 * the lookup fails.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;

public class ResourcesUtils {

    private static final String TAG = "ResourcesUtils";

    /**
     * Resolves name and type in the package from context.getPackageName(); Resources.getIdentifier
     * returns 0 for an unknown name, and any exception is logged as a warning and also gives 0.
     */
    public static int getIdentifierFromHost(Context context, String name, String defType) {
        try {
            return context.getResources().getIdentifier(name, defType, context.getPackageName());
        } catch(Exception e) {
            LogTool.w(TAG, "getIdentifierFromHost", e);
            return 0;
        }
    }

    /**
     * Returns "" when the key is unknown: id 0 makes getString throw, and the exception is
     * swallowed.
     */
    public static String getString(Context context, String key) {
        String str = "";
        try {
            str = context.getResources().getString(getStringId(context, key));
        } catch (Exception e){
        }
        return str;
    }

    public static int getStringId(Context context, String key) {
        return getIdentifierFromHost(context, key, "string");
    }
}
