/*
 * Carries a stored file's full record as a mutable bean: location, size, checksum, metadata,
 * version, state, extension parameters and timestamps. Its fields are numbered with protostuff
 * @Tag for serialization. Getters and setters pass values straight through with no checks or
 * copies, and toString renders every field on one line for logging.
 */
package com.heytap.cdo.jits.domain.dto.file;

import io.protostuff.Tag;

import java.util.Date;

public class FileInfoDto {

    @Tag(1)private Long id;
    @Tag(2)private String fileName;//包名
    @Tag(3)private String fileUrl;//路径
    @Tag(4)private Long fileSize;//大小
    @Tag(5)private String fileType;//类型
    @Tag(6)private String fileMd5;//MD5
    @Tag(7)private String fileMeta;//元数据

    @Tag(8)private String fileVersion;//版本号
    @Tag(9)private String state;//状态
    @Tag(10)private String extParams;//自定义扩展字段
    /**
     * Kept as a String here, whereas FileDto stores compressed as a boolean; this class does not
     * interpret the text in any way.
     */
    @Tag(11)private String compressed;//是否压缩
    /**
     * updateTime and insertTime are mutable java.util.Date objects, and getUpdateTime and
     * getInsertTime return the stored reference itself, so changing a returned Date changes this
     * object too.
     */
    @Tag(12)private Date updateTime;//更新时间
    @Tag(13)private Date insertTime;//创建时间
    @Tag(14)private String updater;//责任人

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

    public Date getInsertTime() {
        return insertTime;
    }

    public String getState() {
        return state;
    }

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

    /**
     * fileSize is quoted like the String fields even though it is a Long, so a size of 1024
     * appears as fileSize='1024'; the two Date fields are printed unquoted through Date.toString.
     */
    @Override
    public String toString() {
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
