/*
 * Checked exception carrying two integer codes beside its message: a cache error code, returned by
 * getErrorCode, and a second code from getExErrorCode. Both are fixed at construction; the second
 * constructor also keeps a cause.
 */
package com.nearme.instant.game.ex;

public class CacheException extends Exception {

    private int mCacheErrorCode;
    private int mExErrorCode;

    public CacheException(int cacheErrCode, int exErrCode, String msg) {
        super(msg);
        mCacheErrorCode = cacheErrCode;
        mExErrorCode = exErrCode;
    }

    public CacheException(int cacheErrCode, int exErrCode, String msg, Throwable t) {
        super(msg, t);
        mCacheErrorCode = cacheErrCode;
        mExErrorCode = exErrCode;
    }

    public int getErrorCode() {
        return mCacheErrorCode;
    }

    public int getExErrorCode() {
        return mExErrorCode;
    }
}
