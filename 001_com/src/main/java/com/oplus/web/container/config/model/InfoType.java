package com.oplus.web.container.config.model;

/**
 * What a white list entry names.
 */
public enum InfoType {
    DOMAIN("domain"),
    PKG_NAME("pkg_name");

    public final String value;

    InfoType(String value) {
        this.value = value;
    }
}
