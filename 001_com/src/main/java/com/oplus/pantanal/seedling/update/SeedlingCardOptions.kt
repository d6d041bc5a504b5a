package com.oplus.pantanal.seedling.update

/**
 * How a card update is shown: the page it opens, the app its data comes from, whether it is a
 * milestone and its grade.
 */
data class SeedlingCardOptions(
    var pageId: String? = null,
    var dataSourcePkgName: String? = null,
    var isMilestone: Boolean = false,
    var grade: Int = 0
)
