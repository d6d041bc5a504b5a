package com.heytap.common.bean;

/**
 * Where an address came from: the system resolver, the http-dns service, or the all-network
 * http-dns service.
 */
public enum DnsType {
    TYPE_LOCAL(0),
    TYPE_HTTP(1),
    TYPE_HTTP_ALLNET(2);

    private final int value;

    DnsType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * The type with this value; an unknown value is the system resolver.
     */
    public static DnsType fromValue(int value) {
        for (DnsType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return TYPE_LOCAL;
    }

    /**
     * The type whose value is written in the text; unreadable text is the system resolver.
     */
    public static DnsType toDnsType(String value) {
        if (value == null) {
            return TYPE_LOCAL;
        }
        try {
            return fromValue(Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            return TYPE_LOCAL;
        }
    }
}
