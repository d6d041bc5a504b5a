/*
 * Typed accessors over a ParamMap that store a package key under "pk" and a message under "m".
 */
package app.core;

import com.fenrenia.oaps.exception.NotContainsKeyException;

import java.util.Map;

public  class RequestParams2 extends ParamMap {
    public RequestParams2(Map<String, Object> conents) {
        super(conents);
    }

    public static RequestParams2 fromMap(Map<String, Object> map) {
        return new RequestParams2(map);
    }

    public RequestParams2 setPackageKey(int key) {
        return (RequestParams2) set("pk", key);
    }

    /**
     * A missing key yields 0, so a stored 0 and an absent key cannot be told apart.
     */
    public int getPackageKey() {
        try {
            return getInt("pk");
        } catch (NotContainsKeyException e) {
            return 0;
        }
    }

    public RequestParams2 setMessage(String msg) {
        return (RequestParams2) set("m", msg);
    }

    /**
     * A missing message yields the empty string instead of an exception.
     */
    public String getMessage() {
        try {
            return (String) get("m");
        } catch (NotContainsKeyException e) {
            return "";
        }
    }
}
