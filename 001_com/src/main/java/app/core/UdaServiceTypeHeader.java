package app.core;

import java.net.URI;

import org.fourthline.cling.model.message.header.InvalidHeaderException;

/**
 * Service type header whose string form is parsed with ServiceType.valueOf.
 */
public class UdaServiceTypeHeader extends ServiceTypeHeaderBase {

    /**
     * Creates an empty instance.
     */
    public UdaServiceTypeHeader() {
    }

    /**
     * Creates an instance from the supplied parameter.
     *
     * @param serviceType The service type of this instance.
     */
    public UdaServiceTypeHeader(ServiceType serviceType) {
        super(serviceType);
    }
    
    /**
     * Creates an instance from the supplied parameter.
     *
     * @param namespace The namespace of this instance.
     */
    public UdaServiceTypeHeader(URI namespace) {
		super(namespace);
	}

	@Override
	public void setString(String s) throws InvalidHeaderException {
        // Any parse failure is rethrown as InvalidHeaderException carrying the original message.
        try {
            setValue(ServiceType.valueOf(s));
        } catch (Exception ex) {
            throw new InvalidHeaderException("Invalid UDA service type header value, " + ex.getMessage());
        }
    }
}
