/*
 * Returns the outcome of a file upload, namely its link, size and extension, as a protostuff
 * message with tags 1 to 3.
 */
package com.heytap.cdo.instant.jits.domain.dto.experiencepkg;

import io.protostuff.Tag;

public class UploadResultDto {

    /**
     * As the only constructor, it means Java gives the class no no-argument constructor, so every
     * instance made with new starts with all three values filled.
     */
    public UploadResultDto(String url, int fileSize, String fileExtension) {
        this.url = url;
        this.fileSize = fileSize;
        this.fileExtension = fileExtension;
    }

    /**
     * 链接地址
     */
    @Tag(1)
    private String url;

    /**
     * 文件大小
     */
    @Tag(2)
    private int fileSize;

    /**
     * 文件拓展名
     */
    @Tag(3)
    private String fileExtension;

    public String getFileExtension() {
        return fileExtension;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getUrl() {
        return url;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    /**
     * fileSize is an int, so it cannot hold a size above 2147483647.
     */
    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
