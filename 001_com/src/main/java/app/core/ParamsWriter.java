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
}
