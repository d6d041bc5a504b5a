package app.core;

import org.fourthline.cling.model.types.Datatype;
import org.fourthline.cling.model.types.InvalidValueException;

/**
 * A value of a UPnP datatype (cling's VariableValue, renamed); a string is parsed by the datatype.
 */
public class StateVariableValue {

    public final Datatype datatype;
    public final Object value;

    public StateVariableValue(Datatype datatype, Object value) throws InvalidValueException {
        this.datatype = datatype;
        this.value = value instanceof String ? datatype.valueOf((String) value) : value;
    }

    public Object getValue() {
        return value;
    }
}
