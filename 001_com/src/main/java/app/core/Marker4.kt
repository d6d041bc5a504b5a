package app.core

/**
 * Marker type with no members of its own beyond Marker2.
 */
interface Marker4 : Marker2
