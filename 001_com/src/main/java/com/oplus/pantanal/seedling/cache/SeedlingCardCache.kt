/*
 * Keeps an in-memory list of live cards for each service, driven by card lifecycle callbacks. Card
 * creation adds the card to its serviceId's list and destruction removes it, while the other
 * callbacks change nothing. Lists are created on first lookup, so querying or removing for an
 * unknown service leaves an empty list in the map. Queries return a copy, and the stored lists are
 * edited in place.
 */
package com.oplus.pantanal.seedling.cache

import android.content.Context
import android.os.Bundle
import com.oplus.cardwidget.util.Logger
import com.oplus.pantanal.seedling.bean.SeedlingCard
import com.oplus.pantanal.seedling.lifecycle.ISeedlingCardLifecycle
import java.util.concurrent.ConcurrentHashMap

class SeedlingCardCache : ISeedlingCardCache, ISeedlingCardLifecycle {

    /**
     * Keyed by serviceId; each value is the same list object that save and remove edit in place.
     */
    private val mSeedlingCardMap:ConcurrentHashMap<String,MutableList<SeedlingCard>> = ConcurrentHashMap()

    // 不影响原始数据，因为返回新创建的List
    override fun querySeedlingCardList(serviceId : String): List<SeedlingCard> {
        val cacheList = querySeedlingCardListInternal(serviceId)
        return cacheList.toList()
    }

    /**
     * Returns the stored list, inserting an empty one first if absent, so callers never get null
     * and their edits reach the map.
     */
    private fun querySeedlingCardListInternal(serviceId: String): MutableList<SeedlingCard>{
        var cacheList = mSeedlingCardMap[serviceId]
        if (cacheList == null){
            cacheList = mutableListOf()
            mSeedlingCardMap[serviceId] = cacheList
        }
        return cacheList
    }

    private fun removeSeedlingCard(seedlingCard: SeedlingCard){
        Logger.i("SEEDLING_SUPPORT_SDK(1002004)", "SeedlingUpdateManager unObserveSeedlingCard seedlingCard:$seedlingCard" )
        val cacheList = querySeedlingCardListInternal(seedlingCard.serviceId)
        // Removing a card that is not in the list does nothing.
        cacheList.remove(seedlingCard)
        Logger.i("SEEDLING_SUPPORT_SDK(1002004)", "SeedlingUpdateManager unObserveSeedlingCard cardList:${genListCardIds(cacheList)}" )
    }

    private fun saveSeedlingCard(seedlingCard: SeedlingCard){
        Logger.i("SEEDLING_SUPPORT_SDK(1002004)", "SeedlingUpdateManager observeSeedlingCard seedlingCard:$seedlingCard" )
        val cacheList = querySeedlingCardListInternal(seedlingCard.serviceId)
        // Skips a card already present by SeedlingCard's equals, so creating the same card twice
        // keeps one entry.
        if (!cacheList.contains(seedlingCard)){
            cacheList.add(seedlingCard)
        }
        Logger.i("SEEDLING_SUPPORT_SDK(1002004)", "SeedlingUpdateManager observeSeedlingCard cardList:${genListCardIds(cacheList)}" )
    }

    private fun genListCardIds(list : MutableList<SeedlingCard>): String {
        return list.joinToString(",") { it.seedlingCardId }
    }

    override fun onCardCreate(context: Context, card: SeedlingCard) {
        saveSeedlingCard(card)
    }

    override fun onDestroy(context: Context, card: SeedlingCard) {
        removeSeedlingCard(card)
    }

    /**
     * Showing, hiding, subscription and data updates leave the cache unchanged.
     */
    override fun onShow(context: Context, card: SeedlingCard) {

    }

    override fun onHide(context: Context, card: SeedlingCard) {

    }

    override fun onSubscribed(context: Context, card: SeedlingCard) {

    }

    override fun onUnSubscribed(context: Context, card: SeedlingCard) {

    }

    override fun onUpdateData(context: Context, card: SeedlingCard, data: Bundle) {

    }
}
