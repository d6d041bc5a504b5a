/*
 * Holds four fixed card-target strings and one mutable jump flag, false by default; @Keep keeps
 * it.
 */
package com.oplus.assistantscreen.subscribe

import androidx.annotation.Keep

@Keep
data class SubscribeCardData(val astActivity: String,
        val astPkg: String, val cardType: String,
        val checkCardSubDestination: String,
        var isSubscribeBeforeJump: Boolean = false)
