/*
 * Typed accessors over a parameter map for the result fields code, content, message, byd and
 * byd_md5. Most setters return the result of MapWrapper.set cast to ParamsHolder so calls can be
 * chained. Getters turn a missing key into a default: -1 for code, null for content and byd, and
 * an empty string for byd_md5 and message.
 */
package app.core;

import com.fenrenia.oaps.exception.NotContainsKeyException;

import java.util.Map;

public class ParamsHolder extends MapWrapper {

    public ParamsHolder(Map<String, Object> params) {
        super(params);
    }

    public static ParamsHolder create(Map<String, Object> data) {
        return new ParamsHolder(data);
    }

    public ParamsHolder setByd(byte[] byd) {
        return (ParamsHolder) super.set("byd", byd);
    }

    public ParamsHolder setBydMd5(String bydMd5) {
        return (ParamsHolder) super.set("byd_md5", bydMd5);
    }

    /**
     * Unlike the other setters it returns nothing, so it cannot sit inside a chain.
     */
    public void setMessage(String msg) {
        set("message", msg);
    }

    public final ParamsHolder setCode(int code) {
        return (ParamsHolder) super.set("code", code);
    }

    public final ParamsHolder setContent(Object content) {
        return (ParamsHolder) super.set("content", content);
    }

    /**
     * A stored code of -1 cannot be told apart from a missing code.
     */
    public final int getCode() {
        try {
            return getInt("code");
        } catch (NotContainsKeyException e) {
            return -1;
        }
    }

    public final Object getContent() {
        try {
            return get("content");
        } catch (NotContainsKeyException e) {
            return null;
        }
    }

    public byte[] getByd() {
        try {
            return (byte[]) get("byd");
        } catch (NotContainsKeyException e) {
            return null;
        }
    }

    public String getBydMd5() {
        try {
            return (String) get("byd_md5");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }

    public String getMessage() {
        return getString("message", "");
    }
}
