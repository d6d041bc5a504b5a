package com.ixtavio.mobad.template.cmn;

/**
 * The states of a template's video player that its views follow.
 */
public enum PlayState {
    START,
    PAUSE,
    RESUME,
    COMPLETE,
    BUFFERINGSTART,
    BUFFERINGEND,
    RENDERFIRSTFRAME
}
