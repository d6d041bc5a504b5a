/*
 * Four tone directions: darker, lighter, nearer and farther, as plain constants.
 */
package com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public enum TonePolarity {
    DARKER,
    LIGHTER,
    NEARER,
    FARTHER
}
