/*
 * Supertype of the jump-link classes; each implementation returns one fixed JumpType.
 */
package com.oplus.recent.model

interface IJumpLink {
    fun getJumpType(): JumpType
}
