/*
 * Wraps a string for the Cling datatype framework. valueOf maps an empty input to null and returns
 * any other input unchanged. toString prints the class name and the wrapped value, as in
 * (StringValue) 'abc'.
 */
package app.core;

import org.fourthline.cling.model.types.AbstractDatatype;
import org.fourthline.cling.model.types.InvalidValueException;

public class StringValue extends AbstractDatatype<String> {
    public String value;
    public StringValue(String value){
        this.value=value;
    }

    public String getValue() {
        return  value;
    }

    @Override
    public String valueOf(String s) throws InvalidValueException {
        if(s.equals("")){
            return null;
        }
        else {
            return s;
        }
    }

    @Override
    public String toString() {

        return "(" + this.getClass().getSimpleName() + ") '" + this.getValue() + "'";
    }
}
