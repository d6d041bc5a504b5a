// Stand-in for the vendor colour SDK's com.oplus.uxicon.colormaster.Style (a vendor SDK not on Maven Central): the constants its callers switch on.
package com.oplus.uxicon.colormaster;

/** The colour styles a wallpaper seed colour can be turned into a scheme with. */
public enum Style {
    CONTENT, EXPRESSIVE, FIDELITY, FRUIT_SALAD, MONOCHROME, NEUTRAL, RAINBOW, TONAL_SPOT, VIBRANT
}
