/*
 * Turns a local path into a WebResourceResponse by normalizing the path, choosing a loader by
 * directory prefix, and wrapping the loader's stream with a guessed mime type. Paths under the
 * swan core directory get a SwanCoreFileLoader. Any other path under the swan package directory
 * gets a SwanPmsPkgFileLoader, and everything else gets no loader. A null result at any step means
 * the request should fall back to normal loading.
 */
package com.baidu.swan.apps.core.streamload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.webkit.sdk.WebResourceResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * file scheme 拦截器
 */
final class FileSchemeInterceptor {

    static final String TAG = "FileSchemeInterceptor";

    public FileSchemeInterceptor() {
    }

    @Nullable
    public static InputStream getResourceStream(@NonNull String target) {
        FileLoader loader = getStreamLoader(target);
        if (loader == null) {
            StreamLoadMgr.logInfo(TAG, "#intercept 匹配资源加载器[失败]：" + target);
            return null;
        }
        return loader.getInputStream();
    }

    @Nullable
    public static FileLoader getStreamLoader(@NonNull String target) {
        // Normalizing before the prefix checks stops "." and ".." segments from changing which
        // directory a path counts as, e.g. "/a/swan/../x" becomes "/a/x" and no longer starts with
        // "/a/swan".
        target = normalizePath(new File(target).getAbsolutePath());
        File file = new File(target);

        // 匹配 swan 相关资源
        if (target.startsWith(StreamLoadMgr.DIR_PATH_SWAN)) {
            // 匹配 swan 核心文件资源
            if (target.startsWith(StreamLoadMgr.DIR_PATH_SWAN_CORE)) {
                return new SwanCoreFileLoader(file);
            }
            // 匹配 pms pkg 资源（排除核心）
            return new SwanPmsPkgFileLoader(file);
        }

        return null;
    }

    /**
     * 折叠绝对路径中的 "." 与 ".." 段
     */
    @NonNull
    private static String normalizePath(@NonNull String absPath) {
        Deque<String> parts = new ArrayDeque<>();
        for (String seg : absPath.split("/")) {
            if (seg.isEmpty() || ".".equals(seg)) {
                continue;
            }
            if ("..".equals(seg)) {
                // pollLast on an empty deque just returns null, so ".." above the root is dropped:
                // "/../x" becomes "/x".
                parts.pollLast();
            } else {
                parts.addLast(seg);
            }
        }
        // A path that collapses to nothing, such as "/a/..", becomes the root "/".
        if (parts.isEmpty()) {
            return "/";
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append('/').append(part);
        }
        return sb.toString();
    }

    /**
     * 匹配 file scheme file://...
     *
     * @return 返回 null，代表未能获取到资源，应当降级至原有加载方式
     */
    @Nullable
    public static WebResourceResponse intercept(@NonNull String target) throws IOException {
        final InputStream originStream = getResourceStream(target);
        if (originStream == null) {
            StreamLoadMgr.logInfo(TAG, "#intercept 获取资源[失败]：" + target);
            return null;
        }

        // 资源加载成功，尝试预处理流（如 svgz 包装一层 GZIPInputStream）
        final InputStream stream = StreamLoadUtils.handleSvgzStream(target, originStream);
        // The mime type comes from the target name, so a ".svgz" path is typed by that name even
        // though the stream is unwrapped through gzip.
        final String mimeType = StreamLoadUtils.guessMimeType(target);

        // The null encoding leaves the character set unspecified in the response.
        return new WebResourceResponse(mimeType, null, stream);
    }
}
