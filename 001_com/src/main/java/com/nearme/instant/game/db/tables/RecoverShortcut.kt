/*
 * Carries the fields of one shortcut to be restored, and is Serializable so instances can travel
 * as serialized objects.
 */
package com.nearme.instant.game.db.tables

import java.io.Serializable

data class RecoverShortcut(
    val id: String,
    val name: String,
    val source: String,
    val shortcutFrom: String,
    val extraMessage: String,
    val extraApprovalDialogDisable: Boolean
) : Serializable {
}
