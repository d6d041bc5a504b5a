/*
 * Carries a numeric download error code alongside the usual exception message, plus a second code
 * held separately. The codes are public constants grouped by hundreds, and each group starts with
 * a base value such as 300 or 400 followed by more specific values. The two short constructors
 * fall back to the base code 100, and only the three-argument constructor sets the second code.
 */
package com.nearme.instant.game.distribution.download;

/**
 * 异常类定义。
 */
public class GameDownloadException extends Exception {

    public static final int EXCEPTION_BASE = 100;

    public static final int ARGS_INVALID_DOWNLOAD_URL = 101;
    public static final int ARGS_INVALID_MD5 = 102;
    public static final int ARGS_INVALID_FILE_PATH = 103;

    public static final int IO = 300;
    public static final int IO_ERROR = 301;
    public static final int IO_FILE_NOT_FOUND = 302;
    public static final int IO_ERROR_UNKNOWN = 303;

    public static final int NET = 400;
    public static final int NET_DAL = 401;

    public static final int NET_RESPONSE = 410;
    public static final int NET_RESPONSE_NIL = 411;
    public static final int NET_RESPONSE_CODE = 412;

    public static final int MESSAGE_DIGEST = 500;
    public static final int MESSAGE_DIGEST_ALGORITHM = 501;
    public static final int MESSAGE_DIGEST_HEADER_MD5 = 502;
    public static final int MESSAGE_DIGEST_MD5 = 503;

    public static final int SERVER_LIMIT = 600;

    public static final int DOWNLOAD_TASK_NULL = 700;
    public static final int DOWNLOAD_UNKNOWN = 701;

    private int code;
    /**
     * Stays -1 unless the three-argument constructor supplies another value, since no setter
     * exists for it.
     */
    private int newCode = -1;

    @Override
    public String toString() {
        // Joins the code and message with "#". Code 412 with message "timeout" gives
        // "412#timeout", and the no-argument constructor gives "100#null".
        return code + "#" + getMessage();
    }

    public GameDownloadException() {
        this.code = EXCEPTION_BASE;

    }

    public GameDownloadException(String detailMessage) {
        super(detailMessage);
        this.code = EXCEPTION_BASE;

    }

    public int getCode() {
        return code;
    }

    public int getNewCode() {
        return newCode;
    }

    public GameDownloadException(int code, int newCode, String detailMessage) {
        super(detailMessage);
        this.code = code;
        this.newCode = newCode;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
