package com.syvonix.lib.applet.modules.barcode.camera;

/**
 * Whether the automatic light may listen to the ambient light sensor at all.
 */
public interface SensorGate {

    boolean isEnabled();
}
