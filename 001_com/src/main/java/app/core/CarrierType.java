package app.core;

/**
 * The carrier key of a network: {@link #DEFAULT} when it cannot be told (no SIM operator, no
 * network); the http-dns server then hands out a TAP-GSLB-KEY that stands in for it.
 */
public enum CarrierType {
    DEFAULT("unknown"),
    WIFI("wifi"),
    NONE("none");

    private final String value;

    CarrierType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    public String carrier() {
        return value;
    }
}
