/*
 * Carries a numeric code and a string-to-string result map, serialized by protostuff under tags 1
 * and 2. The fields are public, also reachable through plain accessors, and toString prints both.
 */
package app.core;

import io.protostuff.Tag;

import java.util.Map;

public class ConfigResult {
    @Tag(1)
    public int code;

    @Tag(2)
    public Map<String, String> result;

    public int getCode() {
        return code;
    }

    public Map<String, String> getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(Map<String, String> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ConfigResult{" +
               "code=" + code +
               ", result=" + result +
               '}';
    }
}
