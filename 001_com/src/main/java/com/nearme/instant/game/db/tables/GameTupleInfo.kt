/*
 * Pairs an icon URL with a numeric id in one immutable value.
 */
package com.nearme.instant.game.db.tables

data class GameTupleInfo(val iconUrl: String, val id: Long)
