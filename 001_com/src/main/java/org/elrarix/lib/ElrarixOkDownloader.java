package org.elrarix.lib;

import com.nearme.instant.game.utils.GLTaskUtil;
import com.nearme.instant.loopj.android.http.Header;

import java.util.Map;

/**
 * The OkHttp download bridge of the game engine's native downloader, which creates it under its id:
 * OkDataTaskHandler and OkFileTaskHandler report each download here, and each report goes to the
 * native side on the GL thread, as ElrarixOkUploader reports through ElrarixUploader's natives.
 */
public class ElrarixOkDownloader {
    private final int _id;

    public native void nativeOnFinish(int id, int taskId, int errorCode, String errorString, byte[] data);

    public native void nativeOnProgress(int id, int taskId, long dltotal, long dlnow, long dltotalNow);

    public native void nativeOnHeadersReceived(int id, int taskId, String[] keys, String[] values);

    public ElrarixOkDownloader(int id) {
        _id = id;
    }

    // The native side keeps no state for a started download; nothing is reported.
    public void onStart(int id) {
    }

    public void onProgress(final int id, final long bytesReceived, final long totalBytesReceived, final long totalBytesExpected) {
        ElrarixHelper.runOnGLThread(() -> GLTaskUtil.getInstance().executeTask(
                () -> nativeOnProgress(_id, id, bytesReceived, totalBytesReceived, totalBytesExpected)));
    }

    public void onFinish(final int id, final int errorCode, final String errorString, final byte[] data) {
        ElrarixHelper.runOnGLThread(() -> GLTaskUtil.getInstance().executeTask(
                () -> nativeOnFinish(_id, id, errorCode, errorString, data)));
    }

    public void onHeadersReceived(final int id, final Header[] headers) {
        final Map headersMap = Utils.parseHeaders(headers);
        ElrarixHelper.runOnGLThread(() -> nativeOnHeadersReceived(_id, id,
                (String[]) headersMap.keySet().toArray(new String[0]),
                (String[]) headersMap.values().toArray(new String[0])));
    }
}
