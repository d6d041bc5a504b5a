/*
 * Looks up a resource id by name and type in the host app's package, falling back to the given
 * context when no host context is set, and returns 0 if the lookup throws.
 */
package com.ixtavio.mobad.service;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;

public class ResourcesUtils {
    private static final String TAG = "ResourcesUtils";

    public static int getIdentifierFromHost(Context localContext, String name, String defType) {
        try{
            return ContextUtils.getHostContext(localContext).getResources().getIdentifier(name, defType,
                    ContextUtils.getHostContext(localContext).getPackageName());
        }catch(Exception e){
            LogTool.w(TAG, "getIdentifierFromHost", e);
        }
        return 0;
    }
}
