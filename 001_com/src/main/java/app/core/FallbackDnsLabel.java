package app.core;

/**
 * Any other label that is not a letter-digit-hyphen label (minidns' OtherNonLdhLabel, whose constructor minidns
 * keeps to its own package).
 */
public final class FallbackDnsLabel extends DnsLabelFactory {
    public FallbackDnsLabel(String label) {
        super(label);
    }
}
