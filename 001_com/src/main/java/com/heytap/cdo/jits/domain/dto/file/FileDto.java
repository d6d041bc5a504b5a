/*
 * Holds one file record's descriptive fields (name, version, type, MD5, updater, ABI and two
 * flags) as a plain mutable bean with no validation. Values go in through setters and come back
 * unchanged through getters, and toString gives a one-line dump of every field.
 */
package com.heytap.cdo.jits.domain.dto.file;

public class FileDto {

    private Long id;

    private String  fileName;//包名

    private String fileVersion;//版本号

    private String fileType;//类型

    private String fileMd5;//md5

    private String updater;//责任人

    private String abi;

    /**
     * A primitive boolean, so it starts false and can never be null, unlike the String-typed
     * compressed field in FileInfoDto; any mapping between the two has to turn that text into a
     * boolean itself.
     */
    private boolean compressed;

    private boolean display;

    /**
     * String fields are wrapped in single quotes and the id and flags are not, so a null fileName
     * prints as fileName='null' while a null id prints as id=null.
     */
    @Override
    public String toString() {
        return "FileDto{" +
                "id=" + id +
                ", fileName='" + fileName + '\'' +
                ", fileVersion='" + fileVersion + '\'' +
                ", fileType='" + fileType + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", updater='" + updater + '\'' +
                ", abi='" + abi + '\'' +
                ", compressed=" + compressed +
                ", display=" + display +
                '}';
    }

    public String getAbi() {
        return abi;
    }

    public boolean getCompressed() {
        return compressed;
    }

    public boolean getDisplay() {
        return display;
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

    public void setDisplay(boolean display) {
        this.display = display;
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
}
