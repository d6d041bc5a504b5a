/*
 * Holds a header value split into an optional key and a value, such as "bytes=0-499". parse builds
 * one from text and toHeaderString rebuilds the text. A value wrapped in double quotes is stored
 * without them, and quoted is set so they come back on output.
 */
package app.core;

import org.fourthline.cling.model.types.InvalidValueException;

public class RangeHeader {
    public String key;
    public String value;
    public boolean quoted;


    public RangeHeader(String key, String value, boolean quoted) {
        this.key = key;
        this.value = value;
        this.quoted = quoted;
    }

    /**
     * The quoted flag keeps its default false.
     */
    public RangeHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public RangeHeader(String value) {
        this.key = null;
        this.value = value;
    }

    /**
     * Empty input throws InvalidValueException. "bytes=0-499" gives key "bytes" and value "0-499";
     * text without "=" becomes the whole value with a null key.
     */
    public static RangeHeader parse(String headerValue) throws InvalidValueException {
        if (headerValue.length() == 0) {
            throw new InvalidValueException("Can't parse Bytes Range: " + headerValue);
        }
        String[] values = headerValue.split("=");

        String key = null;
        String value;
        boolean quoted = false;

        if (values.length > 1) {
            key = values[0];
            value = values[1];
            if (value.startsWith("\"") && value.endsWith("\"")) {
                quoted = true;
                value = value.substring(1, value.length() - 1);
            }

        } else {
            value = headerValue;
        }

        return new RangeHeader(key, value, quoted);
    }

    /**
     * A null key drops the "key=" prefix; key "bytes", value "x" and quoted give bytes="x".
     */
    public String toHeaderString() {
        String key = this.key != null ? this.key + "=" : "";
        String value = quoted ?
                "\"" + this.value + "\""
                : this.value;
        return key + value;
    }


    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
