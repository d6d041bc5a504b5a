/*
 * Nine color style names, declared as plain constants with no data.
 */
package com.oplus.materialsdk.uxcolor.color;

public enum MaterialStyle {
  CONTENT,
  EXPRESSIVE,
  FIDELITY,
  FRUIT_SALAD,
  MONOCHROME,
  NEUTRAL,
  RAINBOW,
  TONAL_SPOT,
  VIBRANT
}
