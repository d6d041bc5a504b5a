package com.heytap.nearx.tangramconfig.bean;

/**
 * One config as stored locally: id, type (1 database, 2 file, 3 plugin file), version, the
 * highest version known and, for inline configs, the content.
 */
public class ConfigData {

    private final String configId;
    private final int configType;
    private final int configVersion;
    private final int configMaxVersion;
    private final String content;

    public ConfigData(String configId, int configType, int configVersion, int configMaxVersion, String content) {
        this.configId = configId;
        this.configType = configType;
        this.configVersion = configVersion;
        this.configMaxVersion = configMaxVersion;
        this.content = content;
    }

    public String getConfigId() {
        return configId;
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

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "ConfigData(configId=" + configId + ", configType=" + configType + ", configVersion=" + configVersion
                + ", configMaxVersion=" + configMaxVersion + ")";
    }
}
