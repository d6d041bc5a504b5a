/*
 * Request object with five fields. Each field is tagged with a protostuff field number that
 * identifies it in the serialized form. Plain getters and setters expose the fields, and toString
 * prints every field.
 */
package app.core;

import io.protostuff.Tag;

public class CreateInstantSecretKeyReq{
    /**
     * Tag numbers are each field's identity when encoded; renumbering or reusing one breaks
     * decoding of data written with the old numbers.
     */
    @Tag(1)
    public Long appId;

    @Tag(2)
    public String pkgName;

    @Tag(3)
    public Integer purpose;

    @Tag(4)
    public String devId;

    @Tag(5)
    public String appPublicKey;


    public Long getAppId() {
        return appId;
    }


    public String getAppPublicKey() {
        return appPublicKey;
    }


    public String getDevId() {
        return devId;
    }


    public String getPkgName() {
        return pkgName;
    }


    public Integer getPurpose() {
        return purpose;
    }


    public void setAppId(Long appId) {
        this.appId = appId;
    }


    public void setAppPublicKey(String appPublicKey) {
        this.appPublicKey = appPublicKey;
    }


    public void setDevId(String devId) {
        this.devId = devId;
    }


    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }


    public void setPurpose(Integer purpose) {
        this.purpose = purpose;
    }


    @Override
    public String toString() {
        // Prints every field, including appPublicKey; a null field appears as the text null.
        return "CreateInstantSecretKeyReq{" + "appId=" + appId + ", pkgName='" + pkgName
            + '\'' + ", purpose=" + purpose + ", devId='" + devId + '\'' + ", appPublicKey='"
            + appPublicKey + '\'' + '}';
    }
}
