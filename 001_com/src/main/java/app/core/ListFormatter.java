package app.core;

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
}
