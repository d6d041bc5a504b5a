package com.heytap.statistics.event

/** An event of the V1 statistics SDK. */
class CustomEvent(val categoryId: String, val eventId: String, val data: Map<String, String>)
