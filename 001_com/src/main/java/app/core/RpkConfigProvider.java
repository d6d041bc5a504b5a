/*
 * Declares a per-package configuration store: load, request, save, reset, flush and delete a
 * config, plus queries for its text, its key-value map, enablement, whitelisting and a GPS limit
 * in minutes. It also fixes decode and encode type codes, a config version and a provider name.
 */
package app.core;

import java.util.Map;

public interface RpkConfigProvider {
    int CONFIG_ADDITION_SUPPORT_ADDON_SUBPACK = 1;
    int CONFIG_ADDITION_SUPPORT_HAP_SUBPACK = 2;
    String CONFIG_VERSION = "9";
    int DECODE_TYPE_BASE64 = 2;
    int DECODE_TYPE_HEX = 1;
    int DECODE_TYPE_TEXT = 0;
    int ENCODE_TYPE_BASE64 = 3;
    int ENCODE_TYPE_TEXT = 1;
    int ENCODE_TYPE_UTF8 = 2;
    String PROVIDER_NAME = "RpkConfigProvider";

    void deleteConfig(String name);

    void flushConfig(String pkgName);

    String getConfig(String pkgName);

    boolean isEnabled(String pkgName);

    boolean hasConfig(String pkgName);

    Map<String, String> getConfigMap(String pkgName);

    void resetConfig(String pkgName);

    int saveConfig(String pkgName, int decodeType, String decoded, String limitTrace);

    void loadConfig(String pkgName);

    void requestConfig(String pkgName);

    boolean isWhitelisted(String pkgName);

    long getGpsLimitMinutes(String pkgName);
}
