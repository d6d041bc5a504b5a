/*
 * Common field set for a data report record, read and written with Gson. Every serialized field is
 * a String with a getter and a setter. Four fields use snake_case JSON names through
 * @SerializedName. needRealTimeReport is transient, so it guides how the record is handled in
 * memory without appearing in the JSON.
 */
package com.talnetro.datareport.bean;

import com.talnetro.base.TalnetroMSerializable;
import com.google.gson.annotations.SerializedName;

public class BaseRecord implements TalnetroMSerializable {

    /**
     * Fixed serialization id, so that Java deserialization of older stored instances still matches
     * this class.
     */
    private static final long serialVersionUID = 8884000915607564061L;

    /**
     * Under Gson's default settings, fields left null are left out of the output, so values that
     * were never set simply do not appear.
     */
    private String nt;
    private String acode;
    private String auid;
    private String appid;
    private String imei;
    private String oaid;
    private String mac;
    /**
     * Defaults to "0" until setOs is called. A record built without calling any setter still
     * reports os "0" and ctype "1".
     */
    private String os = "0";
    private String ap;
    private String cpid;
    private String cityCode;
    private String device;
    private String contentPositionId;
    private String adSDKVersion;
    /**
     * The JSON key is "session_eid", so the name seen on the wire differs from the Java name.
     */
    @SerializedName("session_eid")
    private String sessionId;
    private String ctime;
    /**
     * Public as well as reachable through setCtype; defaults to "1".
     */
    public String ctype = "1";
    private String partner;
    private String version;
    private String gender;
    /**
     * The JSON keys here are ref_ap, ref_url and cur_url, not the camelCase Java names.
     */
    @SerializedName("ref_ap")
    private String refAp;
    @SerializedName("ref_url")
    private String refUrl;
    @SerializedName("cur_url")
    private String curUrl;

    /**
     * Transient, so both Gson and Java serialization skip it. The flag is lost once the record is
     * written out, and it matters only while the object is in memory.
     */
    public transient boolean needRealTimeReport;

    public void setNeedRealTimeReport(boolean realTimeReport) {
        this.needRealTimeReport = realTimeReport;
    }

    public boolean isNeedRealTimeReport() {
        return needRealTimeReport;
    }

    public String getRefAp() {
        return refAp;
    }

    public void setRefAp(String refAp) {
        this.refAp = refAp;
    }

    public String getRefUrl() {
        return refUrl;
    }

    public void setRefUrl(String refUrl) {
        this.refUrl = refUrl;
    }

    public String getCurUrl() {
        return curUrl;
    }

    public void setCurUrl(String curUrl) {
        this.curUrl = curUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime() {
        return ctime;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getNt() {
        return nt;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAp() {
        return ap;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getContentPositionId() {
        return contentPositionId;
    }

    public void setContentPositionId(String contentPositionId) {
        this.contentPositionId = contentPositionId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAcode() {
        return acode;
    }

    public void setAcode(String acode) {
        this.acode = acode;
    }

    public String getMac() {
        return mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAdSDKVersion() {
        return adSDKVersion;
    }

    public void setAdSDKVersion(String adSDKVersion) {
        this.adSDKVersion = adSDKVersion;
    }

    /**
     * serialVersionUID is static, so Gson leaves it out of the JSON; this method only exposes the
     * constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
