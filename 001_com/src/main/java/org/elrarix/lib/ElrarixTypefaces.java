/*
 * Caches Typefaces by path: the first request loads the typeface, from the file system when the
 * path starts with "/", otherwise from the app's assets, and later requests reuse that instance.
 */
package org.elrarix.lib;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * 字体缓存类, 按路径缓存已加载的字体
 *
 */
public class ElrarixTypefaces {

    private static final HashMap<String, Typeface> sTypefaceCache = new HashMap<String, Typeface>();

    /**
     * Synchronized on the class, so concurrent first requests for one path load it once; a load
     * that throws caches nothing.
     */
    public static synchronized Typeface get(Context context, String assetPath) {
        if (!sTypefaceCache.containsKey(assetPath)) {
            Typeface t;
            if (assetPath.startsWith("/")){
                t = Typeface.createFromFile(assetPath);
            } else {
                t = Typeface.createFromAsset(context.getAssets(), assetPath);
            }
            sTypefaceCache.put(assetPath, t);
        }
        return sTypefaceCache.get(assetPath);
    }
}
