package com.nearme.instant.game.constant;

/**
 * The screen orientations a game can ask for, by the name its info and launch links carry.
 */
public enum Orientation {
    ORIENTATION_PORTRAIT("portrait"),
    ORIENTATION_LANDSCAPE("landscape");

    private final String orientation;

    Orientation(String orientation) {
        this.orientation = orientation;
    }

    public String getOrientation() {
        return orientation;
    }
}
