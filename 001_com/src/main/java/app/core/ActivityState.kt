package app.core

/**
 * A state of an activity (ActiveState is one).
 */
interface ActivityState
