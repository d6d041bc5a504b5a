package app.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.fourthline.cling.model.types.InvalidValueException;

/**
 * A UPnP service type, "urn:namespace:service:type:version" (cling's ServiceType, renamed).
 */
public class ServiceType {

    public static final Pattern PATTERN = Pattern.compile("urn:([a-zA-Z0-9\\-\\.]+):service:([a-zA-Z_0-9\\-]{1,64}):([0-9]+).*");

    public final String namespace;
    public final String type;
    public final int version;

    public ServiceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    public static ServiceType valueOf(String s) throws InvalidValueException {
        Matcher matcher = s == null ? null : PATTERN.matcher(s);
        if (matcher == null || !matcher.matches()) {
            throw new InvalidValueException("Can't parse service type string (namespace/type/version): " + s);
        }
        return new ServiceType(matcher.group(1), matcher.group(2), Integer.parseInt(matcher.group(3)));
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":service:" + type + ":" + version;
    }
}
