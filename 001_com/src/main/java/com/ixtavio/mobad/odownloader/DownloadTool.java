package com.ixtavio.mobad.odownloader;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.func.mixnet.api.MixNet;
import com.ixtavio.cmn.func.mixnet.api.NetRequest;
import com.ixtavio.cmn.func.mixnet.api.NetResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Blocking file download: fetches the request's URL with a GET through MixNet into a temporary
 * file beside the save path and moves it there once the whole body is written.
 */
public final class DownloadTool {
    private static final String TAG = "DownloadTool";
    private static final String TMP_SUFFIX = ".tmp";

    private DownloadTool() {
    }

    public static DownloadResponse download(Context context, DownloadRequest request) {
        if (request == null || request.url == null || request.savePath == null) {
            return new DownloadResponse(-1, false, request == null ? null : request.savePath);
        }
        File target = new File(request.savePath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(request.savePath + TMP_SUFFIX);
        NetRequest netRequest = new NetRequest.Builder().setUrl(request.url).setHttpMethod("GET").build();
        NetResponse netResponse = MixNet.getInstance().execSync(context, netRequest);
        if (netResponse == null) {
            return new DownloadResponse(-1, false, request.savePath);
        }
        int code = netResponse.code;
        boolean success = false;
        try {
            if (code >= 200 && code < 300 && netResponse.inputStream != null) {
                InputStream in = netResponse.inputStream;
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
                success = tmp.renameTo(target);
            }
        } catch (Exception e) {
            LogTool.w(TAG, "download " + request.url, e);
        } finally {
            netResponse.close();
            if (tmp.exists()) {
                tmp.delete();
            }
        }
        return new DownloadResponse(code, success, request.savePath);
    }
}
