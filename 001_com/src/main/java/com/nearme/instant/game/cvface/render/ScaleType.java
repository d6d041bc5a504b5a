/*
 * Enumerates three scale-type constants that carry no fields or behavior of their own.
 */
package com.nearme.instant.game.cvface.render;

public enum ScaleType {
    CENTER_INSIDE,
    CENTER_CROP,
    FIT_XY
}
