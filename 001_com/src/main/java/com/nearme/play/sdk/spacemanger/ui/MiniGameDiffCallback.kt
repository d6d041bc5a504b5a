/*
 * Matches rows by id and compares all fields, so a flipped isSelected or posChanged rebinds that
 * row.
 */
package com.nearme.play.sdk.spacemanger.ui

import androidx.recyclerview.widget.DiffUtil

class MiniGameDiffCallback : DiffUtil.ItemCallback<MiniGame>() {
    override fun areItemsTheSame(oldItem: MiniGame, newItem: MiniGame) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: MiniGame, newItem: MiniGame) = oldItem == newItem
}
