/*
 * Enumerates the three tracker kinds, one of which is named NULL.
 */
package com.nearme.instant.xcard.track;

public enum TrackerType {
    TRACKER_TYPE_DCS,

    TRACKER_TYPE_NEARX,

    TRACKER_TYPE_NULL
}
