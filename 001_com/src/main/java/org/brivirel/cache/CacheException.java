package org.brivirel.cache;

/**
 * Represents an exception that occurs while performing a cache operation, together with details
 * about why it was raised.
 */

public class CacheException extends Exception {
    private int mCacheErrorCode;
    /**
     * Zero when the exception was built without a detail code, so callers cannot tell "no detail"
     * from an explicit zero.
     */
    private int mDetailErrorCode = 0;

    /**
     * build exception with cacheErrorCode
     *
     * @param cacheErrorCode the cacheErrorCode
     * @param message        the exception message
     */
    public CacheException(int cacheErrorCode, String message) {
        super(message);
        mCacheErrorCode = cacheErrorCode;
    }

    /**
     * build CacheException with cacheErrorCode detail error code
     *
     * @param cacheErrorCode the cacheErrorCode
     * @param message        the exception message
     * @param detailErrorCode detailErrorCode
     */
    public CacheException(int cacheErrorCode, String message, int detailErrorCode) {
        super(message);
        mCacheErrorCode = cacheErrorCode;
        mDetailErrorCode = detailErrorCode;
    }

    /**
     * build exception with cacheErrorCode and cause
     *
     * @param cacheErrorCode the cacheErrorCode
     * @param message        the exception message
     * @param cause          the cause
     */
    public CacheException(int cacheErrorCode, String message, Throwable cause) {
        super(message, cause);
        mCacheErrorCode = cacheErrorCode;
    }

    /**
     * build exception with cacheErrorCode and cause and detailErrorCode
     *
     * @param cacheErrorCode the cacheErrorCode
     * @param message        the exception message
     * @param cause          the cause
     * @param detailErrorCode detailErrorCode
     */
    public CacheException(int cacheErrorCode, String message, Throwable cause,
            int detailErrorCode) {
        super(message, cause);
        mCacheErrorCode = cacheErrorCode;
        mDetailErrorCode = detailErrorCode;
    }

    /**
     * Returns 0 unless one of the constructors taking a detailErrorCode was used.
     */
    public int getDetailErrorCode() {
        return mDetailErrorCode;
    }

    /**
     * Always set, since every constructor takes a cacheErrorCode.
     */
    public int getErrorCode() {
        return mCacheErrorCode;
    }
}
