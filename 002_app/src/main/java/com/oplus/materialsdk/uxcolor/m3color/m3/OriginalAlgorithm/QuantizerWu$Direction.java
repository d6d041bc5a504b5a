/*
 * Three constants naming the red, green and blue color axes.
 */
package com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm;

enum QuantizerWu$Direction {
    RED,
    GREEN,
    BLUE
}
