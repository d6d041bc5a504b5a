/*
 * A BaseListener that also reports its validity through isValid.
 */
package app.core;

public interface ValidityCheckable extends BaseListener {
    public boolean isValid();
}
