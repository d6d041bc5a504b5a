/*
 * Carries file attributes taken from request query parameters: id, name, version, type, MD5,
 * updater, ABI and a compressed flag. Each field has a JAX-RS @QueryParam whose name matches the
 * field, so a runtime that injects this bean fills a field from the parameter of the same name.
 * There is no logic beyond getters, setters and toString.
 */
package com.heytap.cdo.jits.domain.dto.file;

import javax.ws.rs.QueryParam;

public class FileDto {

    /**
     * 文件ID
     */
    @QueryParam("id")
    private Long id;

    /**
     * 文件名称
     */
    @QueryParam("fileName")
    private String fileName;

    /**
     * 文件版本
     */
    @QueryParam("fileVersion")
    private String fileVersion;

    /**
     * 文件类型
     */
    @QueryParam("fileType")
    private String fileType;

    /**
     * md5
     */
    @QueryParam("fileMd5")
    private String fileMd5;

    /**
     * 更新者
     */
    @QueryParam("updater")
    private String updater;

    /**
     * ABI
     */
    @QueryParam("abi")
    private String abi;

    /**
     * 是否压缩
     */
    @QueryParam("compressed")
    private boolean compressed;

    public String getAbi() {
        return abi;
    }

    /**
     * Returns false when the compressed parameter is missing, since the field is a primitive
     * boolean with no null state.
     */
    public boolean getCompressed() {
        return compressed;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    /**
     * Returns null when no id parameter was given, because the field is a boxed Long.
     */
    public Long getId() {
        return id;
    }

    public String getUpdater() {
        return updater;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    @Override
    public String toString() {
        // Every field except id is wrapped in single quotes, so an unset name prints as
        // fileName='null' and the flag prints as compressed='true' or compressed='false'.
        return "FileDto{" +
                "id=" + id +
                ", fileName='" + fileName + '\'' +
                ", fileVersion='" + fileVersion + '\'' +
                ", fileType='" + fileType + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", updater='" + updater + '\'' +
                ", abi='" + abi + '\'' +
                ", compressed='" + compressed + '\'' +
                '}';
    }
}
