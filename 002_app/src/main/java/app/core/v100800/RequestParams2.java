package app.core.v100800;

import com.fenrenia.oaps.be;

import java.util.Map;

/**
 * Typed getters over the parameter map, each returning "" when getValue throws be.
 */
public class RequestParams2 extends BaseParams {
    public final String getEnterId() {
        try {
            // The cast is unchecked, so a value that is not a String throws ClassCastException
            // rather than returning "".
            return (String) getValue("enterId");
        } catch (be unused) {
            return "";
        }
    }

    public final String getEnterMod() {
        try {
            return (String) getValue("enterMod");
        } catch (be unused) {
            return "";
        }
    }

    public final String getEnterMod2() {
        try {
            return (String) getValue("enterMod2");
        } catch (be unused) {
            return "";
        }
    }

    public final String getGoback() {
        try {
            return (String) getValue("goback");
        } catch (be unused) {
            return "";
        }
    }

    public RequestParams2(Map map) {
        super(map);
    }
}
