package app.core;

import java.util.Map;

/**
 * Writes an oaps request's target into its parameter map: the scheme, host and path, under the names that
 * UrlBuilder.buildUrl and OapsQueryHandler read.
 */
public class ParamsWriter extends ParamMap {

    public ParamsWriter(Map<String, Object> params) {
        super(params);
    }

    public static ParamsWriter of(Map<String, Object> params) {
        return new ParamsWriter(params);
    }

    public ParamsWriter setScheme(String scheme) {
        return (ParamsWriter) set("scheme", scheme);
    }

    public ParamsWriter setHost(String host) {
        return (ParamsWriter) set("host", host);
    }

    public ParamsWriter setPath(String path) {
        return (ParamsWriter) set("path", path);
    }

    public String getHost() {
        return getString("host", null);
    }

    public String getPath() {
        return getString("path", null);
    }

    /** The caller's key and secret, under the names ParamsBuilder writes them (DownloadApi.enableSupport). */
    @Override
    public ParamsWriter setKey(String key) {
        return (ParamsWriter) super.setKey(key);
    }

    public ParamsWriter setSecret(String secret) {
        return (ParamsWriter) set("secret", secret);
    }

    /** The rest of AppJumper.Builder's request fields, each under its own name. */
    public ParamsWriter setTarget(String target) {
        return (ParamsWriter) set("target", target);
    }

    /** The path a "/support" query asks about (AppJumper.canLaunchParams). */
    public ParamsWriter setTargetPath(String targetPath) {
        return (ParamsWriter) set("targetPath", targetPath);
    }

    public ParamsWriter setType(String type) {
        return (ParamsWriter) set("type", type);
    }

    public ParamsWriter setPageId(String pageId) {
        return (ParamsWriter) set("pageId", pageId);
    }

    public ParamsWriter setReferrer(String referrer) {
        return (ParamsWriter) set("ref", referrer);
    }

    public ParamsWriter setFlag(String flag) {
        return (ParamsWriter) set("flag", flag);
    }

    public ParamsWriter setCardId(String cardId) {
        return (ParamsWriter) set("cardId", cardId);
    }
}
