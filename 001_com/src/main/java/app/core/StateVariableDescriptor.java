package app.core;

import org.fourthline.cling.model.types.Datatype;

/**
 * A state variable of a UPnP service, with its datatype (cling's StateVariable, renamed).
 */
public class StateVariableDescriptor<S extends UpnpDescriptor> {

    public final Datatype datatype;

    public StateVariableDescriptor(Datatype datatype) {
        this.datatype = datatype;
    }

    public Datatype getDatatype() {
        return datatype;
    }
}
