package app.core;

import org.fourthline.cling.model.types.InvalidValueException;

public class ServiceStateValue<S extends UpnpDescriptor> extends StateVariableValue {

    public StateVariableDescriptor<S> service;

    public ServiceStateValue(StateVariableDescriptor<S> service, Object value) throws InvalidValueException {
        // The datatype goes to the superclass first, so a null service throws before the field is
        // set.
        super(service.getDatatype(), value);
        this.service = service;
    }

    public StateVariableDescriptor<S> getService() {
        return service;
    }
}
