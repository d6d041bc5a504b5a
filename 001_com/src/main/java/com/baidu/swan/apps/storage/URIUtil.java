/*
 * Resolves a Uri to a local file path and checks whether the running mini-app's launch scheme
 * forces it to open on its home page. File-scheme and schemeless Uris return their path directly.
 * Content Uris are queried for the media DATA column, and any other scheme yields null. The
 * home-page check parses the launch scheme, reads its "params" query value as JSON and compares
 * the forcePath field with "homepage".
 */
package com.baidu.swan.apps.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.utils.SwanAppFileUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理URI转换为文件路径工具类
 */
public class URIUtil {
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    private static final String TAG = "URIUtil";
    private static final String KEY_PARAMS = "params";
    private static final String KEY_FORCE_PATH = "forcePath";
    private static final String HOME_PAGE = "homepage";

    /**
     * 将Uri转换为文件路径
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        String filePath = null;
        // A Uri with no scheme is treated as a plain path.
        if (TextUtils.isEmpty(scheme)) {
            filePath = uri.getPath();
        } else if (TextUtils.equals(ContentResolver.SCHEME_FILE, scheme)) {
            filePath = uri.getPath();
        } else if (TextUtils.equals(ContentResolver.SCHEME_CONTENT, scheme)) {
            Cursor cursor = null;
            try {
                // Projects only the DATA column and reads just the first row.
                cursor = context.getContentResolver().query(
                        uri,
                        new String[]{MediaStore.MediaColumns.DATA},
                        null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int pathIdx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // Providers that do not expose the DATA column leave the path null.
                    if (pathIdx > -1) {
                        filePath = cursor.getString(pathIdx);
                    }
                }
            } catch (Exception e) {
                // Query failures are swallowed, and the method returns null.
                if (SwanAppLibConfig.DEBUG) {
                    e.printStackTrace();
                    Log.e(TAG, "转换URI失败");
                }
            } finally {
                SwanAppFileUtils.closeSafely(cursor);
            }
        }
        return filePath;
    }

    /**
     * 检查启动 scheme 中 params 的 forcePath 参数是否为 homepage
     *
     * @return true 强制回到小程序首页
     */
    public static boolean isForcePathToHomePage() {
        // With no running app or no recorded launch scheme, the home page is never forced.
        SwanApp swanApp = SwanApp.getOrNull();
        if (swanApp == null) {
            return false;
        }
        String launchScheme = swanApp.getInfo().getLaunchScheme();
        if (launchScheme == null) {
            return false;
        }

        Uri launchUri = Uri.parse(launchScheme);
        String params = launchUri.getQueryParameter(KEY_PARAMS);
        if (params == null) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optString yields "" for a missing field, which fails the comparison.
            String forcePath = jsonObject.optString(KEY_FORCE_PATH);
            if (TextUtils.equals(forcePath, HOME_PAGE)) {
                return true;
            }
        } catch (JSONException e) {
            // Malformed params JSON is logged in debug builds and treated as not forced.
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
