/*
 * Warms the web view cache with a mini-app package's .css and .js files when the file-resource
 * memory-cache launch option is on. The public entry checks the app directory on the calling
 * thread. It then adds files from the app root and from the requested page's directory on an IO
 * thread. Only direct children are scanned, not subfolders.
 */
package com.baidu.swan.apps.core.prefetch.image.res;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.swan.apps.core.prefetch.PrefetchEvent;
import com.baidu.swan.apps.performance.data.SwanLaunchOpt;
import com.baidu.swan.apps.util.SwanAppExecutorUtils;
import com.baidu.swan.apps.util.SwanAppUrlUtils;

import java.io.File;

public class SwanFileResPrefetchUtil {

    private static final String CSS_FILE_EXTENSION = ".css";
    private static final String JS_FILE_EXTENSION = ".js";

    /**
     * 保存到内存中
     */
    public static void addFileResToMemoryCache(@NonNull PrefetchEvent prefetchEvent) {
        if (!SwanLaunchOpt.fileResMemoryCache()) {
            return;
        }
        final String appPath = prefetchEvent.appPath;
        if (TextUtils.isEmpty(appPath)) {
            return;
        }
        // This existence check only avoids posting a task; the IO task checks each path again.
        File file = new File(appPath);
        if (!file.exists()) {
            return;
        }
        SwanAppExecutorUtils.postOnIO(new Runnable() {
            @Override
            public void run() {
                addFileResToMemoryCache(appPath);

                // getPageDir may return null, and the overload then returns at once, so only the
                // app root is cached.
                String pageDir = getPageDir(appPath, prefetchEvent.pageUrl);
                addFileResToMemoryCache(pageDir);
            }
        }, "addFileResToMemoryCache");
    }

    /**
     * Example: appPath /data/app and pageUrl "pages/index/index?x=1" strip to "pages/index/index",
     * whose last separator is at index 11, giving /data/app/pages/index. A page with no separator,
     * or one only at index 0, yields null.
     */
    private static String getPageDir(@NonNull String appPath, String pageUrl) {
        String pageUrlNoParams = SwanAppUrlUtils.delAllParamsFromUrl(pageUrl);

        if (TextUtils.isEmpty(pageUrlNoParams)) {
            return null;
        }
        String separator = File.separator;
        int index = pageUrlNoParams.lastIndexOf(separator);
        if (index > 0) {
            return appPath + separator + pageUrlNoParams.substring(0, index);
        }
        return null;
    }

    /**
     * Takes either a directory or a single file. For a directory it adds each direct child that is
     * a regular file ending in .css or .js; the suffix match is case-sensitive. A single file is
     * added only under the same suffix rule.
     */
    private static void addFileResToMemoryCache(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File fileDir = new File(filePath);
        if (!fileDir.exists()) {
            return;
        }

        if (fileDir.isDirectory()) {
            // 是文件夹
            String[] fileNameArr = fileDir.list();
            if (fileNameArr == null || fileNameArr.length == 0) {
                return;
            }
            for (String fileName : fileNameArr) {
                if (TextUtils.isEmpty(fileName)) {
                    continue;
                }
                String subFilePath = filePath + File.separator + fileName;
                File subFile = new File(subFilePath);
                if (!subFile.exists() || !subFile.isFile() ||
                        (!subFilePath.endsWith(CSS_FILE_EXTENSION) && !subFilePath.endsWith(JS_FILE_EXTENSION))) {
                    continue;
                }
                BdSailorWebView.addToWebCache("file://" + subFilePath, true);
            }
        } else if (fileDir.isFile()) {
            // 是文件
            String absolutePath = fileDir.getAbsolutePath();
            if (TextUtils.isEmpty(absolutePath)) {
                return;
            }
            if (!absolutePath.endsWith(CSS_FILE_EXTENSION) && !absolutePath.endsWith(JS_FILE_EXTENSION)) {
                return;
            }
            BdSailorWebView.addToWebCache("file://" + absolutePath, true);
        }
    }
}
