/*
 * Typed view over a click's parameter map, with a read and write pair for the long-click flag and
 * the hb, t, u and wtic entries. Each getter returns a default of false, an empty string or 0 when
 * the lookup throws NotContainsKeyException.
 */
package app.core;

import android.net.Uri;

import com.fenrenia.oaps.exception.NotContainsKeyException;

import java.util.Map;

public class ClickParams extends ParamsBuilder {

    public static final String KEY_WTIC = "wtic";

    public ClickParams(Map<String, Object> params) {
        super(params);
    }

    public static ClickParams of(Map<String, Object> params) {
        return new ClickParams(params);
    }

    public boolean isLongClick() {
        try {
            return getBoolean("long_click");
        } catch (NotContainsKeyException e) {
            return false;
        }
    }

    public String getHb() {
        try {
            // hb is stored URI-encoded by setHb, so it is decoded on read: setHb("a b") stores
            // "a%20b" and getHb returns "a b".
            return Uri.decode((String) get("hb"));
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public String getT() {
        try {
            return (String) get("t");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public String getU() {
        try {
            String u = (String) get("u");
            // A value without "://" is decoded, so "a%2Fb" becomes "a/b"; a value with a scheme is
            // returned as stored, and setU does no encoding.
            if(!u.contains("://")) {
                u = Uri.decode(u);
            }
            return u;
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public int getWtic() {
        try {
            return getInt(KEY_WTIC);
        } catch (NotContainsKeyException e) {
            return 0;
        }
    }

    /**
     * Setters return the result of set cast to ClickParams, so calls can be chained.
     */
    public ClickParams setLongClick(boolean longClick) {
        return (ClickParams) set("long_click", longClick);
    }

    public ClickParams setHb(String hb) {
        return (ClickParams) set("hb", Uri.encode(hb));
    }

    public ClickParams setT(String t) {
        return (ClickParams) set("t", t);
    }

    public ClickParams setU(String u) {
        return (ClickParams) set("u", u);
    }

    public ClickParams setWtic(int wtic) {
        return (ClickParams) set(KEY_WTIC, wtic);
    }
}
