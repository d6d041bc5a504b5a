package app.core;

/**
 * Tells host names from IP address literals.
 */
public class IpAddressUtils {

    /**
     * True for a dotted IPv4 address (four numbers 0-255) or an IPv6 literal, with or without
     * brackets.
     */
    public static boolean isIpLiteral(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        if (host.indexOf(':') >= 0) {
            String literal = host.startsWith("[") && host.endsWith("]") ? host.substring(1, host.length() - 1) : host;
            return literal.matches("[0-9a-fA-F:.%]+[0-9a-zA-Z]*") && literal.indexOf(':') != literal.lastIndexOf(':');
        }
        String[] parts = host.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !part.matches("[0-9]+") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
