package com.ixtavio.mobad.ad.nativead;

/**
 * An ad material file given by its url, md5 and, when known, its size in pixels (0 otherwise).
 */
public class NativeAdFile implements INativeAdFile {
    private final String mUrl;
    private final String mMd5;
    private final int mHeight;
    private final int mWidth;

    public NativeAdFile(String url, String md5) {
        this(url, md5, 0, 0);
    }

    public NativeAdFile(String url, String md5, int height, int width) {
        mUrl = url;
        mMd5 = md5;
        mHeight = height;
        mWidth = width;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public String getMd5() {
        return mMd5;
    }
}
