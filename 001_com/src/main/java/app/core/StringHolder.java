/*
 * Mutable holder for one string, readable through getValue or through the public field.
 */
package app.core;

public class StringHolder {

    public String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
