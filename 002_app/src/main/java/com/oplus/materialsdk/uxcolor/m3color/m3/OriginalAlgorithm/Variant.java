/*
 * Nine scheme variant constants, marked by RestrictTo for use only inside the library group.
 */
package com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public enum Variant {
    MONOCHROME,
    NEUTRAL,
    TONAL_SPOT,
    VIBRANT,
    EXPRESSIVE,
    FIDELITY,
    CONTENT,
    RAINBOW,
    FRUIT_SALAD
}
