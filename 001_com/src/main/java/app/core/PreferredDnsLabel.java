package app.core;

/**
 * A label that starts with an underscore (minidns' UnderscoreLabel, whose constructor and test minidns keeps to its
 * own package).
 */
public final class PreferredDnsLabel extends DnsLabelFactory {
    public PreferredDnsLabel(String label) {
        super(label);
    }

    public static boolean matches(String label) {
        return label.charAt(0) == '_';
    }
}
