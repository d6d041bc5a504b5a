/*
 * Cling string datatype whose valueOf turns an empty string into null and returns any other string
 * unchanged.
 */
package app.core;

import org.fourthline.cling.model.types.AbstractDatatype;
import org.fourthline.cling.model.types.InvalidValueException;

public class EmptyToNullStringType extends AbstractDatatype<String> {
    public EmptyToNullStringType() {
    }

    @Override
    public String valueOf(String s) throws InvalidValueException {
        return s.equals("") ? null : s;
    }
}
