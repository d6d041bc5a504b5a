/*
 * Describes a stored file: its ID, name, URL, size, type, MD5, metadata, version, state, extension
 * parameters, compressed flag, update and insert times, and updater. Fields carry protostuff tags
 * 1 to 14 in declaration order, and a tag must keep its number so that data encoded before still
 * decodes. Unlike FileDto, it holds compressed as a String and adds the URL, size, times and
 * state.
 */
package com.heytap.cdo.jits.domain.dto.file;

import io.protostuff.Tag;

import java.util.Date;

public class FileInfoDto {

    /**
     * 文件ID
     */
    @Tag(1)
    private Long id;

    /**
     * 文件名称
     */
    @Tag(2)
    private String fileName;

    /**
     * 文件URL
     */
    @Tag(3)
    private String fileUrl;

    /**
     * 文件大小
     */
    @Tag(4)
    private Long fileSize;

    /**
     * 文件类型
     */
    @Tag(5)
    private String fileType;

    /**
     * md5
     */
    @Tag(6)
    private String fileMd5;

    /**
     * 文件元数据
     */
    @Tag(7)
    private String fileMeta;

    /**
     * 文件版本
     */
    @Tag(8)
    private String fileVersion;

    /**
     * 状态
     */
    @Tag(9)
    private String state;

    /**
     * 文件拓展参数
     */
    @Tag(10)
    private String extParams;

    /**
     * 是否压缩
     */
    @Tag(11)
    private String compressed;

    /**
     * 更新时间
     */
    @Tag(12)
    private Date updateTime;

    /**
     * 创建时间
     */
    @Tag(13)
    private Date insertTime;

    /**
     * 更新者
     */
    @Tag(14)
    private String updater;

    /**
     * Compressed is a String here, not a boolean as in FileDto, so callers must parse it
     * themselves and must handle null.
     */
    public String getCompressed() {
        return compressed;
    }

    public String getExtParams() {
        return extParams;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getFileMeta() {
        return fileMeta;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Size is a boxed Long and may be null, so unboxing it into a long throws
     * NullPointerException.
     */
    public Long getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns the Date object held here, not a copy; calling setTime on it changes this DTO.
     */
    public Date getInsertTime() {
        return insertTime;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns the Date object held here, as getInsertTime does, so a change made by the caller
     * also changes this DTO.
     */
    public Date getUpdateTime() {
        return updateTime;
    }

    public String getUpdater() {
        return updater;
    }

    public void setCompressed(String compressed) {
        this.compressed = compressed;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFileMeta(String fileMeta) {
        this.fileMeta = fileMeta;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInsertTime(Date insertTime) {
        this.insertTime = insertTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    @Override
    public String toString() {
        // Quoted fields print null as 'null', and fileSize is quoted as well, for example
        // fileSize='1024'. The two dates are printed with Date.toString, which uses the JVM's
        // default time zone.
        return "FileInfoDto{" +
                "id=" + id +
                ", fileName='" + fileName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", fileType='" + fileType + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", fileMeta='" + fileMeta + '\'' +
                ", fileVersion='" + fileVersion + '\'' +
                ", state='" + state + '\'' +
                ", extParams='" + extParams + '\'' +
                ", compressed='" + compressed + '\'' +
                ", updateTime=" + updateTime +
                ", insertTime=" + insertTime +
                ", updater='" + updater + '\'' +
                '}';
    }
}
