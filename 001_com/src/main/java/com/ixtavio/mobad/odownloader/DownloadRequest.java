package com.ixtavio.mobad.odownloader;

/**
 * One file to fetch: the address and the path the file is saved at.
 */
public class DownloadRequest {
    public final String url;
    public final String savePath;

    public DownloadRequest(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    public String toString() {
        return "DownloadRequest{" +
                "url='" + url + '\'' +
                ", savePath='" + savePath + '\'' +
                '}';
    }
}
