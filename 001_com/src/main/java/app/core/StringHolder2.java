/*
 * Mutable holder for two strings, each starting as null, with plain getters and setters.
 */
package app.core;

public class StringHolder2 {

    public String firstValue = null;

    public String getFirstValue() {
        return this.firstValue;
    }

    public String secondValue = null;

    public String getSecondValue() {
        return this.secondValue;
    }

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }
}
