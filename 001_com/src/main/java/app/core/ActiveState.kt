/*
 * Provides a singleton ActivityState whose string form is "Active".
 */
package app.core

object ActiveState : ActivityState {
    override fun toString(): String = "Active"
}
