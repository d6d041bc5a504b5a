package com.ixtavio.mobad.template.interactive;

/**
 * How an ad's template asks the user to act: tilt, forward, shake, slide up, full-screen slide,
 * slide layer, shake and slide up, or unknown (a plain click).
 */
public enum InteractiveMode {
    UNKNOWN,
    TILT,
    FORWARD,
    SHAKE,
    UP_SLIDE,
    FULLSCREEN_SLIDE,
    SLIDE_LAYER,
    SHAKE_AND_UP_SLIDE
}
