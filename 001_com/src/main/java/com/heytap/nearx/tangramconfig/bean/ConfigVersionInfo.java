package com.heytap.nearx.tangramconfig.bean;

/**
 * Version facts of one config (or of the product, for the placeholder codes "noneedupdate" and
 * "updatefinish") passed to update listeners, with a message when something failed.
 */
public class ConfigVersionInfo {

    private final String configCode;
    private final int configType;
    private final int configVersion;
    private final int configMaxVersion;
    private final int productVersion;
    private final String message;
    private final boolean success;

    public ConfigVersionInfo(String configCode, int configType, int configVersion, int configMaxVersion,
                             int productVersion, String message) {
        this.configCode = configCode;
        this.configType = configType;
        this.configVersion = configVersion;
        this.configMaxVersion = configMaxVersion;
        this.productVersion = productVersion;
        this.message = message;
        this.success = message == null || message.isEmpty();
    }

    public ConfigVersionInfo(String configCode, int configType, int configVersion, int configMaxVersion,
                             int productVersion) {
        this(configCode, configType, configVersion, configMaxVersion, productVersion, "");
    }

    public ConfigVersionInfo(String configCode, String message) {
        this(configCode, -1, 0, 0, 0, message);
    }

    public ConfigVersionInfo(boolean success, String message) {
        this.configCode = "";
        this.configType = -1;
        this.configVersion = 0;
        this.configMaxVersion = 0;
        this.productVersion = 0;
        this.message = message;
        this.success = success;
    }

    public String getConfigCode() {
        return configCode;
    }

    public int getConfigType() {
        return configType;
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public int getConfigMaxVersion() {
        return configMaxVersion;
    }

    public int getProductVersion() {
        return productVersion;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "ConfigVersionInfo(configCode=" + configCode + ", configType=" + configType + ", configVersion="
                + configVersion + ", configMaxVersion=" + configMaxVersion + ", productVersion=" + productVersion
                + ", message=" + message + ")";
    }
}
