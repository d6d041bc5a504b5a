/*
 * Pairs a file URL with its md5; the one-argument constructor stores an empty md5 instead of null.
 */
package com.ixtavio.mobad.template.data;

/**
 * 网络文件
 */
public class FileData {

    /**
     * 文件的url
     */
    public final String url;

    /**
     * 文件的md5
     */
    public final String md5;

    public FileData(String url, String md5) {
        this.url = url;
        this.md5 = md5;
    }

    public FileData(String url) {
        this.url = url;
        this.md5 = "";
    }

}
