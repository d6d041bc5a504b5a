/*
 * A loader for package files that adds a network stage to the memory and disk stages it inherits,
 * which are still tried first. When network loading is allowed, it issues a synchronous GET to the
 * app's swanhost domain, using the file's absolute path as the URL path. The response body is
 * returned through a SharedInputStream. A background consumer then stores the complete body in the
 * memory cache and writes it to the local file on another thread. With IS_STREAM_LOAD_NET false,
 * the network stage returns null at once.
 */
package com.baidu.swan.apps.core.streamload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.util.SwanAppThreadUtils;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.pms.network.download.request.PMSGetRequestManager;
import com.baidu.swan.pms.network.download.request.ResponseBodyWrapper;
import com.baidu.swan.pms.network.download.request.ResponseWrapper;
import com.baidu.swan.utils.SwanAppFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

/**
 * swan包 资源加载器
 */
class SwanPmsPkgFileLoader extends FileLoader {

    public SwanPmsPkgFileLoader(@NonNull File file) {
        super(file);
    }

    @Nullable
    @Override
    public InputStream getInputStreamFromNetwork(@NonNull final File file) {
        if (!StreamLoadMgr.IS_STREAM_LOAD_NET) {
            return null;
        }

        final String url = buildPmsPkgDownloadUrl(file);

        try {
            StreamLoadMgr.logInfo(TAG, "SwanPmsPkg#getInputStreamFromNetwork [GET] url=" + url);
            final ResponseWrapper response = PMSGetRequestManager.executeGetRequestSync(url, 0);
            if (response == null) {
                // 请求错误
                return null;
            }

            final int code = response.code();
            // Status codes from 200 to 300 inclusive are accepted; anything else yields null.
            if (code < 200 || code > 300) {
                // 请求状态码错误
                return null;
            }

            final ResponseBodyWrapper body = response.body();
            if (body == null) {
                // 空返回
                return null;
            }

            final ReadableByteChannel byteChannel = body.source();
            if (byteChannel == null) {
                // 空返回
                return null;
            }

            InputStream srcIns = Channels.newInputStream(byteChannel);
            // contentLength may be negative when unknown; the consumer then caches whatever length
            // it received.
            final long length = body.contentLength();

            return SharedInputStream.get(srcIns, new TypedCallback<InputStream>() {
                @Override
                public void onCallback(InputStream source) {
                    try {
                        byte[] bytes = StreamLoadUtils.readAllBytes(source);
                        // A partial read (the caller closed the stream early) is not cached.
                        if (length >= 0 && bytes.length != length) {
                            return;
                        }
                        // The bytes go to the memory cache first, so the next load is served from
                        // memory even before the file write finishes.
                        StreamLoadMgr.putCache(file, bytes);
                        asyncWriteToFile(file, bytes);
                    } catch (IOException e) {
                        StreamLoadMgr.logError(TAG, "SwanPmsPkg#getInputStreamFromNetwork 写入内存或文件失败 file=" + file, e);
                    } finally {
                        SwanAppFileUtils.closeSafely(source);
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while requesting or wrapping is logged and turned into null, so
            // getInputStream ends with no stream.
            StreamLoadMgr.logError(TAG, "SwanPmsPkg#getInputStreamFromNetwork [error] file=" + file + " url=" + url, e);
            return null;
        }
    }

    private String buildPmsPkgDownloadUrl(File file) {
        return StreamLoadMgr.SCHEME_HTTP + "://" + StreamLoadMgr.TARGET_30_DOMAIN_HOST + file.getAbsolutePath();
    }

    private void asyncWriteToFile(final File file, final byte[] bytes) {
        SwanAppThreadUtils.postOnElastic(new Runnable() {
            @Override
            public void run() {
                // ensure directory
                SwanAppFileUtils.ensureDirectoryExistWithRetry(file.getParentFile());
                // try write
                try (FileOutputStream fis = new FileOutputStream(file)) {
                    fis.write(bytes);
                    StreamLoadMgr.logInfo(TAG, "#asyncWriteToFile 成功 dstFile=" + file);
                } catch (IOException e) {
                    StreamLoadMgr.logError(TAG, "#asyncWriteToFile 失败 dstFile=" + file, e);
                }
            }
        }, "Swan#asyncWriteToFile", 3);
    }

    @NonNull
    @Override
    public String toString() {
        // A fixed name rather than the default identity string.
        return "SwanPmsPkgFileLoader";
    }
}
