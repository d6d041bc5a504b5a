package com.talnetro.base.api;

import android.content.Context;
import android.text.TextUtils;

import com.talnetro.base.TalnetroMSerializable;
import com.talnetro.utils.utils.DeviceIdUtils;

/**
 * aggrxm 初始化配置类
 */
public class TalnetroMInitConfig implements TalnetroMSerializable{

    private String cpId;
    private String appSecret;
    private String auid;
    private String imei;
    private String oaid;
    private String mac;
    private String location;
    private String adSDKVersion;
    private String version;
    private String appId;
    private String packageName;
    private String signature;

    /**
     * @param adSDKVersion adSDK版本号
     */
    public TalnetroMInitConfig(String cpId, String appSecret, String imei, String oaid, String mac, String location, String adSDKVersion) {
        this.cpId = cpId;
        this.appSecret = appSecret;
        this.imei = imei;
        this.oaid = oaid;
        this.mac = mac;
        this.location = location;
        this.adSDKVersion = adSDKVersion;
    }

    /**
     *  初始化
     * @param context 上下文
     */
    public boolean init(Context context) {
        // Rejects null or empty values; cpId is the appId from the builder, hence the log text.
        if (TextUtils.isEmpty(cpId)) {
            TalnetroMLog.error("init fail; appId is empty");
            return false;
        }
        if (TextUtils.isEmpty(appSecret)) {
            TalnetroMLog.error("init fail; appSecret is empty");
            return false;
        }
        // Derived fields are set only after both checks pass, so after a failed init they stay
        // null.
        this.auid = DeviceIdUtils.getAuid(context);
        this.packageName = context.getPackageName();
        // Signature is always empty here and version is fixed, matching TalnetroM.getVersion.
        this.signature = "";
        this.appId = "151";
        this.version = "1.0.3";
        return true;

    }

    @Override
    public String toString() {
        // The secret is masked so logging the config, as TalnetroM.init does, never prints it; imei,
        // mac and location are left out.
        return "InitParams{" +
                "appId='" + cpId + '\'' +
                ", appSecret='***'" +
                ", auid='" + auid + '\'' +
                ", version='" + version + '\'' +
                ", oaid='" + oaid + '\'' +
                '}';
    }

    /**
     * @return cpId
     */
    public String getCpId() {
        return cpId;
    }

    /**
     * @return appSecret 密钥
     */
    public String getAppSecret() {
        return appSecret;
    }

    /**
     * 用户Id 用于标识
     * @return auid
     */
    public String getAuid() {
        return auid;
    }

    /**
     * oaid
     */
    public String getOaid() {
        return oaid;
    }

    /**
     * mac
     */
    public String getMac() {
        return mac;
    }

    /**
     * location
     */
    public String getLocation() {
        return location;
    }

    /**
     * ad sdk版本号
     */
    public String getAdSDKVersion() {
        return adSDKVersion;
    }

    /**
     * aggrxm sdk 版本号
     */
    public String getVersion() {
        return version;
    }

    /**
     * appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * cp app的包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * cp app的签名
     */
    public String getSignature() {
        return signature;
    }

    /**
     * imei
     */
    public String getImei() {
        return imei;
    }
}
