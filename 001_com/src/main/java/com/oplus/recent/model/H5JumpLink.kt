/*
 * H5 jump target carrying only a URL, with no package or version.
 */
package com.oplus.recent.model

data class H5JumpLink(
    val jumpLinkUrl: String
) : IJumpLink {
    override fun getJumpType(): JumpType = JumpType.H5
}
