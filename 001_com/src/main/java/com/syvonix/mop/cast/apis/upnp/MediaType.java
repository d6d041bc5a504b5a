/*
 * Media categories whose labels double as the object IDs browsed in the content directory, each
 * paired with a UPnP class name.
 */
package com.syvonix.mop.cast.apis.upnp;

import app.core.DidlProperties;

public enum MediaType {
    ALL("all", new DidlProperties.ClassName("object.container.all")),
    IMAGE("image", new DidlProperties.ClassName("object.item.imageItem")),
    AUDIO("audio", new DidlProperties.ClassName("object.container.audio")),
    VIDEO("video", new DidlProperties.ClassName("object.container.video"));

    public final String label;
    public final DidlProperties.ClassName upnpClass;

    MediaType(String label, DidlProperties.ClassName upnpClass) {
        this.label = label;
        this.upnpClass = upnpClass;
    }

    /**
     * Exact, case-sensitive comparison; "Video" or null gives false.
     */
    public boolean matches(String s) {
        return label.equals(s);
    }
}
