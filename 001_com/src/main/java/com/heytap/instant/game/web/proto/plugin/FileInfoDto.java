/*
 * Describes one stored file as a protostuff message with tags 1 to 14: id, name, URL, size, type,
 * MD5, display meta, version, state, extra params, compression flag, update and insert times, and
 * the last operator. The class only stores and returns values. state, compressed and extParams are
 * plain strings, and no allowed values are checked here. toString lists every field for logging.
 */
package com.heytap.instant.game.web.proto.plugin;

import io.protostuff.Tag;

import java.util.Date;

/**
 * 文件数据传输对象
 */
public class FileInfoDto {

    /**
     * id
     */
    @Tag(1)
    private Long id;
    /**
     * 资源名称
     */
    @Tag(2)
    private String fileName;
    /**
     * 资源链接
     */
    @Tag(3)
    private String fileUrl;
    /**
     * 资源大小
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
     * 资源展示
     */
    @Tag(7)
    private String fileMeta;
    /**
     * 文件版本
     */
    @Tag(8)
    private String fileVersion;
    /**
     * 文件状态
     */
    @Tag(9)
    private String state;
    /**
     * 预留参数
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
     * 插入时间
     */
    @Tag(13)
    private Date insertTime;
    /**
     * 操作人
     */
    @Tag(14)
    private String updater;

    @Override
    public String toString() {
        // fileSize is a Long but is printed inside single quotes like the string fields, so a size
        // of 2048 appears as fileSize='2048'. The Date fields use Date.toString, and null fields
        // print as null.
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
     * Returns the boxed size, which is null when unset. Unboxing it into a long without a null
     * check throws NullPointerException.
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
     * Returns the stored Date instance itself, so calling setTime on the result also changes this
     * object's insert time.
     */
    public Date getInsertTime() {
        return insertTime;
    }

    public String getState() {
        return state;
    }

    /**
     * As with getInsertTime, the returned Date is the field's own object, not a copy.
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

    /**
     * Keeps the caller's Date reference, so later changes the caller makes to that Date show up in
     * this object.
     */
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
}
