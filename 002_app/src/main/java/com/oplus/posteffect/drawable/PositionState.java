/*
 * Three position states: lost, inside the screen, or outside it.
 */
package com.oplus.posteffect.drawable;

public enum PositionState {
    LOST, IN_SCREEN, OUT_SCREEN
}
