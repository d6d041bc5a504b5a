/*
 * Typed wrapper over a string-keyed parameter map, built directly or with fromMap. Each setter
 * writes one key through ParamsBase.set and casts the result, so calls can be chained. The abk and
 * tp getters turn a missing key into a fixed default rather than letting NotContainsKeyException
 * escape.
 */
package app.core;

import com.fenrenia.oaps.exception.NotContainsKeyException;

import java.util.Map;

@SuppressWarnings("unchecked")
public class AbilityParams extends ParamsBase {

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final String FLAG_ON = "1";
    public static final String FLAG_OFF = "0";


    public AbilityParams(Map<String, Object> m) {
        super(m);
    }

    public static AbilityParams fromMap(Map<String, Object> map) {
        return new AbilityParams(map);
    }

    /**
     * A missing "abk" key yields 0, so callers cannot tell an absent value from a stored zero.
     */
    public int getAbk() {
        try {
            return getInt("abk");
        } catch (NotContainsKeyException e) {
            return 0;
        }
    }

    public AbilityParams setAbk(int abk) {
        return (AbilityParams) set("abk", abk);
    }

    /**
     * A missing "tp" key yields -1, which lies outside the TYPE_1 to TYPE_12 constants.
     */
    public int getTp() {
        try {
            return getInt("tp");
        } catch (NotContainsKeyException e) {
            return -1;
        }
    }

    public AbilityParams setTp(int tp) {
        return (AbilityParams) set("tp", tp);
    }

    /** The request's target and answer fields, under the names ParamsWriter and ParamsHolder use (OapsBookClient). */
    public AbilityParams setScheme(String scheme) {
        return (AbilityParams) set("scheme", scheme);
    }

    public AbilityParams setHost(String host) {
        return (AbilityParams) set("host", host);
    }

    public AbilityParams setPath(String path) {
        return (AbilityParams) set("path", path);
    }

    public AbilityParams setCode(String code) {
        return (AbilityParams) set("code", code);
    }

    /** The md5 of the data sent, read as ParamsBase.getMd5. */
    public AbilityParams setDataMd5(String md5) {
        return (AbilityParams) set("md5", md5);
    }
}
