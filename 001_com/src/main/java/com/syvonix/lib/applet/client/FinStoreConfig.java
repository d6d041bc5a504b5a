package com.syvonix.lib.applet.client;

import com.syvonix.lib.applet.utils.MD5Utils;

/**
 * One applet store (server) the SDK talks to: its address and the credentials for it.
 */
public class FinStoreConfig {

    /** Store name (MD5 of the server address) under which local applets are kept. */
    public static final String LOCAL_FIN_STORE_NAME_MD5 = MD5Utils.getMD5String("localApplets");

    private String sdkKey;
    private String sdkSecret;
    private String apiServer;
    private String apmServer;
    private String apiPrefix;
    private String fingerprint;
    private String cryptType;
    private boolean encryptServerData;
    private boolean encryptUserId;
    private long netDiskUploadSliceSize;

    public FinStoreConfig(String sdkKey, String sdkSecret, String apiServer, String apmServer, String apiPrefix,
                          String fingerprint, String cryptType) {
        this(sdkKey, sdkSecret, apiServer, apmServer, apiPrefix, fingerprint, cryptType, false);
    }

    public FinStoreConfig(String sdkKey, String sdkSecret, String apiServer, String apmServer, String apiPrefix,
                          String fingerprint, String cryptType, boolean encryptServerData) {
        this.sdkKey = sdkKey;
        this.sdkSecret = sdkSecret;
        this.apiServer = apiServer;
        this.apmServer = apmServer;
        this.apiPrefix = apiPrefix;
        this.fingerprint = fingerprint;
        this.cryptType = cryptType;
        this.encryptServerData = encryptServerData;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public String getSdkSecret() {
        return sdkSecret;
    }

    public String getApiServer() {
        return apiServer;
    }

    public String getApmServer() {
        return apmServer;
    }

    public String getApiPrefix() {
        return apiPrefix;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getCryptType() {
        return cryptType;
    }

    public boolean getEncryptServerData() {
        return encryptServerData;
    }

    public boolean getEncryptUserId() {
        return encryptUserId;
    }

    public void setEncryptUserId(boolean encryptUserId) {
        this.encryptUserId = encryptUserId;
    }

    public long getNetDiskUploadSliceSize() {
        return netDiskUploadSliceSize;
    }

    /**
     * Directory-safe name of the store: the MD5 of its server address.
     */
    public String getStoreName() {
        return MD5Utils.getMD5String(apiServer);
    }

    /**
     * Local and bundled applets have a store without a network server.
     */
    public boolean isOffline() {
        return apiServer == null || !(apiServer.startsWith("http://") || apiServer.startsWith("https://"));
    }
}
