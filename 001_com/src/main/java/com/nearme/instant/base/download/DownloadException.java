package com.nearme.instant.base.download;

/**
 * A failed download with its error code (e.g. 101 bad url, 301/302 file errors, 401/411/412 network
 * errors, 501/502 verify errors); a download that fails without a code carries -1.
 */
public class DownloadException extends Exception {

    private final int code;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DownloadException(String message) {
        this(-1, message);
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "DownloadException{code=" + code + ", message=" + getMessage() + "}";
    }
}
