/*
 * Holds a value for an action argument: the parent gets the argument's datatype and the value,
 * with an enum value turned into its toString text first.
 */
package app.core;

import org.fourthline.cling.model.meta.ActionArgument;
import org.fourthline.cling.model.types.InvalidValueException;

public class ArgumentValue<S extends UpnpDescriptor> extends StateVariableValue {

    public final ActionArgument<S> argument;

    public ArgumentValue(ActionArgument<S> arg, Object valueOrNull) throws InvalidValueException {
        super(arg.getDatatype(), valueOrNull != null && valueOrNull.getClass().isEnum() ? valueOrNull.toString() : valueOrNull);
        this.argument = arg;
    }

    public ActionArgument<S> getArgument() {
        return argument;
    }
}
