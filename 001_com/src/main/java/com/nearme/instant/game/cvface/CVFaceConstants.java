package com.nearme.instant.game.cvface;

/**
 * Constants of the game's face-tracking (CV face) support.
 */
public class CVFaceConstants {

    /** Log tag shared by the CV face plugin loading and rendering code. */
    public static final String CV_FACE_TAG = "CVFace";
}
