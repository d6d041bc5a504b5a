/*
 * A named tree node; each instance gets its own empty child list unless one is passed in.
 */
package com.syvonix.lib.applet.region

class RegionNode(
    val name: String,
    val subLevelList: MutableList<RegionNode> = mutableListOf()
)
