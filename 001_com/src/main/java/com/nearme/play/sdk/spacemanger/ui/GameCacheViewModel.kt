/*
 * Holds the game cache list and the deletion progress as LiveData for the screen. Selection
 * changes publish a new list with copied MiniGame objects in place of the changed entries, so the
 * adapter's diff can see them. Deletion walks the list in order and clears each selected game's
 * cache on the IO dispatcher, one game at a time. It then publishes the surviving games, with the
 * edge rows flagged.
 */
package com.nearme.play.sdk.spacemanger.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nearme.common.util.AppUtil
import com.nearme.play.sdk.spacemanger.SpaceManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GameCacheViewModel : ViewModel() {
    private val _miniGames = MutableLiveData<List<MiniGame>>()
    val miniGames: LiveData<List<MiniGame>> = _miniGames

    private val _deleteState = MutableLiveData<DeleteState>()
    val deleteState: LiveData<DeleteState> = _deleteState

    init {
        _miniGames.value = emptyList()
    }

    fun loadMiniGames() {
        viewModelScope.launch {
            _miniGames.value = SpaceManager.getGameList()
        }
    }

    fun toggleSelection(id: Long) {
        val currentList = _miniGames.value ?: return
        // Only the game with the matching id is replaced by a copy; an unknown id still publishes
        // a new list with the same entries.
        val updatedList = currentList.map { game ->
            if (game.id == id) game.copy(isSelected = !game.isSelected) else game
        }
        _miniGames.value = updatedList
    }

    fun toggleAllSelection(select: Boolean) {
        val currentList = _miniGames.value ?: return
        val updatedList = currentList.map { it.copy(isSelected = select) }
        _miniGames.value = updatedList
    }

    fun getSelectionStats(): SelectionStats {
        val selectedGames = _miniGames.value?.filter { it.isSelected } ?: emptyList()
        // Count and bytes come only from selected games; e.g. two selected games of 10 MB and 5 MB
        // give 2 and 15728640.
        val totalSize = selectedGames.sumOf { it.storageSize }
        return SelectionStats(selectedGames.size, totalSize)
    }

    fun areAllSelected(): Boolean {
        // all() on an empty list is true, so an empty list counts as all selected, while a null
        // list gives false.
        return _miniGames.value?.all { it.isSelected } == true
    }

    fun deleteSelectedGames() {
        val currentList = _miniGames.value ?: return
        _deleteState.value = DeleteState.Started
        viewModelScope.launch {
            var needHeader = false
            var needlast = false
            val iterator = currentList.iterator()
            val tempList = mutableListOf<MiniGame>()
            val total = currentList.size - 1 // last position
            var currentPosition = -1
            var hasRemove = false
            // Copies unselected games into tempList up to the first selected game, deletes that
            // game's cache, and stops with currentPosition at its index.
            while (iterator.hasNext()) {
                val game = iterator.next()
                currentPosition++
                if (game.isSelected) {
                    withContext(Dispatchers.IO) {
                        SpaceManager.deleteGameCache(AppUtil.getAppContext(), game.pkgName)
                    }
                    hasRemove = true
                    break
                }
                tempList.add(game)
            }
            // 1-start header
            // 2-middle
            // 3-end last
            if (hasRemove) {
                // Each pass resumes after the last deleted game: a deletion at index 0 marks the
                // next kept game as a new head, and a deletion at index total marks the last kept
                // game as a new tail. Example: [A,B,C,D] with A and D selected yields
                // [B(posChanged), C(posChanged)].
                do {
                    if (currentPosition == 0) {
                        needHeader = true
                    } else if (currentPosition == total) {
                        needlast = true
                    }
                    hasRemove = false
                    while (iterator.hasNext()) {
                        val game = iterator.next()
                        currentPosition++
                        if (game.isSelected) {
                            withContext(Dispatchers.IO) {
                                SpaceManager.deleteGameCache(AppUtil.getAppContext(), game.pkgName)
                            }
                            hasRemove = true
                            break
                        }
                        // needHeader is cleared after one use, so only the first kept game after
                        // the leading deletions is flagged.
                        if (needHeader) {
                            needHeader = false
                            tempList.add(game.copy(posChanged = true))
                        } else {
                            tempList.add(game)
                        }
                    }
                } while (hasRemove)
                // The size check skips removeAt when every game was deleted.
                if (needlast && tempList.size > 0) {
                    val oldGame = tempList.removeAt(tempList.size - 1)
                    tempList.add(oldGame.copy(posChanged = true))
                }
            }
            // With nothing selected, tempList holds every game, so the list is republished
            // unchanged.
            _miniGames.postValue(tempList)
            _deleteState.postValue(DeleteState.Success)
        }
    }
}
