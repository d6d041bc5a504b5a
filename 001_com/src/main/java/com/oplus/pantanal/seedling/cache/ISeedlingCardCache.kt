/*
 * Contract for looking up the cards held under one service id.
 */
package com.oplus.pantanal.seedling.cache

import com.oplus.pantanal.seedling.bean.SeedlingCard

interface ISeedlingCardCache {
    fun querySeedlingCardList(serviceId : String) : List<SeedlingCard>
}
