package com.syvonix.lib.applet.modules.barcode.camera;

/**
 * Told when the scan screen's light should go on (dark surroundings) or off (bright again).
 */
public interface LightListener {

    void onLightChanged(boolean shouldOn);
}
