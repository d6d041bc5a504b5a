package app.core;

/**
 * A label that starts or ends with a hyphen (minidns' LeadingOrTrailingHyphenLabel, whose constructor and test
 * minidns keeps to its own package).
 */
public final class AlternateDnsLabel extends DnsLabelFactory {
    public AlternateDnsLabel(String label) {
        super(label);
    }

    public static boolean matches(String label) {
        if (label.isEmpty()) {
            return false;
        }
        return label.charAt(0) == '-' || label.charAt(label.length() - 1) == '-';
    }
}
