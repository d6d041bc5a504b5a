/*
 * Holds only a private log tag constant and no other members.
 */
package com.oplus.posteffect;

public final class BlurBitmapFactoryKt {
    private static final String TAG = "BlurBitmapFactory";
}
