/*
 * Shows cached games as card rows with an icon, a name, a formatted size and a checkbox.
 * ListAdapter diffs each submitted list through MiniGameDiffCallback. Every bind works out the
 * card background and the divider from the row's place in the list. Taps on a row or its checkbox
 * go to onItemClick with that row's game.
 */
package com.nearme.play.sdk.spacemanger.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.checkbox.COUICheckBox
import com.nearme.play.sdk.R
import com.nearme.play.sdk.spacemanger.SpaceManager

class GameCacheAdapter(
    private val viewModel: GameCacheViewModel,
    private val onItemClick: (MiniGame) -> Unit
) : ListAdapter<MiniGame, GameCacheAdapter.GameCacheViewHolder>(MiniGameDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameCacheViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_mini_game, parent, false)
        return GameCacheViewHolder(view)
    }

    override fun onBindViewHolder(holder: GameCacheViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        val itemCount = itemCount
        // The background is recomputed on every bind from the position among itemCount rows, so a
        // row only changes its card shape when it is bound again.
        COUICardListHelper.setItemCardBackground(
            holder.itemView,
            COUICardListHelper.getPositionInGroup(itemCount, holder.bindingAdapterPosition)
        )
    }

    inner class GameCacheViewHolder(view: View) :
        RecyclerView.ViewHolder(view), COUIRecyclerView.ICOUIDividerDecorationInterface {
        private val iconView: ImageView = view.findViewById(R.id.gameIcon)!!
        private val titleTv: TextView = view.findViewById(R.id.gameTitle)!!
        private val cacheTv: TextView = view.findViewById(R.id.gameCacheSize)!!
        private val checkBox: COUICheckBox = view.findViewById(R.id.gameCheckBox)!!

        fun bind(game: MiniGame) {
            Glide.with(iconView)
                .load(game.iconUrl)
                .into(iconView)

            titleTv.text = game.name
            cacheTv.text = SpaceManager.formatFileSize(game.storageSize)
            checkBox.isChecked = game.isSelected

            // Listeners are replaced on each bind, so the lambda always reports the game this
            // holder currently shows.
            checkBox.setOnClickListener {
                onItemClick(game)
            }
            itemView.setOnClickListener {
                // The box is flipped here for instant feedback, and the next bind resets it from
                // game.isSelected.
                checkBox.isChecked = !checkBox.isChecked
                onItemClick(game)
            }
        }

        override fun getDividerStartAlignView(): View {
            return titleTv
        }

        override fun getDividerEndAlignView(): View {
            return checkBox
        }

        override fun drawDivider(): Boolean {
            // Every row but the last gets a divider; with 4 items, position 3 draws none.
            return this@GameCacheAdapter.itemCount - 1 != bindingAdapterPosition
        }

        override fun getDividerEndInset(): Int {
            return super.getDividerEndInset()
        }

        override fun getDividerStartInset(): Int {
            return super.getDividerStartInset()
        }
    }
}
