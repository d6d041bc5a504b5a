/*
 * Wraps a string-keyed parameter map for an ad request and gives each known key a typed setter and
 * getter. Every setter stores through putValue and casts the result back to AdRequestParams, so
 * calls can be chained. Most getters read through getValue and turn a NotContainsKeyException into
 * a default: an empty string for text, -1 for the ad id, and false for flags. A few getters use
 * the inherited OrDefault helpers instead. A setter and its getter share one literal key, so
 * renaming a key in one of them means renaming it in both.
 */
package app.core;

import com.fenrenia.oaps.exception.NotContainsKeyException;

import java.util.Map;

public class AdRequestParams extends BaseParamWrapper {

    /**
     * Values for the showNoti flag. getShowNoti returns FLAG_SHOW when the key has never been set.
     */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_SHOW = 1;

    /**
     * Shared by setCpdAdInfo and getCpdAdInfo so both read and write the same key.
     */
    public static final String CPD_AD_INFO_KEY = "cpd_ad_info";
    public static final String NOP_FLAG = "nop";

    public AdRequestParams(Map<String, Object> paramMap) {
        super(paramMap);
    }

    public static AdRequestParams create(Map<String, Object> paramMap) {
        return new AdRequestParams(paramMap);
    }

    public AdRequestParams setRef(String ref) {
        // putValue's result is cast back so calls such as setRef(a).setRefType(b) can chain; every
        // setter below follows the same pattern.
        return (AdRequestParams) putValue("ref", ref);
    }

    public String getRef() {
        try {
            return (String) getValue("ref");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public AdRequestParams setRefType(String refType) {
        return (AdRequestParams) putValue("ref_type", refType);
    }

    public String getRefType() {
        try {
            return (String) getValue("ref_type");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public AdRequestParams setAdPos(String adPos) {
        // The stored key is adpos, not the method's camel-case name.
        return (AdRequestParams) putValue("adpos", adPos);
    }

    public String getAdPos() {
        try {
            return (String) getValue("adpos");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    /**
     * Stored as an int, so getAdId reads it back with getInt rather than a cast.
     */
    public AdRequestParams setAdId(int adId) {
        return (AdRequestParams) putValue("adid", adId);
    }

    public int getAdId() {
        try {
            return getInt("adid");
        } catch (NotContainsKeyException e) {
            // -1 marks an ad id that was never set.
            return -1;
        }
    }

    public AdRequestParams setAdContent(String adContent) {
        return (AdRequestParams) putValue("adcontent", adContent);
    }

    public String getAdContent() {
        try {
            return (String) getValue("adcontent");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public AdRequestParams setCaller(String caller) {
        return (AdRequestParams) putValue("caller", caller);
    }

    public String getCaller() {
        try {
            return (String) getValue("caller");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public AdRequestParams setDld(String dld) {
        return (AdRequestParams) putValue("dld", dld);
    }

    public String getDld() {
        try {
            return (String) getValue("dld");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public AdRequestParams setToken(String token) {
        return (AdRequestParams) putValue("token", token);
    }

    public String getToken() {
        try {
            return (String) getValue("token");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public AdRequestParams setAtd(boolean atd) {
        return (AdRequestParams) putValue("atd", atd);
    }

    /**
     * An atd key that was never set reads as false.
     */
    public boolean isAtd() {
        try {
            return getBoolean("atd");
        } catch (NotContainsKeyException e) {
            return false;
        }
    }

    public AdRequestParams setPb(boolean pb) {
        return (AdRequestParams) putValue("pb", pb);
    }

    public boolean isPb() {
        try {
            return getBoolean("pb");
        } catch (NotContainsKeyException e) {
            // Unlike the other getters, a missing pb key also prints the stack trace before
            // falling through to return false.
            e.printStackTrace();
        }
        return false;
    }

    public AdRequestParams setStyle(String style) {
        return (AdRequestParams) putValue("style", style);
    }

    public String getStyle() {
        try {
            return (String) getValue("style");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }


    public AdRequestParams setCpdAdInfo(String cpdAdInfo) {
        return (AdRequestParams) putValue(CPD_AD_INFO_KEY, cpdAdInfo);
    }

    public String getCpdAdInfo() {
        // Uses the inherited default lookup instead of catching the exception; an absent key gives
        // an empty string.
        return (String) getValueOrDefault(CPD_AD_INFO_KEY, "");
    }

    public AdRequestParams setPkg(String pkg) {
        return (AdRequestParams) putValue("pkg", pkg);
    }

    /**
     * Timestamp and timeout are stored as longs; this class defines no getter for either.
     */
    public AdRequestParams setTimestamp(long timestamp) {
        return (AdRequestParams) putValue("timestamp", timestamp);
    }

    public AdRequestParams setTimeout(long timeout) {
        return (AdRequestParams) putValue("timeout", timeout);
    }

    public String getPkg() {
        try {
            return (String) getValue("pkg");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public AdRequestParams setUidForPkgList(String uidForPkgList) {
        return (AdRequestParams) putValue("uidForPkgList", uidForPkgList);
    }

    public String getUidForPkgList() {
        try {
            return (String) getValue("uidForPkgList");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    /**
     * Stored as an int and compared against FLAG_NONE (0) and FLAG_SHOW (1).
     */
    public AdRequestParams setShowNoti(int showNoti) {
        return (AdRequestParams) putValue("showNoti", showNoti);
    }

    public AdRequestParams setOriginUri(String originUri) {
        return (AdRequestParams) putValue("origin_uri", originUri);
    }

    public String getOriginUri() {
        try {
            return (String) getValue("origin_uri");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public int getShowNoti() {
        // An absent showNoti reads as FLAG_SHOW (1), so the flag is on unless a caller sets
        // FLAG_NONE (0).
        return getIntOrDefault("showNoti", FLAG_SHOW);
    }

    public AdRequestParams setTransferStatData(String transferStatData) {
        return (AdRequestParams) putValue("transferStatData", transferStatData);
    }

    public String getTransferStatData() {
        // getStringOrDefault gives an empty string when transferStatData is absent.
        return getStringOrDefault("transferStatData", "");
    }


    public AdRequestParams setChPkg(String chpkg) {
        return (AdRequestParams) putValue("chpkg", chpkg);
    }

    public String getChPkg() {
        try {
            return (String) getValue("chpkg");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public AdRequestParams setSharedUserId(String sharedUserId) {
        return (AdRequestParams) putValue("sharedUserId", sharedUserId);
    }

    public String getSharedUserId() {
        try {
            return (String) getValue("sharedUserId");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    /**
     * Stored under safe_caller, a separate key from caller, so each value is kept independently.
     */
    public AdRequestParams setSafeCaller(String safeCaller) {
        return (AdRequestParams) putValue("safe_caller", safeCaller);
    }

    public String getSafeCaller() {
        try {
            return (String) getValue("safe_caller");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public AdRequestParams setTraceId(String traceId) {
        return (AdRequestParams) putValue("traceId", traceId);
    }

    public String getTraceId() {
        try {
            return (String) getValue("traceId");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    /**
     * clientTraceId has its own key, apart from traceId, so both can be present at once.
     */
    public AdRequestParams setClientTraceId(String clientTraceId) {
        return (AdRequestParams) putValue("clientTraceId", clientTraceId);
    }

    public String getClientTraceId() {
        try {
            return (String) getValue("clientTraceId");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    /**
     * style_type and style_id are keys separate from style, so setting one leaves the others as
     * they are.
     */
    public AdRequestParams setStyleType(String styleType) {
        return (AdRequestParams) putValue("style_type", styleType);
    }

    public String getStyleType() {
        try {
            return (String) getValue("style_type");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public AdRequestParams setStyleId(String styleId) {
        return (AdRequestParams) putValue("style_id", styleId);
    }

    public String getStyleId() {
        try {
            return (String) getValue("style_id");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

}
