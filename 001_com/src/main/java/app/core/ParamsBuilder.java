package app.core;

import java.util.Map;

/**
 * Base of ClickParams: a ParamMap that writes the click parameters, and OapsClient's caller identity and SDK
 * version, into the request map.
 */
public class ParamsBuilder extends ParamMap {

    public ParamsBuilder(Map<String, Object> params) {
        super(params);
    }

    public static ParamsBuilder from(Map<String, Object> params) {
        return new ParamsBuilder(params);
    }

    /** The caller's id, under the name OapsQueryHandler reads it ("enterId"). */
    public ParamsBuilder setAppId(String appId) {
        return (ParamsBuilder) set("enterId", appId);
    }

    public ParamsBuilder setAppSecret(String appSecret) {
        return (ParamsBuilder) set("secret", appSecret);
    }

    public ParamsBuilder setPlatform(String platform) {
        return (ParamsBuilder) set("platform", platform);
    }

    public ParamsBuilder setOsFlag(String osFlag) {
        return (ParamsBuilder) set("os", osFlag);
    }

    public ParamsBuilder setVersion(String version) {
        return (ParamsBuilder) set("version", version);
    }

    public ParamsBuilder setVersionCode(int versionCode) {
        return (ParamsBuilder) set("versionCode", versionCode);
    }
}
