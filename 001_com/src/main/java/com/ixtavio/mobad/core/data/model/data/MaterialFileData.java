package com.ixtavio.mobad.core.data.model.data;

/**
 * One file (image or video) of an ad material.
 */
public class MaterialFileData extends BaseData implements IData {
    private String url;

    private String md5;

    private int width;

    private int height;

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
