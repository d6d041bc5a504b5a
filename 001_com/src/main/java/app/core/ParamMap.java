package app.core;

import com.fenrenia.oaps.exception.NotContainsKeyException;

import java.util.Map;

/**
 * A typed view over a parameter map shared by the request parameter classes: the setters write into
 * the map and return this, the plain getters throw NotContainsKeyException for a key the map does not hold.
 */
public class ParamMap {
    private final Map<String, Object> params;

    public ParamMap(Map<String, Object> params) {
        this.params = params;
    }

    /** An oaps request's params, as the writer of its target (AppJumper, DownloadApi, OapsNavigator). */
    public static ParamsWriter wrap(Map<String, Object> params) {
        return new ParamsWriter(params);
    }

    public static ParamsWriter wrapMap(Map<String, Object> params) {
        return wrap(params);
    }

    public ParamMap set(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public ParamMap put(String key, Object value) {
        return set(key, value);
    }

    public ParamMap putValue(String key, Object value) {
        return set(key, value);
    }

    public ParamMap putString(String key, String value) {
        return set(key, value);
    }

    /** The caller's channel, tag, source and extra of an oaps request (QueryParamBuilder). */
    public ParamMap setChannel(String channel) {
        return set("channel", channel);
    }

    public ParamMap setTag(String tag) {
        return set("tag", tag);
    }

    public ParamMap setSource(String source) {
        return set("source", source);
    }

    public ParamMap setExtra(String extra) {
        return set("extra", extra);
    }

    /** The caller's key, under the name ParamsBuilder writes its id (OapsBookClient, DownloadApi). */
    public ParamMap setKey(String key) {
        return set("enterId", key);
    }

    public Object get(String key) throws NotContainsKeyException {
        if (!params.containsKey(key)) {
            throw new NotContainsKeyException(key);
        }
        return params.get(key);
    }

    public Object getValue(String key) throws NotContainsKeyException {
        return get(key);
    }

    /** A number is taken as is; any other value is parsed (NumberFormatException when it is no number). */
    public int getInt(String key) throws NotContainsKeyException {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }

    public boolean getBoolean(String key) throws NotContainsKeyException {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public Object getValueOrDefault(String key, Object defaultValue) {
        return params.containsKey(key) ? params.get(key) : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        Object value = params.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        try {
            return getInt(key);
        } catch (NotContainsKeyException | NumberFormatException e) {
            return defaultValue;
        }
    }
}
