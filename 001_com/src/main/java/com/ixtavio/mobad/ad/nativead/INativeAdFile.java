package com.ixtavio.mobad.ad.nativead;

/**
 * 广告素材
 */
public interface INativeAdFile {
    /**
     * 宽度(像素)
     */
    public int getWidth();

    /**
     * 高度（像素）
     */
    public int getHeight();

    /**
     * 获取素材 url
     */
    public String getUrl();

    /**
     * 获取素材 md5
     */
    public String getMd5();
}
