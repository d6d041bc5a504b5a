package com.ixtavio.mobad.odownloader;

/**
 * What a download ended with: the HTTP code (-1 when no answer came), whether the file now stands
 * at the request's save path, and that path.
 */
public class DownloadResponse {
    public final int code;
    public final boolean success;
    public final String savePath;

    public DownloadResponse(int code, boolean success, String savePath) {
        this.code = code;
        this.success = success;
        this.savePath = savePath;
    }

    @Override
    public String toString() {
        return "DownloadResponse{" +
                "code=" + code +
                ", success=" + success +
                ", savePath='" + savePath + '\'' +
                '}';
    }
}
