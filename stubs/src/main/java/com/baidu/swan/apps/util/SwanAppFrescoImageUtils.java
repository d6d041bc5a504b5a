// Stand-in for com.baidu.swan.apps.util.SwanAppFrescoImageUtils of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. The runtime's Fresco image cache is not set up here,
// so a load answers its listener at once with no bitmap (callers then show their default picture).
package com.baidu.swan.apps.util;

import android.graphics.Bitmap;

public final class SwanAppFrescoImageUtils {
    private SwanAppFrescoImageUtils() {
    }

    public static void loadImageByFresco(String imgUrl, DownloadSwanAppIconListener listener) {
        if (listener != null) {
            listener.getIcon(imgUrl, null);
        }
    }

    /** Whether the image is in the memory cache; the cache is not set up here, so never. */
    public static boolean isLoadedInMemory(android.net.Uri uri) {
        return false;
    }

    /** The cached bitmap of the image; the cache is not set up here, so none. */
    public static Bitmap getBitmapFromCache(android.net.Uri uri, android.content.Context context) {
        return null;
    }

    public interface DownloadSwanAppIconListener {
        void getIcon(String imgUrl, Bitmap bitmap);
    }
}
