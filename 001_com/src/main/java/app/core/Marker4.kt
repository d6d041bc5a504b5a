/*
 * Declares an interface extending Marker2 with no members of its own.
 */
package app.core

import app.core.v100800.Marker2

interface Marker4 : Marker2
