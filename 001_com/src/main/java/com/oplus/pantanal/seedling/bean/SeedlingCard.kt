package com.oplus.pantanal.seedling.bean

/**
 * A seedling card placed by the system: its own id, the service it shows, the card id and index
 * within that service, and the host that shows it.
 */
data class SeedlingCard(
    val seedlingCardId: String,
    val serviceId: String,
    val cardId: Int,
    val cardIndex: Int,
    val host: String? = null
)
