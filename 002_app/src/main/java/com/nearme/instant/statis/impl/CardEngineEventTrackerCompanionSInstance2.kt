/*
 * Supplies a new CardEngineEventTracker, built with argument 0, on every call as a zero-argument
 * function.
 */
package com.nearme.instant.statis.impl

import kotlin.jvm.internal.Lambda

internal object CardEngineEventTrackerCompanionSInstance2 : Lambda<CardEngineEventTracker>(0),
    () -> CardEngineEventTracker {
    override fun invoke(): CardEngineEventTracker {
        return CardEngineEventTracker(0)
    }
}
