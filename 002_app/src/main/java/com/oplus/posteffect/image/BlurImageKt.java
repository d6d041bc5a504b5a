/*
 * Holds a single private log tag constant for blur image code.
 */
package com.oplus.posteffect.image;

public final class BlurImageKt {

    private static final String TAG = "BlurImage";
}
