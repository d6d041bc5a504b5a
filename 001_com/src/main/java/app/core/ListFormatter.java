package app.core;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Writes a list of values as one comma-separated string (the form UPnP lists take in a value).
 */
public final class ListFormatter {

    private ListFormatter() {
    }

    public static String join(Object[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /** The address of a host name or literal; a name that does not resolve throws. */
    public static InetAddress parseAddress(String host) {
        try {
            return InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
