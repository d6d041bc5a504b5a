package com.nearme.play.sdk.spacemanger.ui

/**
 * How many games are selected and the bytes their caches take.
 */
data class SelectionStats(val count: Int, val totalSize: Long)
