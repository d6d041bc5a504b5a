package app.core;

import java.net.URI;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.model.message.header.UpnpHeader;

/**
 * A header whose value is a service type (cling's ServiceTypeHeader, renamed).
 */
public class ServiceTypeHeaderBase extends UpnpHeader<ServiceType> {

    public ServiceTypeHeaderBase() {
    }

    public ServiceTypeHeaderBase(ServiceType serviceType) {
        setValue(serviceType);
    }

    public ServiceTypeHeaderBase(URI namespace) {
        setString(namespace.toString());
    }

    @Override
    public String getString() {
        return getValue().toString();
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        try {
            setValue(ServiceType.valueOf(s));
        } catch (RuntimeException ex) {
            throw new InvalidHeaderException("Invalid service type header value, " + ex.getMessage());
        }
    }
}
