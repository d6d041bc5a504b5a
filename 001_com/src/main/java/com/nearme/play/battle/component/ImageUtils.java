/*
 * Declares an empty public class in this package; it has no fields or methods.
 */
package com.nearme.play.battle.component;

public class ImageUtils {
}
