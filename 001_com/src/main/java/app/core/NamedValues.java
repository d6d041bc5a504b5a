/*
 * Pairs a name with an array of string values, both set through the constructor.
 */
package app.core;

public class NamedValues {
    public String name;
    public String[] values;

    public NamedValues(String name, String[] values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public String[] getValues() {
        return values;
    }
}
