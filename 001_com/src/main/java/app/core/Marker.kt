/*
 * Declares Marker, an interface with no members to implement.
 */
package app.core

interface Marker
