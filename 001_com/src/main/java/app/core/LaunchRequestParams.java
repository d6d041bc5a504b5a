/*
 * Typed wrapper over a parameter map for launch requests. Each setter writes one key through the
 * inherited set and casts the returned map to this type so calls can chain. Each getter reads the
 * same key back and never lets NotContainsKeyException reach the caller: it returns an empty
 * string, or false for the ad flag. Four key names are held in instance fields rather than
 * literals, and their setter and getter both go through the same field.
 */
package app.core;

import com.fenrenia.oaps.exception.NotContainsKeyException;

import java.util.Map;

public class LaunchRequestParams extends ParamMap {

    /**
     * The accessors read these key names at call time, so reassigning a field after values are
     * stored leaves those entries unreachable through the accessors.
     */
    public String keyFirst;
    public String keyFourth;
    public String keySecond;
    public String keyThird;

    /**
     * The key names are assigned after super(map), so values the map already holds under "sfl",
     * "shi", "sfr" or "sfi" can be read at once.
     */
    public LaunchRequestParams(Map<String, Object> map) {
        super(map);
        this.keyFirst = "sfl";
        this.keySecond = "shi";
        this.keyThird = "sfr";
        this.keyFourth = "sfi";
    }

    public static LaunchRequestParams fromMap(Map<String, Object> map) {
        return new LaunchRequestParams(map);
    }

    /**
     * Writes under whatever name keySecond holds at the time of the call, matching what
     * getKeySecond reads.
     */
    public LaunchRequestParams setKeySecond(String value) {
        return (LaunchRequestParams) set(this.keySecond, value);
    }

    public LaunchRequestParams setKeyFourth(String value) {
        return (LaunchRequestParams) set(this.keyFourth, value);
    }

    public LaunchRequestParams setKeyThird(String value) {
        return (LaunchRequestParams) set(this.keyThird, value);
    }

    public LaunchRequestParams setKeyFirst(String value) {
        return (LaunchRequestParams) set(this.keyFirst, value);
    }

    public LaunchRequestParams setSafeCaller(String safeCaller) {
        return (LaunchRequestParams) set("safe_caller", safeCaller);
    }

    public LaunchRequestParams setChpkg(String chpkg) {
        return (LaunchRequestParams) set("chpkg", chpkg);
    }

    public LaunchRequestParams setCaller(String caller) {
        return (LaunchRequestParams) set("caller", caller);
    }

    /**
     * The flag is stored boxed as a Boolean, which isAd later reads through getBoolean.
     */
    public LaunchRequestParams setAd(boolean ad) {
        return (LaunchRequestParams) set("ad", Boolean.valueOf(ad));
    }

    public LaunchRequestParams setEventId(String eventId) {
        return (LaunchRequestParams) set("eventId", eventId);
    }

    public LaunchRequestParams setSharedUserId(String sharedUserId) {
        return (LaunchRequestParams) set("sharedUserId", sharedUserId);
    }

    public LaunchRequestParams setTraceId(String traceId) {
        return (LaunchRequestParams) set("traceId", traceId);
    }

    public LaunchRequestParams setKeyword(String keyword) {
        return (LaunchRequestParams) set("kw", keyword);
    }

    public LaunchRequestParams setPackage(String pkg) {
        return (LaunchRequestParams) set("pkg", pkg);
    }

    public LaunchRequestParams setUidForPkgList(String value) {
        return (LaunchRequestParams) set("uidForPkgList", value);
    }

    public LaunchRequestParams setPreKeyword(String preKeyword) {
        return (LaunchRequestParams) set("pre_kw", preKeyword);
    }

    /**
     * A missing "ad" key yields false, so callers see an unset flag and an explicit false the same
     * way.
     */
    public boolean isAd() {
        try {
            return getBoolean("ad");
        } catch (NotContainsKeyException e) {
            return false;
        }
    }

    public String getCaller() {
        try {
            // The stored value is cast to String; a ClassCastException from a non-String value is
            // not caught here, only a missing key is.
            return (String) get("caller");
        } catch (NotContainsKeyException e) {
            // A missing key gives an empty string, so callers cannot tell an absent caller from
            // one stored as empty.
            return "";
        }
    }

    public String getChpkg() {
        try {
            return (String) get("chpkg");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public String getKeyword() {
        try {
            return (String) get("kw");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public String getPackage() {
        try {
            return (String) get("pkg");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public String getUidForPkgList() {
        try {
            return (String) get("uidForPkgList");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public String getPreKeyword() {
        try {
            return (String) get("pre_kw");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public String getSafeCaller() {
        try {
            return (String) get("safe_caller");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public String getSharedUserId() {
        try {
            return (String) get("sharedUserId");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public String getTraceId() {
        try {
            return (String) get("traceId");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    /**
     * Reads through the keySecond field rather than a literal, so this getter and setKeySecond
     * stay paired if the name changes.
     */
    public String getKeySecond() {
        try {
            return (String) get(this.keySecond);
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public String getKeyFourth() {
        try {
            return (String) get(this.keyFourth);
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public String getKeyThird() {
        try {
            return (String) get(this.keyThird);
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public String getKeyFirst() {
        try {
            return (String) get(this.keyFirst);
        } catch (NotContainsKeyException e) {
            return "";
        }
    }
}
